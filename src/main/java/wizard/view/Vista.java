/*
 * Abstract base for views: it holds a controller and a wizard panel. Its tabla, tblBase and
 * toolbar getters read from that panel, so the panel must be set first, normally by a subclass's
 * inicializar.
 */
package wizard.view;

import java.util.HashMap;

import javax.swing.JToolBar;

import wizard.controller.Controlador;
import wizard.view.panel.PanelWizard;

public abstract class Vista {
    private Controlador controlador;
    private PanelWizard panel;

    public Vista() {
    }

    public Vista(Controlador controlador) {
        this.controlador = controlador;
        // inicializar runs inside the superclass constructor, before the subclass's own field
        // initializers and constructor body.
        inicializar();
    }

    public abstract void inicializar();

    public Controlador getControlador() {
        return controlador;
    }

    public void setControlador(Controlador controlador) {
        this.controlador = controlador;
    }

    public HashMap getMetadatos() {
        return getControlador().getMetadatos();
    }

    public PanelWizard getPanel() {
        return panel;
    }

    public void setPanel(PanelWizard panel) {
        this.panel = panel;
    }

    public Table getTabla() {
        return getPanel().getTabla();
    }
     public Table getTblBase() {
        return getPanel().getTblBase();
    }

    public JToolBar getToolBar() {
        return getPanel().getToolBar();
    }
}
