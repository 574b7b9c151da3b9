/*
 * A VistaGestion variant whose inicializar installs a PanelSeleccion instead, keeping the
 * inherited table and toolbar getters.
 */
package wizard.view;

import wizard.controller.Controlador;
import wizard.view.panel.PanelSeleccion;

public class VistaSeleccion extends VistaGestion {

    public VistaSeleccion(Controlador controlador) {
        super(controlador);
    }

    @Override
    public void inicializar() {
        setPanel(new PanelSeleccion(this));
    }
}
