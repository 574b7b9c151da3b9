/*
 * Takes a management panel, but ejecutar does nothing with it.
 */
package wizard.controller.validador;

import wizard.view.panel.PanelGestion;

public class Inicializador {

  public static void ejecutar(PanelGestion panel) {
  }

}
