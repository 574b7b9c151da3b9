/*
 * A view whose inicializar installs a PanelActualizar built with this view, and whose table is
 * read from that installed panel.
 */
package wizard.view;

import wizard.controller.Controlador;
import wizard.view.panel.PanelActualizar;

public class VistaActualizacion extends Vista {

  public VistaActualizacion() {
  }

  public VistaActualizacion(Controlador controlador) {
    super(controlador);
  }

  @Override
  public void inicializar() {
    setPanel(new PanelActualizar(this));
  }

  @Override
  public Table getTabla() {
    return getPanel().getTabla();
  }
}
