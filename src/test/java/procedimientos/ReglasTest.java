/*
 * Reglas en que se apoyan Consulta y Gestion: la tabla con fila de filtros y el SQL de Entidad sobre
 * la base de ejemplo.
 */
package procedimientos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pruebas.Pantalla.*;

import java.util.HashMap;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import ensamblador.Main;
import procedimientos.model.Entidad;
import procedimientos.model.ModeloTabla;
import procedimientos.model.filters.RegExpFilter;
import procedimientos.view.Table;
import pruebas.Base;

/**
 * These tests use ModeloTabla, Table and Entidad directly on the sample database, without the main
 * window. Each test calls Base.conectar before it uses Main.conexion.
 */
class ReglasTest {

    /**
     * Loads every client from the v_cliente view ordered by "Nombre"; executeQuery reports success
     * as a boolean, which is asserted true.
     */
    private static ModeloTabla clientes() throws Exception {
        Base.conectar();
        ModeloTabla modelo = new ModeloTabla();
        assertTrue(modelo.executeQuery("SELECT * FROM public.v_cliente ORDER BY \"Nombre\"", Main.conexion.getStatement()));
        return modelo;
    }

    @Test
    void laFilaDeFiltrosMuestraLasFilasQueAceptaYMantieneLasColumnasOcultas() throws Exception {
        ModeloTabla modelo = clientes();
        Table tabla = new Table();
        JScrollPane panel = new JScrollPane(tabla);
        // One case-insensitive RegExpFilter goes on each column before installHeader, and the Id
        // column is then hidden by giving it a minimum and maximum width of zero.
        enSwing(() -> {
            tabla.setModel(modelo);
            for (int c = 0; c < modelo.getColumnCount(); c++) {
                tabla.installFilter(c, new RegExpFilter(true));
            }
            tabla.installHeader();
            tabla.getColumn("Id").setMinWidth(0);
            tabla.getColumn("Id").setMaxWidth(0);
            tabla.setFilterHeaderVisible(true);
        });
        List<JTextField> filtros = buscarTodos(panel.getColumnHeader().getView(), JTextField.class);
        // One text field per model column, counting the hidden Id column.
        assertEquals(modelo.getColumnCount(), filtros.size());

        // sin distinguir mayusculas, por columna; el indice de la vista lleva a la fila del modelo base
        enSwing(() -> filtros.get(1).setText("KIOSCO"));
        assertEquals(Base.valor("SELECT count(*) FROM cliente WHERE nombre ILIKE '%kiosco%'"), "" + tabla.getRowCount());
        // The view row goes first to the sorter's model index and then, through getBaseRow, to the
        // row of the underlying model, which must hold the same value in column 0.
        int base = tabla.getBaseRow(tabla.convertRowIndexToModel(0));
        assertEquals(tabla.getValueAt(0, 0), modelo.getValueAt(base, 0));
        // The Nombre and Cuit filters apply together, and no row passes both, so the grid is
        // empty.
        enSwing(() -> filtros.get(2).setText("^30-"));
        assertEquals(0, tabla.getRowCount());

        // sin filtro vuelven todas; una nueva consulta no pierde la columna oculta
        enSwing(() -> {
            filtros.get(1).setText("");
            filtros.get(2).setText("");
            // Running the query again on the same model must not bring back the width of the
            // hidden Id column.
            modelo.executeQuery("SELECT * FROM public.v_cliente ORDER BY \"Nombre\"", Main.conexion.getStatement());
        });
        assertEquals(modelo.getRowCount(), tabla.getRowCount());
        assertEquals(0, tabla.getColumn("Id").getMaxWidth());
    }

