/*
 * C1 Consulta: "Consulta Facturas" del menu de ejemplo (PARAMETROS de fechas, BASE Cliente, DEBIL
 * DetalleFactura), corrida como un clic en la ventana principal.
 */
package procedimientos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pruebas.Pantalla.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.toedter.calendar.JDateChooser;

import ensamblador.Main;
import procedimientos.view.Table;
import pruebas.Base;

/**
 * Each test starts the application, opens a procedure as the main window would, and checks grid
 * counts against queries run through Base.valor, so the expected numbers follow whatever the
 * sample database holds rather than fixed constants.
 */
class ConsultaTest {

    /**
     * Runs once after every test in the class, so invoice 9001 is removed even when the first test
     * fails after inserting it.
     */
    @AfterAll
    static void limpiar() throws Exception {
        Base.ejecutar("DELETE FROM factura WHERE numero = 9001");
    }

    /**
     * A table qualifies only if it has more than two columns and its second column (index 1) has
     * the given title, which tells the invoice grid ("Numero") apart from the base list
     * ("Nombre"). findFirst().get() throws NoSuchElementException when none qualifies, which fails
     * the test.
     */
    private static Table tabla(JFrame frame, String columna) {
        return buscarTodos(frame, Table.class).stream().filter(t -> t.getColumnCount() > 2 && t.getColumnName(1).equals(columna))
                .findFirst().get();
    }

