/*
 * A view that installs a PanelImportar built with this view on inicializar and reads its table
 * from that panel.
 */
package wizard.view;

import wizard.controller.Controlador;
import wizard.view.panel.PanelImportar;

public class VistaImportacion extends Vista {

  public VistaImportacion() {
  }

  public VistaImportacion(Controlador controlador) {
    super(controlador);
  }

  @Override
  public void inicializar() {
    setPanel(new PanelImportar(this));
  }

  @Override
  public Table getTabla() {
    return getPanel().getTabla();
  }
}
