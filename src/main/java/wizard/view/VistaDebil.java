/*
 * A view built with a ControladorDebil that installs a PanelDebil on inicializar and reads its
 * table from that panel.
 */
package wizard.view;

import wizard.controller.ControladorDebil;
import wizard.view.panel.PanelDebil;

public class VistaDebil extends Vista {

  public VistaDebil() {
  }

  public VistaDebil(ControladorDebil controlador) {
    super(controlador);
  }

  @Override
  public void inicializar() {
    setPanel(new PanelDebil(this));
  }

  @Override
  public Table getTabla() {
    return getPanel().getTabla();
  }
}