    @Test
    void filtraPorParametrosYBaseNavegaYVisualizaSinModificar() throws Exception {
        Main.main(new String[0]);
        esperarFrame("Sistema Administracion");
        // una factura vieja, fuera del periodo pedido
        Base.ejecutar("INSERT INTO factura (numero, fecha, idcliente, nombre, idcategoriaiva, idcomprobante) VALUES (9001, '05/01/2020', 3, 'Vieja', 2, 2)");
        // The invoice inserted just above is dated before the requested period, so the grid count
        // matches the in-period query only if the date parameters really reach the query.
        ejecutarProcedimiento("menu/Ventas/Consulta Facturas");
        // The parameter dialog is recognized by containing the text "Procesar", not by its title.
        JDialog parametros = (JDialog) esperarVentana(w -> w instanceof JDialog && texto(w).contains("Procesar"));
        // The code relies on the first chooser found being the start of the period and the second
        // its end; the end is set far ahead so every later invoice falls inside.
        List<JDateChooser> fechas = buscarTodos(parametros, JDateChooser.class);
        enSwing(() -> {
            fechas.get(0).setDate(java.sql.Date.valueOf("2026-01-01"));
            fechas.get(1).setDate(java.sql.Date.valueOf("2099-12-31"));
        });
        pulsar(parametros, "Procesar");
        JFrame frame = esperarFrame("SAI - Consulta de Facturas");
        Table grilla = tabla(frame, "Numero");
        // The literal is written day/month/year, like the inserted row's date, so both rely on the
        // same date style in the database.
        String enPeriodo = "SELECT count(*) FROM factura WHERE fecha >= '01/01/2026'";
        String todas = Base.valor(enPeriodo);
        esperar(() -> grilla.getRowCount() > 0);
        // Base.valor returns text, so the row count is turned into a string with "" + before
        // comparing.
        assertEquals(todas, "" + grilla.getRowCount());

        // un clic en el cliente de la base deja solo sus facturas; anular filtro base las vuelve a mostrar
        Table base = tabla(frame, "Nombre");
        // Selecting the row alone does not filter; the synthetic MOUSE_CLICKED at (5, 5) with
        // click count 1 is what must narrow the invoice grid. If no row has the name, nothing is
        // selected, the click still fires, and the count check that follows fails.
        enSwing(() -> {
            for (int i = 0; i < base.getRowCount(); i++) {
                if (base.getValueAt(i, 1).equals("Almacen Don Jose")) {
                    base.setRowSelectionInterval(i, i);
                }
            }
            base.dispatchEvent(new MouseEvent(base, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
        });
        // The expected count is for idcliente 1, so the client chosen by name must hold id 1 in
        // the sample data.
        assertEquals(Base.valor(enPeriodo + " AND idcliente = 1"), "" + grilla.getRowCount());
        pulsarTip(frame, "Anular Filtro Base");
        // Cancelling the base filter must bring the grid back to the full period total computed
        // before the click.
        esperar(() -> ("" + grilla.getRowCount()).equals(todas));

        // la fila de filtros aparece y desaparece
        pulsarTip(frame, "Filtrar Registros");
        esperar(grilla::isFilterHeaderVisible);
        pulsarTip(frame, "Filtrar Registros");
        esperar(() -> !grilla.isFilterHeaderVisible());

        // navegacion: ultimo y primero
        pulsarTip(frame, "Ir al ultimo");
        // After "Ir al ultimo" the selected row must be the last one, index getRowCount() - 1.
        esperar(() -> grilla.getSelectedRow() == grilla.getRowCount() - 1);
        pulsarTip(frame, "Ir al primero");
        esperar(() -> grilla.getSelectedRow() == 0);

        // visualizar: el registro con sus detalles, sin Aceptar ni Agregar detalle
        enSwing(() -> {
            // Selects the invoice whose Numero, in column 1, prints as "100"; if there are
            // several, the last match wins since the loop does not stop.
            for (int i = 0; i < grilla.getRowCount(); i++) {
                if (grilla.getValueAt(i, 1).toString().equals("100")) {
                    grilla.setRowSelectionInterval(i, i);
                }
            }
        });
        pulsar(frame, "Visualizar");
        JDialog ficha = (JDialog) esperarVentana(w -> w instanceof JDialog && ((JDialog) w).getTitle().equals("Visualizar Factura"));
        assertEquals("100", campo(ficha, "Numero").getText());
        Table detalle = buscar(ficha, Table.class);
        // Detail rows are counted for idfactura 1, so invoice number 100 must have id 1 in the
        // sample data.
        assertEquals(Base.valor("SELECT count(*) FROM detallefactura WHERE idfactura = 1"), "" + detalle.getRowCount());
        for (JButton b : buscarTodos(ficha, JButton.class)) {
            // (la botonera de detalle que se reemplazo al armar la ficha queda sin lugar: ancho 0)
            if (b.getParent().getWidth() > 0 && ("Aceptar".equals(b.getText()) || "Agregar".equals(b.getText()))) {
                // The button text is the failure message, so a failing check names the button.
                assertFalse(b.isEnabled(), b.getText());
            }
        }
        pulsar(ficha, "Cancelar");
        esperar(() -> !ficha.isShowing());
        // Cancel closes only the record dialog; the consultation window stays open.
        assertTrue(frame.isShowing());
    }

    /**
     * The loop writes two procedure files of KEY=value lines that differ only in CATEGORIA, and
     * RESTRINGE=Exportar must disable the Excel export button in both kinds of window.
     */
    @Test
    void restringeExportarEnConsultaYGestionYFichaInvoice(@TempDir File carpeta) throws Exception {
        Main.main(new String[0]);
        esperarFrame("Sistema Administracion");
        for (String categoria : new String[] { "Consulta", "Gestion" }) {
            // The file takes the category as its name inside the JUnit temporary folder, and
            // TITULO becomes the window title after "SAI - ".
            File archivo = new File(carpeta, categoria);
            Files.writeString(archivo.toPath(), "TITULO=Prospectos " + categoria + "\nCATEGORIA=" + categoria
                    + "\nENTIDAD=Prospecto\nDEBIL=Visita\nINVOICE=S\nRESTRINGE=Exportar\n");
            ejecutarProcedimiento(archivo.getPath());
            JFrame frame = esperarFrame("SAI - Prospectos " + categoria);
            assertFalse(botonTip(frame, "Exportar a Excel").isEnabled(), categoria);
        }
        // la ficha INVOICE pone los datos en su solapa, tambien con una debil de nombre corto
        JFrame gestion = esperarFrame("SAI - Prospectos Gestion");
        pulsar(gestion, "Agregar");
        JDialog ficha = (JDialog) esperarVentana(w -> w instanceof JDialog && ((JDialog) w).getTitle().equals("Agregar Prospecto"));
        // At least one tabbed pane in the INVOICE record dialog must have "Datos" as its first
        // tab, at index 0.
        assertTrue(buscarTodos(ficha, JTabbedPane.class).stream().anyMatch(t -> t.indexOfTab("Datos") == 0));
        pulsar(ficha, "Cancelar");
        esperar(() -> !ficha.isShowing());
    }

    /** El filtro de parametros de ControladorConsulta, el de una Gestion con PARAMETROS. */
    @Test
    void unParametroDeTextoConApostrofoFiltra(@TempDir File carpeta) throws Exception {
        Main.main(new String[0]);
        esperarFrame("Sistema Administracion");
        // The apostrophe is doubled inside the SQL literal, while the parameter field gets it
        // single, as a user would type it.
        Base.ejecutar("INSERT INTO cliente (nombre, cuit) VALUES ('Almacen D''Angelo', '20-11111111-2')");
        try {
            File archivo = new File(carpeta, "Clientes");
            Files.writeString(archivo.toPath(), "TITULO=Clientes Por Nombre\nCATEGORIA=Gestion\nENTIDAD=Cliente\nPARAMETROS=P#Nombre\n");
            ejecutarProcedimiento(archivo.getPath());
            JDialog parametros = (JDialog) esperarVentana(w -> w instanceof JDialog && texto(w).contains("Procesar"));
            escribir(parametros, "P#Nombre", "Almacen D'Angelo");
            pulsar(parametros, "Procesar");
            Table grilla = tabla(esperarFrame("SAI - Clientes Por Nombre"), "Nombre");
            // Exactly one row must come back, which means the typed apostrophe did not break the
            // query built from the parameter.
            esperar(() -> grilla.getRowCount() == 1);
            // trim() makes the check ignore any spaces around the cuit in column 2.
            assertEquals("20-11111111-2", grilla.getValueAt(0, 2).toString().trim());
        } finally {
            // The finally block deletes the inserted client even when an assertion above fails.
            Base.ejecutar("DELETE FROM cliente WHERE nombre = 'Almacen D''Angelo'");
        }
    }
}
