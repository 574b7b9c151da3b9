package wizard.view.panel;

import javax.swing.JPanel;
import javax.swing.JToolBar;

import wizard.view.Table;
import wizard.view.Vista;

/**
 * Panel de una vista del wizard: guarda su vista y entrega su tabla, su tabla base y su
 * barra de herramientas. Cada subclase arma sus componentes.
 */
public abstract class PanelWizard extends JPanel {
    private Vista vista;

    public PanelWizard() {
    }

    public PanelWizard(Vista vista) {
        this.vista = vista;
    }

    public Vista getVista() {
        return vista;
    }

    public abstract Table getTabla();

    public abstract Table getTblBase();

    public abstract JToolBar getToolBar();
}
