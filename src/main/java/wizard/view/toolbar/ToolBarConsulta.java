package wizard.view.toolbar;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JToolBar;

import wizard.controller.ControladorVcr;
import wizard.view.Boton;
import wizard.view.VistaConsulta;

/**
 * Builds the toolbar for a read-only query view: export, calculator, record navigation panel and
 * filter buttons.
 */
public class ToolBarConsulta {
	
    public static JToolBar getToolBar(VistaConsulta vista){
        // ActionMap
        ActionMap actionMap = vista.getControlador().getActionMap();
        // Controlar Comandos Restringidos
		String restringe = "";
		String[] operaciones = {};
        try {
            // A missing RESTRINGE entry or a failed lookup leaves operaciones empty, so no button
            // gets disabled.
            restringe = vista.getMetadatos().get("RESTRINGE").toString();
            operaciones = restringe.split(",");
        } catch(Exception e) {}
        // Creando Herramientas
    	JButton btnCalculador = Boton.getButton("/Calculador.gif", "", "Calculadora.", actionMap, "goCalculador");
    	JButton btnExportar = Boton.getButton("/Exportar.gif", "", "Exportar a Excel.", actionMap, "goExportar");
    	// The button has no text; its operation name for RESTRINGE is "Exportar".
    	btnExportar.setName("Exportar");
    	controlarRestringe(operaciones, btnExportar);
    	JButton btnFiltro = Boton.getButton("/Filtro.gif", "", "Filtrar Registros.", actionMap, "goFiltrar");
    	JButton btnAnularFiltro = Boton.getButton("/AnularFiltro.gif", "", "Anular Filtro Base.", actionMap, "goAnularFiltroBase");
    	// Only the presence of a BASE entry matters; if it is absent or null, toString throws and
    	// the button is disabled.
    	try{vista.getMetadatos().get("BASE").toString();}catch(Exception e){btnAnularFiltro.setEnabled(false);}
    	// Creando ToolBar
        JToolBar toolbar = new JToolBar();
        toolbar.add(btnExportar);
        toolbar.add(btnCalculador);
        toolbar.addSeparator();
        toolbar.add(new ControladorVcr(vista).getVcr().getPanel());
        toolbar.addSeparator();
        toolbar.add(btnFiltro);
        toolbar.add(btnAnularFiltro);
        return toolbar;
    }
    
    /**
     * Enables the button and then disables it if its name matches one entry exactly; matching is
     * case-sensitive and spaces are not trimmed.
     */
    private static void controlarRestringe(String[] operaciones, JButton boton){
    	boton.setEnabled(true);
    	String operacion = boton.getName();
    	for (int i = 0; i < operaciones.length; i++) {
    		if(operaciones[i].equals(operacion)){
    			boton.setEnabled(false);
    			break;
    		}
		}
    }

}
