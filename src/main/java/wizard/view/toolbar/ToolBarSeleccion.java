/*
 * Builds a selection toolbar holding a navigation panel from a new ControladorVcr for the view,
 * plus filter and clear-base-filter buttons bound to the controller's ActionMap; it applies no
 * RESTRINGE check.
 */
package wizard.view.toolbar;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JToolBar;

import wizard.controller.ControladorVcr;
import wizard.view.Boton;
import wizard.view.VistaConsulta;

public class ToolBarSeleccion {
	
    public static JToolBar getToolBar(VistaConsulta vista){        
        // ActionMap
        ActionMap actionMap = vista.getControlador().getActionMap();
        // Creando Herramientas
    	JButton btnFiltro = Boton.getButton("/Filtro.gif", "", "Filtrar Registros.", actionMap, "goFiltrar");
    	JButton btnAnularFiltro = Boton.getButton("/AnularFiltro.gif", "", "Anular Filtro Base.", actionMap, "goAnularFiltroBase");
    	// Any exception reading BASE, such as a null value failing on toString, disables clearing
    	// the base filter.
    	try{vista.getMetadatos().get("BASE").toString();}catch(Exception e){btnAnularFiltro.setEnabled(false);}
    	// Creando ToolBar
        JToolBar toolbar = new JToolBar();
        toolbar.add(new ControladorVcr(vista).getVcr().getPanel());
        toolbar.addSeparator();
        toolbar.add(btnFiltro);
        toolbar.add(btnAnularFiltro);
        return toolbar;
    }

}
