/*
 * Variant of the management panel for picking an entity: same split layout of base tabs and entity
 * table, but with the selection tool bar and a smaller key set. The PanelGestion constructor calls
 * the initComponents override here, once the tables have been built by the inherited
 * inicializaTablas.
 */
package wizard.view.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import procedimientos.Wizard;

import wizard.controller.ControladorGestion;
import wizard.view.VistaConsulta;
import wizard.view.VistaGestion;
import wizard.view.toolbar.ToolBarSeleccion;

public class PanelSeleccion extends PanelGestion {

    public PanelSeleccion(VistaGestion vista) {
        super(vista);
    }

    @Override
    protected void initComponents() {
        // Unlike the parent version there is no try/catch, so a failure here leaves the
        // constructor as an exception.
        setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        //Crear Split Panel
        JSplitPane panelTablas = new JSplitPane();
        panelTablas.setBorder(null);
        if (base.length() > 0) {
            panelTablas.setDividerLocation(260);
            TitlePanel titleBase = new TitlePanel(base, null, panelBase, BorderFactory.createEmptyBorder(4, 4, 0, 4));
            panelTablas.add(titleBase, JSplitPane.LEFT);
        } else {
            panelTablas.setDividerLocation(0);
        }
        TitlePanel titleDatos = new TitlePanel(tipoEntidad, null, panelDatos, BorderFactory.createEmptyBorder(4, 4, 0, 4));
        panelTablas.add(titleDatos, JSplitPane.RIGHT);
        setLayout(new BorderLayout());
        // The view must also be a VistaConsulta for this cast.
        toolBar = ToolBarSeleccion.getToolBar((VistaConsulta) getVista());
        add(toolBar, BorderLayout.NORTH);
        //Crear panel principal
        add(panelTablas, BorderLayout.CENTER);
        add(((ControladorGestion) getVista().getControlador()).crearPanelBotones(), BorderLayout.SOUTH);
    }

    @Override
    protected void tblEntidadKeyPressed(java.awt.event.KeyEvent evt) {
        // Delete and Insert have no case here, so those keys only reach procesarSelector below.
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_TAB: // tecla tabulador
                ((Component) evt.getSource()).transferFocus();
                break;
            case KeyEvent.VK_ENTER:
                ((ControladorGestion) getVista().getControlador()).modificarEntidad(getMetadatos());
                break;
            case KeyEvent.VK_ESCAPE:
                // The procedure is cast to Wizard here rather than Consulta.
                Wizard wizard = (Wizard) getVista().getControlador().getProcedimiento();
                if (wizard.canExit(evt)) {
                    wizard.cerrar();
                } else {
                    // When canExit refuses, returning skips the procesarSelector call.
                    return;
                }
                break;
        }
        ((ControladorGestion) getVista().getControlador()).procesarSelector();
    }
    @Override
    protected void mouseClicked(MouseEvent e) {
        int curRow = tblEntidad.rowAtPoint(new Point(e.getX(), e.getY()));
        // A click below the last row gives -1 and clears the selection; a left double click on a
        // row opens it for editing.
        if (curRow == -1) {
            tblEntidad.clearSelection();
            return;
        } else {
            if (SwingUtilities.isLeftMouseButton(e)) {
                if (e.getClickCount() == 2) {
                    ((ControladorGestion) getVista().getControlador()).modificarEntidad(getMetadatos());
                }
            }
        }
    }

}
