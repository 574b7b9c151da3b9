/*
 * C2 Gestion: "Clientes" del menu de ejemplo (BASE CategoriaIva, OPERACION, MULTIPLES), corrida
 * como un clic en la ventana principal; cada paso se lee en la base.
 */
package procedimientos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pruebas.Pantalla.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import ensamblador.Main;
import procedimientos.view.Table;
import pruebas.Base;

/**
 * One test walks the Clientes procedure through every grid action, and after each action it reads
 * the database until the change appears; two more tests check focus, key handling and entry of a
 * name containing an apostrophe.
 */
class GestionTest {

    /**
     * %s takes a column or aggregate expression; for example db("count(*)") runs SELECT count(*)
     * FROM cliente WHERE nombre = 'Prueba Gestion'. After the copy step two rows share that name,
     * so the later checks use aggregates.
     */
    private static final String PRUEBA = "SELECT %s FROM cliente WHERE nombre = 'Prueba Gestion'";

    @AfterAll
    static void limpiar() throws Exception {
        // Besides running after all tests, the tests also call it at their start, so a row left
        // over from an earlier run does not change the counts.
        Base.ejecutar("DELETE FROM cliente WHERE nombre = 'Prueba Gestion'");
    }

    /**
     * The checked exception from Base.valor is rethrown as AssertionError, so db can be called
     * inside the lambdas given to esperar.
     */
    private static String db(String columna) {
        try {
            return Base.valor(String.format(PRUEBA, columna));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * titulo.equals(...) is called on the argument, so a dialog whose title is null simply does
     * not match.
     */
    private static JDialog dialogo(String titulo) {
        return (JDialog) esperarVentana(w -> w instanceof JDialog && titulo.equals(((JDialog) w).getTitle()));
    }

    /** Selecciona la fila de la grilla cuyo Nombre (columna 1) es el dado. */
    private static void elegir(Table tabla, String nombre) {
        // The loop returns at the first match, so after the copy step the first row with the name
        // in grid order is the one chosen. With no match, an AssertionError is thrown from inside
        // the block given to enSwing.
        enSwing(() -> {
            for (int i = 0; i < tabla.getRowCount(); i++) {
                if (tabla.getValueAt(i, 1).toString().equals(nombre)) {
                    tabla.setRowSelectionInterval(i, i);
                    return;
                }
            }
            throw new AssertionError("No esta " + nombre);
        });
    }

    /**
     * Waiting until the dialog is hidden keeps the next step from acting while the dialog is still
     * open.
     */
    private static void aceptar(Window w) {
        pulsar(w, "Aceptar");
        esperar(() -> !w.isShowing());
    }

    @Test
    void agregaConBusquedaModificaEditaCopiaAnulaExportaYElimina() throws Exception {
        Main.main(new String[0]);
        esperarFrame("Sistema Administracion");
        limpiar();
        ejecutarProcedimiento("menu/Ventas/Clientes");
        JFrame frame = esperarFrame("SAI - Clientes");
        // The first Table with more than three columns is taken as the client grid, which skips
        // the narrower base list.
        Table grilla = buscarTodos(frame, Table.class).stream().filter(t -> t.getColumnCount() > 3).findFirst().get();

        // Agregar: la categoria se elige con la busqueda; Nombre vacio se rechaza con su mensaje
        pulsar(frame, "Agregar");
        JDialog ficha = dialogo("Agregar Cliente");
        escribir(ficha, "Cuit", "20-99999999-1");
        escribir(ficha, "Domicilio", "Calle 1");
        escribir(ficha, "Nombre", null);
        // The search button for the category is identified by its component name, not by its text.
        JButton buscarCategoria = buscarTodos(ficha, JButton.class).stream().filter(b -> "CategoriaIva".equals(b.getName())).findFirst().get();
        // doClick is queued with invokeLater instead of being run and awaited, so the test thread
        // can go on to find the selection dialog that the click opens.
        javax.swing.SwingUtilities.invokeLater(buscarCategoria::doClick);
        JDialog seleccion = dialogo("Seleccion de CategoriaIva");
        // su pestaña Gestionar actua con la aplicacion en marcha: Exportar escribe la planilla
        File categoriasXls = new File(System.getProperty("java.io.tmpdir"), "CategoriaIva.xls");
        categoriasXls.delete();
        pulsarTip(seleccion, "Exportar a Excel");
        pulsar(esperarDialogo("Exportacion realizada con exito"), "OK");
        assertTrue(categoriasXls.exists());
        // The selection dialog holds more than one Table, and only the visible one is used.
        Table categorias = buscarTodos(seleccion, Table.class).stream().filter(Table::isShowing).findFirst().get();
        elegir(categorias, "Monotributo");
        pulsar(seleccion, "Seleccion");
        // Choosing the row must copy the category name into the ".CategoriaIva" field.
        esperar(() -> campo(ficha, ".CategoriaIva").getText().equals("Monotributo"));
        escribir(ficha, "Nombre", "");
        pulsar(ficha, "Aceptar");
        // The title must be exactly this message, and no row with that cuit may exist yet, which
        // shows the failed validation stopped the insert.
        JDialog aviso = esperarDialogo("Error al validar campo alfanumerico Nombre");
        assertEquals("0", Base.valor("SELECT count(*) FROM cliente WHERE cuit = '20-99999999-1'"));
        pulsar(aviso, "OK");
        esperar(() -> !aviso.isShowing());
        escribir(ficha, "Nombre", "Prueba Gestion");
        aceptar(ficha);
        esperar(() -> "Calle 1".equals(db("domicilio")));
        // Choosing the category by name must store its id, which is 3 in the sample data.
        assertEquals("3", db("idcategoriaiva"));

        // Modificar
        elegir(grilla, "Prueba Gestion");
        pulsar(frame, "Modificar");
        JDialog modificar = dialogo("Modificar Cliente");
        escribir(modificar, "Cuit", "20-99999999-2");
        aceptar(modificar);
        esperar(() -> "20-99999999-2".equals(db("cuit")));

        // Editar registros (MULTIPLES): solo cambia el atributo marcado
        elegir(grilla, "Prueba Gestion");
        pulsarTip(frame, "Editar Registros");
        JDialog editar = dialogo("Edicion Multiple Cliente");
        // Only the Domicilio box is ticked, so the edit may change only that attribute.
        enSwing(() -> buscarTodos(editar, JCheckBox.class).stream().filter(c -> "Domicilio".equals(c.getName())).findFirst().get().doClick());
        escribir(editar, "Domicilio", "Calle 2");
        aceptar(editar);
        esperar(() -> "Calle 2".equals(db("domicilio")));

        // Copiar registros: un registro nuevo con el atributo marcado cambiado
        elegir(grilla, "Prueba Gestion");
        pulsarTip(frame, "Copiar Registros");
        JDialog copiar = dialogo("Copia Multiple Cliente");
        enSwing(() -> buscarTodos(copiar, JCheckBox.class).stream().filter(c -> "Domicilio".equals(c.getName())).findFirst().get().doClick());
        escribir(copiar, "Domicilio", "Calle 3");
        aceptar(copiar);
        // A copy adds a second row with the same name, so the count goes to 2.
        esperar(() -> "2".equals(db("count(*)")));
        // ORDER BY idcliente DESC puts the newer row first, and it must carry the changed
        // domicilio.
        assertEquals("Calle 3", Base.valor("SELECT domicilio FROM cliente WHERE nombre = 'Prueba Gestion' ORDER BY idcliente DESC"));

        // Anular deja Estado 'A'; Visualizar abre el registro sin Aceptar
        elegir(grilla, "Prueba Gestion");
        pulsar(frame, "Anular");
        aceptar(dialogo("Anular Cliente"));
        // With two rows, min(estado) is "A" once either row is annulled, as long as no row holds a
        // value that sorts before "A".
        esperar(() -> "A".equals(db("min(estado)")));
        elegir(grilla, "Prueba Gestion");
        pulsar(frame, "Visualizar");
        JDialog ver = dialogo("Visualizar Cliente");
        // In view mode the record dialog must keep its Aceptar button disabled.
        assertFalse(buscarTodos(ver, JButton.class).stream().filter(b -> "Aceptar".equals(b.getText())).findFirst().get().isEnabled());
        pulsar(ver, "Cancelar");
        esperar(() -> !ver.isShowing());

        // Exportar la grilla a una planilla
        File planilla = new File(System.getProperty("java.io.tmpdir"), "Cliente.xls");
        planilla.delete();
        pulsarTip(frame, "Exportar a Excel");
        esperar(planilla::exists);

        // Eliminar
        elegir(grilla, "Prueba Gestion");
        pulsar(frame, "Eliminar");
        aceptar(dialogo("Eliminar Cliente"));
        // Deleting one of the two rows brings the count back to 1.
        esperar(() -> "1".equals(db("count(*)")));
        assertTrue(frame.isShowing());
    }

    /** La tecla pulsada con el foco en el boton, como la recibiria el boton. */
    private static void tecla(JButton boton, int codigo) {
        SwingUtilities.invokeLater(() -> {
            for (java.awt.event.KeyListener l : boton.getKeyListeners()) {
                l.keyPressed(new KeyEvent(boton, KeyEvent.KEY_PRESSED, 0, 0, codigo, KeyEvent.CHAR_UNDEFINED));
            }
        });
    }

    private static JButton boton(Window w, String texto) {
        return buscarTodos(w, JButton.class).stream().filter(b -> texto.equals(b.getText())).findFirst().get();
    }

    @Test
    void focoDeLaBaseTeclasDeAceptarYEditorMultipleSinErrores() throws Exception {
        // The handler collects uncaught exceptions from every thread, including errors raised
        // during Swing event handling, and the last assertion fails if any were collected. The
        // finally block removes the handler so other tests are not affected.
        List<Throwable> errores = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((hilo, e) -> errores.add(e));
        try {
            Main.main(new String[0]);
            esperarFrame("Sistema Administracion");
            limpiar();
            ejecutarProcedimiento("menu/Ventas/Clientes");
            JFrame frame = esperarFrame("SAI - Clientes");
            Table grilla = buscarTodos(frame, Table.class).stream().filter(t -> t.getColumnCount() > 3).findFirst().get();

            // el foco en la lista de la base pasa a su tabla
            JScrollPane lista = buscarTodos(frame, JScrollPane.class).stream().filter(p -> p.getParent() instanceof JTabbedPane).findFirst().get();
            enSwing(lista::requestFocusInWindow);
            // The request goes to the scroll pane, but the check is that the table inside its
            // viewport ends up owning the focus.
            esperar(() -> lista.getViewport().getView().isFocusOwner());

            // en la ficha, Tab sobre Aceptar no acepta; Enter si
            pulsar(frame, "Agregar");
            JDialog ficha = dialogo("Agregar Cliente");
            escribir(ficha, "Cuit", "20-99999999-1");
            escribir(ficha, "Domicilio", "Calle 1");
            // The category id is typed straight into its field instead of using the search.
            escribir(ficha, "_IdCategoriaIva", "3");
            escribir(ficha, "Nombre", "Prueba Gestion");
            tecla(boton(ficha, "Aceptar"), KeyEvent.VK_TAB);
            // After Tab there is no state to wait for, so a fixed one-second pause gives the event
            // time to run before checking that the dialog is still open and nothing was inserted.
            dormir(1000);
            assertTrue(ficha.isShowing());
            assertEquals("0", db("count(*)"));
            tecla(boton(ficha, "Aceptar"), KeyEvent.VK_ENTER);
            esperar(() -> "1".equals(db("count(*)")));

            // editor multiple: la categoria (sin nombre al lado) pierde el foco, y Enter sobre Aceptar guarda lo escrito
            elegir(grilla, "Prueba Gestion");
            pulsarTip(frame, "Editar Registros");
            JDialog editar = dialogo("Edicion Multiple Cliente");
            // Every box is ticked, so all typed values are applied to the selected row.
            enSwing(() -> buscarTodos(editar, JCheckBox.class).forEach(JCheckBox::doClick));
            escribir(editar, "_IdCategoriaIva", "2");
            escribir(editar, "Domicilio", "Calle 9");
            tecla(boton(editar, "Aceptar"), KeyEvent.VK_ENTER);
            esperar(() -> "Calle 9".equals(db("domicilio")));
            assertEquals("2", db("idcategoriaiva"));
            // Passing the collected errors as the message shows them in the failure report.
            assertTrue(errores.isEmpty(), errores.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    void agregaUnNombreConApostrofoYAvisaLaReferenciaVacia() throws Exception {
        Main.main(new String[0]);
        esperarFrame("Sistema Administracion");
        String borrar = "DELETE FROM cliente WHERE nombre = 'O''Brien Prueba'";
        Base.ejecutar(borrar);
        ejecutarProcedimiento("menu/Ventas/Clientes");
        JFrame frame = esperarFrame(" - Clientes");
        pulsar(frame, "Agregar");
        JDialog ficha = dialogo("Agregar Cliente");
        escribir(ficha, "Nombre", "O'Brien Prueba");
        escribir(ficha, "Cuit", "20-99999999-3");
        escribir(ficha, "Domicilio", "Calle 4");
        try {
            // la categoria requerida en blanco se avisa como campo entero
            escribir(ficha, "_IdCategoriaIva", "");
            pulsar(ficha, "Aceptar");
            JDialog aviso = esperarDialogo("Error al validar campo entero_IdCategoriaIva");
            pulsar(aviso, "OK");
            esperar(() -> !aviso.isShowing());
            escribir(ficha, "_IdCategoriaIva", "2");
            aceptar(ficha);
            esperar(() -> {
                try {
                    // Joining the two columns with '|' checks both saved values in one query, for
                    // example "Calle 4|2".
                    return "Calle 4|2".equals(Base.valor("SELECT domicilio || '|' || idcategoriaiva FROM cliente WHERE nombre = 'O''Brien Prueba'"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            // The cleanup statement runs both before the test and in the finally block.
            Base.ejecutar(borrar);
        }
    }
}
