/*
 * Takes any panel, but ejecutar does nothing with it.
 */
package wizard.controller.validador;

import javax.swing.JPanel;

public class InicializadorDebil {

  public static void ejecutar(JPanel panel) {
  }

}
