/*
 * Drives the metadata interpreter window. Abrir loads a temporary procedure file into the text
 * area, the text is edited, and Procesar is checked through the error output.
 */
package ensamblador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static pruebas.Pantalla.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import pruebas.Salida;

/** P2: Abrir agrega el archivo sin las lineas ##, Procesar ejecuta lo que el area tiene. */
class InterpreteTest {

    @Test
    void abreEditaYProcesa() throws Exception {
        File archivo = File.createTempFile("proc", "");
        // The "##" line must not reach the area, and the trailing empty ASUNTO value must be kept.
        Files.writeString(archivo.toPath(), "## comentario\nTITULO=Prueba\nCATEGORIA=Consulta\nASUNTO=\n");
        Salida.errores();
        Interprete.main(new String[0]);
        JFrame frame = esperarFrame("SAI - Interprete de Metadatos.");
        JTextArea area = buscar(frame, JTextArea.class);

        pulsar(frame, "Abrir");
        elegirArchivo(archivo);
        // The area joins lines with the platform separator, not the file's "\n", so the expected
        // text uses nl.
        String nl = System.lineSeparator();
        esperar(() -> area.getText().endsWith("ASUNTO=" + nl)); // Abrir agrega linea a linea
        assertEquals("TITULO=Prueba" + nl + "CATEGORIA=Consulta" + nl + "ASUNTO=" + nl, area.getText());

        // An unknown category makes Procesar report an error, which shows it runs the area's
        // edited text rather than the file.
        enSwing(() -> area.setText(area.getText().replace("Consulta", "Inexistente")));
        pulsar(frame, "Procesar");
        esperar(() -> Salida.errores().contains("Error en Procedimiento: Inexistente"));
    }
}
