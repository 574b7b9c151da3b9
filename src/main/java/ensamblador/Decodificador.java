/*
 * Reads a procedure description file into a metadata map and passes the map to an Ejecutor to run.
 * Each non-empty line is either ROTULO=valor or a bare value whose label comes from its line
 * position. Keys are trimmed and upper-cased, and a later line overwrites an earlier one. At end
 * of file the map gets the current view origin and is executed.
 */
package ensamblador;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import libreria.Funciones;

import org.jdesktop.application.Application;

public class Decodificador {

  private Application aplicacion;
  private Ejecutor ejecucion = null;

  public Decodificador(final Application aplicacion) {
    this.aplicacion = aplicacion;
    if (ejecucion == null) {
      ejecucion = new Ejecutor(aplicacion);
    }
  }

  private JDialog generarSplash() {
    final JDialog dialogo = new JDialog();
    final ImageIcon image = new ImageIcon(Main.class.getResource("/Sai.gif"));
    dialogo.setIconImage(image.getImage());
    dialogo.setTitle("Procesando Peticion ...");
    dialogo.setBounds(0, 0, 200, 20);
    dialogo.setLocationRelativeTo(null);
    dialogo.setAlwaysOnTop(true);
    return dialogo;
  }

  public void ejecutar(final File selectedFile) {
    try {
      final BufferedReader in = new BufferedReader(new FileReader(selectedFile.getAbsolutePath()));
      final String rotulos[] = { "ENTIDAD", "TITULO", "ASUNTO", "CATEGORIA", "ENTIDAD", "BASE", "DEBIL" };
      final HashMap metadatos = new HashMap();
      metadatos.put("APLICACION", aplicacion);
      // ENTIDAD defaults to the file name, and an ENTIDAD line in the file replaces it.
      metadatos.put("ENTIDAD", selectedFile.getName()
          .trim());
      int i = 0;
      do {
        i++;
        try {
          // at end of file readLine returns null and the exception ends the loop
          final String linea = in.readLine();
          if (linea.length() > 0) {
            // Only the text between the first and second '=' is kept as the value.
            final String[] partes = linea.split("=", -1);
            final String rotulo = partes.length > 1 ? partes[0] : rotulos[i];
            final String valor = partes.length > 1 ? partes[1] : partes[0];
            metadatos.put(rotulo.trim()
                .toUpperCase(), valor.trim());
          }
        } catch (final Exception ex) {
          try {
            in.close();
          } catch (final IOException e) {
            e.printStackTrace();
          }
          Boolean paso = true;
          if (paso) {
            final JDialog splash = generarSplash();
            splash.setModal(false);
            // Added last, so no line in the file can override it.
            metadatos.put("ORIGENVISTA", Main.getOrigenVista());
            ejecucion.ejecutar(metadatos);
            break;
          } else {
            Funciones.mostrarMensaje(null, "Sin Acceso al Procedimiento", "Aviso", JOptionPane.WARNING_MESSAGE);
            break;
          }
        }
      } while (true);
    } catch (final FileNotFoundException ex) {
      ex.printStackTrace();
    }
  }
}
