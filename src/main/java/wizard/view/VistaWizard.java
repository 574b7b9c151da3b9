/*
 * A view whose inicializar does nothing, so it installs no panel itself.
 */
package wizard.view;

import wizard.controller.Controlador;

public class VistaWizard extends Vista {

  public VistaWizard() {
  }

  public VistaWizard(Controlador controlador) {
    super(controlador);
  }

  @Override
  public void inicializar() {
  }

}
