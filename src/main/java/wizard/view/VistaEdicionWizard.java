/*
 * A view whose panel comes from its controller: inicializar installs that panel first, then
 * creates an Edicion around this view, which getEdicion returns.
 */
package wizard.view;

import wizard.controller.Controlador;
import wizard.controller.ControladorEdicionWizard;

public class VistaEdicionWizard extends Vista {

    private Edicion edicion;

    public VistaEdicionWizard() {
    }

    public VistaEdicionWizard(Controlador controlador) {
        super(controlador);
    }

    @Override
    public void inicializar() {
        // The cast requires a ControladorEdicionWizard, although the constructor accepts any
        // Controlador.
        setPanel(((ControladorEdicionWizard) getControlador()).getPanel());
        edicion = new Edicion(this);
    }

    public Edicion getEdicion() {
        return edicion;
    }
}
