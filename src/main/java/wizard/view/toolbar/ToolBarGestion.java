/*
 * Builds a Swing toolbar for a management view, binding each button to an action key in the view
 * controller's ActionMap. The view's metadata sets which buttons start disabled: RESTRINGE lists
 * operations to block, and MULTIPLES and BASE gate editing, copying and clearing the base filter.
 * getToolBar reads the metadata, creates the buttons, applies those checks and then adds
 * everything in a fixed order.
 */
package wizard.view.toolbar;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JToolBar;

import wizard.view.Boton;
import wizard.view.VistaConsulta;

public class ToolBarGestion {
	
	public static JToolBar getToolBar(VistaConsulta vista){
        // ActionMap
        ActionMap actionMap = vista.getControlador().getActionMap();
        // Controlar Comandos Restringidos
		String restringe = "";
		String[] operaciones = {};
        // Any exception here, such as a null RESTRINGE value failing on toString, is swallowed and
        // leaves operaciones empty, so nothing is restricted.
        try {
            restringe = vista.getMetadatos().get("RESTRINGE").toString();
            // For example, "Exportar,Filtrar" yields {"Exportar", "Filtrar"}, but "Exportar,
            // Filtrar" yields " Filtrar" with a leading space.
            operaciones = restringe.split(",");
        } catch(Exception e) {}
        // Creando Herramientas
    	JButton btnCalculador = Boton.getButton("/Calculador.gif", "", "Calculadora.", actionMap, "goCalculador");
    	JButton btnExportar = Boton.getButton("/Exportar.gif", "", "Exportar a Excel.", actionMap, "goExportar");
    	// The button has no text; its operation name for RESTRINGE is "Exportar".
    	btnExportar.setName("Exportar");
    	// Only the export button is checked against RESTRINGE.
    	controlarRestringe(operaciones, btnExportar);
    	JButton btnFiltro = Boton.getButton("/Filtro.gif", "", "Filtrar Registros.", actionMap, "goFiltrar");
    	JButton btnSelecTodo = Boton.getButton("/Seleccionar.gif", "", "Seleccionar Todo.", actionMap, "goSeleccionarTodo");
    	JButton btnEditor = Boton.getButton("/Editor.gif", "", "Editar Registros.", actionMap, "goEditarRegistros");
    	JButton btnCopiar = Boton.getButton("/Copiar.gif", "", "Copiar Registros.", actionMap, "goCopiarRegistros");
    	JButton btnAnularFiltro = Boton.getButton("/AnularFiltro.gif", "", "Anular Filtro Base.", actionMap, "goAnularFiltroBase");
    	// Editing and copying are enabled only when MULTIPLES is present, whatever its value.
    	try{vista.getMetadatos().get("MULTIPLES").toString();}catch(Exception e){btnEditor.setEnabled(false); btnCopiar.setEnabled(false);}
    	// Clearing the base filter is disabled whenever reading BASE throws.
    	try{vista.getMetadatos().get("BASE").toString();}catch(Exception e){btnAnularFiltro.setEnabled(false);}
    	// Creando ToolBar
        JToolBar toolbar = new JToolBar();
        toolbar.add(btnExportar);
        toolbar.add(btnCalculador);
        toolbar.addSeparator();
        toolbar.addSeparator();
        toolbar.add(btnSelecTodo);
        toolbar.add(btnEditor);
        toolbar.add(btnCopiar);
        toolbar.addSeparator();
        toolbar.add(btnFiltro);
        toolbar.add(btnAnularFiltro);
        return toolbar;
	}
	
	/**
	 * Enables the button first, then disables it on an exact, case-sensitive match of its name
	 * against any entry; an empty array leaves it enabled.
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
