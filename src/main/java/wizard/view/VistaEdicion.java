/*
 * A view tied to a ControladorEdicion: inicializar creates an EdicionEntidad around this view,
 * keeps it, and installs the panel that object supplies, while isDebil asks the controller.
 */
package wizard.view;

import wizard.controller.ControladorEdicion;

public class VistaEdicion extends Vista {

    private EdicionEntidad edicion;

    public VistaEdicion() {
    }

    public VistaEdicion(ControladorEdicion controlador) {
        super(controlador);
    }

    public boolean isDebil() {
        // The cast assumes the view was built with a ControladorEdicion.
        return ((ControladorEdicion) getControlador()).isDebil();
    }

    @Override
    public void inicializar() {
        System.out.println("Inicializar Vista ...");
        edicion = new EdicionEntidad(this);
        setPanel(edicion.getPanelEdicion());
    }

    public EdicionEntidad getEdicion() {
        return edicion;
    }
}
