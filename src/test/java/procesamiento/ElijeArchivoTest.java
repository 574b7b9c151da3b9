/*
 * Drives the file-selection window started through its own main method, opening one file and
 * saving under another through the chooser dialogs and waiting for each log message. A second test
 * only builds and disposes EUDSL on the Swing thread.
 */
package procesamiento;

import static pruebas.Pantalla.*;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/** P6: Abrir nombra el archivo y lo analiza; Guardar nombra el elegido. */
class ElijeArchivoTest {

    @Test
    void abreYGuarda() throws Exception {
        ElijeArchivo.main(new String[0]);
        JFrame frame = esperarFrame("Selecciona Archivo");
        JTextArea log = buscar(frame, JTextArea.class);
        pulsar(frame, "Abrir");
        elegirArchivo(new File("esquemas/clientes.txt"));
        // Polls for up to 60 s, because the button click runs later on the Swing thread.
        esperar(() -> log.getText().contains("Abriendo: clientes.txt."));
        pulsar(frame, "Guardar");
        elegirArchivo(new File("salida.sql"));
        esperar(() -> log.getText().contains("Salvando: salida.sql."));
    }

    @Test
    void eudslSeConstruye() {
        enSwing(() -> new EUDSL().dispose());
    }
}
