/*
 * Starts the main window, walks the menu tree through its table, opens a procedure and refuses the
 * exit confirmation. A second test runs Decodificador directly on a temporary file. clickEnFila
 * takes the place of a user clicking a named row.
 */
package ensamblador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pruebas.Pantalla.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import pruebas.Salida;

/** P1: la ventana principal con el menu de ejemplo (corre en sample/, como el programa). */
class MainTest {

    /**
     * Finds the first row whose column 0 text equals nombre and sends one MOUSE_CLICKED 5 pixels
     * inside that cell. A name that matches no row throws AssertionError.
     */
    private static void clickEnFila(JTable tabla, String nombre) {
        enSwing(() -> {
            for (int fila = 0; fila < tabla.getRowCount(); fila++) {
                if (tabla.getValueAt(fila, 0).toString().equals(nombre)) {
                    Rectangle r = tabla.getCellRect(fila, 0, true);
                    tabla.dispatchEvent(new MouseEvent(tabla, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                            r.x + 5, r.y + 5, 1, false));
                    return;
                }
            }
            throw new AssertionError("No esta " + nombre);
        });
    }

    @Test
    void muestraElMenuEjecutaUnProcedimientoYPideConfirmarLaSalida() throws Exception {
        Main.main(new String[0]);
        JFrame frame = esperarFrame("SAI - SAI - Sistema Administracion de Informacion.");
        JTree arbol = buscar(frame, JTree.class);
        JTable tabla = buscar(frame, JTable.class);
        assertEquals("menu", arbol.getModel().getRoot().toString());
        // The root's table fills asynchronously, so the test waits for its three entries before
        // reading them.
        esperar(() -> tabla.getRowCount() == 3);
        assertEquals("Sueldos", tabla.getValueAt(0, 0).toString());

        clickEnFila(tabla, "Ventas");
        // Clicking a submenu row replaces the table contents and moves the tree selection to that
        // submenu.
        esperar(() -> tabla.getRowCount() > 0 && tabla.getValueAt(0, 0).toString().equals("Asistente Clientes"));
        assertEquals("Ventas", arbol.getSelectionPath().getLastPathComponent().toString());

        clickEnFila(tabla, "Consulta Clientes");
        esperarFrame("SAI - Consulta de Clientes");

        // The close is posted with invokeLater because it raises the modal "Confirma Salida?",
        // which the test thread must answer.
        SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        pulsar(esperarDialogo("Confirma Salida?"), "No");
        dormir(500);
        // After "No" the frame must still be up half a second later.
        assertTrue(frame.isShowing());
    }

    @Test
    void unValorVacioNoPisaOtraEntrada() throws Exception {
        File archivo = File.createTempFile("proc", "");
        // ASUNTO comes last with an empty value. The error still names "Inexistente", which shows
        // the empty entry did not overwrite CATEGORIA.
        Files.writeString(archivo.toPath(), "TITULO=Prueba\nCATEGORIA=Inexistente\nASUNTO=\n");
        Salida.errores();
        enSwing(() -> new Decodificador(null).ejecutar(archivo));
        assertTrue(Salida.errores().contains("Error en Procedimiento: Inexistente"));
    }
}