    @Test
    void entidadAgregaModificaAnulaYEliminaEnSuTabla() throws Exception {
        ModeloTabla modelo = clientes();
        // Entidad only needs an ORIGENVISTA entry here, so it gets an empty map.
        HashMap metadatos = new HashMap();
        metadatos.put("ORIGENVISTA", new HashMap());
        Entidad cliente = new Entidad("Cliente", metadatos);
        // The column names, types and formats of the client query become the attributes of the
        // entity.
        cliente.inicializarMetaDatos(modelo.getColumnCount(), modelo.getColumnNames(), modelo.getColumnTypes(), modelo.getColumnFormats());
        cliente.inicializar();
        cliente.setValorAtributo("Nombre", "Prueba Entidad");
        cliente.setValorAtributo("Cuit", "20-1");
        cliente.setValorAtributo("Domicilio", "Lavalle 9");
        cliente.setValorAtributo("_IdCategoriaIva", "2");
        cliente.setValorAtributo(".CategoriaIva", "no se guarda");
        cliente.setValorAtributo("Estado", "V");
        // agregar returns the id of the new row; the finally block uses it to delete the row even
        // if a check fails.
        int id = cliente.agregar();
        try {
            // el "Id" devuelto es el de la fila agregada; "_IdX" va a la columna idx y ".X" a ninguna
            assertEquals("Prueba Entidad|Lavalle 9|2", Base.valor("SELECT nombre || '|' || domicilio || '|' || idcategoriaiva FROM cliente WHERE idcliente = " + id));
            // Id must be set before modificar, since it decides which row is updated.
            cliente.setValorAtributo("Id", "" + id);
            cliente.setValorAtributo("Domicilio", "Lavalle 10");
            assertTrue(cliente.modificar());
            assertEquals("Lavalle 10", Base.valor("SELECT domicilio FROM cliente WHERE idcliente = " + id));
            assertTrue(cliente.anular());
            assertEquals("A", Base.valor("SELECT estado FROM cliente WHERE idcliente = " + id));
            assertEquals("Prueba Entidad", cliente.buscar("Cliente", id, "Nombre"));
            assertTrue(cliente.eliminar());
            assertEquals("0", Base.valor("SELECT count(*) FROM cliente WHERE idcliente = " + id));
        } finally {
            Base.ejecutar("DELETE FROM cliente WHERE idcliente = " + id);
        }
    }

    @Test
    void entidadGuardaYBuscaUnTextoConApostrofoYSoloLosCamposDeSuTabla() throws Exception {
        Base.conectar();
        HashMap metadatos = new HashMap();
        metadatos.put("ORIGENVISTA", new HashMap());
        Entidad contacto = new Entidad("Contacto", metadatos);
        // ".X" en el indice 1 e "IdX" no son columnas de la tabla; Saldo DECIMAL con coma de miles
        String[] nombres = {"Id", ".Localidad", "Nombre", "_IdLocalidad", "IdAnterior", "Alta", "Saldo", "Estado"};
        String[] tipos = {"4", "12", "12", "4", "4", "91", "3", "1"};
        contacto.inicializarMetaDatos(nombres.length, nombres, tipos, new String[nombres.length]);
        contacto.inicializar();
        contacto.setValorAtributo("Nombre", "O'Brien");
        contacto.setValorAtributo("_IdLocalidad", "2");
        contacto.setValorAtributo("IdAnterior", "7");
        contacto.setValorAtributo("Alta", "05/04/2026");
        contacto.setValorAtributo("Saldo", "1,234.50");
        contacto.setValorAtributo("Estado", "V");
        int id = contacto.agregar();
        try {
            // Expected: the apostrophe is stored as typed, the day/month/year Alta comes back
            // year-month-day, and "1,234.50" loses its thousands comma and is stored as 1234.50.
            assertEquals("O'Brien|2|2026-04-05|1234.50", Base.valor("SELECT nombre || '|' || idlocalidad || '|' || alta || '|' || saldo FROM contacto WHERE idcontacto = " + id));
            contacto.setValorAtributo("Id", "" + id);
            contacto.setValorAtributo("Nombre", "O'Brien Hijo");
            assertTrue(contacto.modificar());
            assertEquals("O'Brien Hijo", Base.valor("SELECT nombre FROM contacto WHERE idcontacto = " + id));
            // Searching by the renamed Nombre must return the new row's id as text.
            assertEquals("" + id, contacto.buscar("Contacto", "Nombre", "O'Brien Hijo", "Id"));
            assertTrue(contacto.existe("Contacto", "Nombre", "O'Brien Hijo"));
        } finally {
            Base.ejecutar("DELETE FROM contacto WHERE idcontacto = " + id);
        }
    }

    @Test
    void unNuloEnLaConsultaNoCortaLaCarga() throws Exception {
        Base.conectar();
        ModeloTabla modelo = new ModeloTabla();
        // A row whose only text column is NULL must still be loaded, giving one row.
        assertTrue(modelo.executeQuery("SELECT 1 AS \"Id\", NULL::text AS \"Nombre\"", Main.conexion.getStatement()));
        assertEquals(1, modelo.getRowCount());
    }
}
