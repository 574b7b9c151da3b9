/*
 * A view that installs a PanelConsulta on inicializar and forwards requests for its main table,
 * base table and toolbar to that panel.
 */
package wizard.view;

import javax.swing.JToolBar;

import wizard.controller.Controlador;
import wizard.view.panel.PanelConsulta;

public class VistaConsulta extends Vista {

  public VistaConsulta() {
  }

  public VistaConsulta(Controlador controlador) {
    super(controlador);
  }

  @Override
  public void inicializar() {
    setPanel(new PanelConsulta(this));
  }

  @Override
  public Table getTabla() {
    return getPanel().getTabla();
  }

  @Override
  public Table getTblBase() {
    return getPanel().getTblBase();
  }

  /**
   * Each getter reads the current panel, so results follow whichever panel was set last.
   */
  @Override
  public JToolBar getToolBar() {
    return getPanel().getToolBar();
  }
}
