/*
 * After a YES confirmation, runs the trimmed metadata "ENTIDAD" value through "sh"; failures only
 * print their message, and no window is opened.
 */
package procedimientos;

import ensamblador.Procedimiento;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Comando extends Procedimiento {
  public JFrame getFrame() {
    return null;
  }

  public void main() {
    if (JOptionPane.showConfirmDialog(null, "Confirma ? ") == JOptionPane.YES_OPTION) {
      try {
        Runtime.getRuntime().exec("sh " + getMetadatos().get("ENTIDAD").toString().trim());
      } catch (Exception e) {
        System.err.println(e.getMessage());
      } 
    }
  }
}
