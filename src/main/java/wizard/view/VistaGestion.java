/*
 * A query view that, on inicializar, logs the entity name held in the view's metadata and installs
 * a PanelGestion; its table, base table and toolbar are then read from that panel.
 */
package wizard.view;

import javax.swing.JToolBar;

import wizard.controller.Controlador;
import wizard.view.panel.PanelGestion;

public class VistaGestion extends VistaConsulta {

    public VistaGestion() {
    }

    public VistaGestion(Controlador controlador) {
        super(controlador);
    }

    @Override
    public void inicializar() {
        // The ENTIDAD entry of the metadata is only printed here, not used to build the panel.
        System.out.println("Inicializar Vista Gestion ..." + getMetadatos().get("ENTIDAD"));
        setPanel(new PanelGestion(this));
    }

    @Override
    public Table getTabla() {
        return getPanel().getTabla();
    }

    @Override
    public Table getTblBase() {
        return getPanel().getTblBase();
    }

    @Override
    public JToolBar getToolBar() {
        return getPanel().getToolBar();
    }
}
