/*
 * Builds the toolbar for management views: the query toolbar's buttons plus a PanelRegistro and
 * buttons to select all, edit several records and copy, each bound by action key to the
 * controller's ActionMap. Metadata turns buttons off. RESTRINGE can disable export. A missing
 * MULTIPLES entry disables editing and copying, whose multiple editor reads the same entry, and a
 * missing BASE entry disables clearing the base filter.
 */
package procedimientos.view;

import java.util.HashMap;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JToolBar;

import procedimientos.controller.ControladorVcr;
import procedimientos.controller.ControladorVista;
import procedimientos.view.panel.PanelRegistro;

/** Clase para elaborar la Barra de Herramientas */
public class ToolBarGestion
{
    /** Toolbar para la implimentacion */
    public static JToolBar getToolBar(HashMap metadatos, ControladorVista gestion, VistaConsulta vista) 
    {
        ActionMap actionMap = gestion.getActionMap();
        //** leer Restricciones de Operaciones */
        String restringe = "";
        String[] operaciones = {};
        // Without a RESTRINGE entry the list stays empty and no operation is restricted.
        try { 
            restringe = metadatos.get("RESTRINGE").toString();
            operaciones = restringe.split(","); 
        } catch(Exception e){}
        //** Generar Boton para la Implimentacion */
        JButton btnCalculador = Boton.getButton("/Calculador.gif","","Calculadora.",actionMap,"goCalculador");
        JButton btnExportar = Boton.getButton("/Exportar.gif","","Exportar a Excel.",actionMap,"goExportar");
        //** verificar Restricción para la operación Exportar */
        controlarRestringe(operaciones,btnExportar,"Exportar");
        JButton btnFiltro = Boton.getButton("/Filtro.gif","","Filtrar Registros.",actionMap,"goFiltrar");
        
        JButton btnSelecTodo = Boton.getButton("/Seleccionar.gif","","Seleccionar Todo.",actionMap,"goSeleccionarTodo");
        JButton btnEditor = Boton.getButton("/Editor.gif","","Editar Registros.",actionMap,"goEditarRegistros");
        JButton btnCopiar = Boton.getButton("/Copiar.gif","","Copiar Registros.",actionMap,"goCopiarRegistros");
        JButton btnAnularFiltro = Boton.getButton("/AnularFiltro.gif","","Anular Filtro Base.",actionMap,"goAnularFiltroBase");
        
        // Each try is a presence test: the lookup yields null for a missing key, toString throws,
        // and the catch disables the matching button.
        try {metadatos.get("MULTIPLES").toString();} catch(Exception e) { btnEditor.setEnabled(false); btnCopiar.setEnabled(false);}
        try {metadatos.get("BASE").toString();} catch(Exception e){btnAnularFiltro.setEnabled(false);}

        //** Generar Barra de Herramientas */
        JToolBar toolbar = new JToolBar();
        //** anexar Botones al Panel Editor */
        toolbar.add(btnExportar);
        toolbar.add(btnCalculador);
        toolbar.addSeparator();
        // Each call creates its own PanelRegistro and ControladorVcr instances for the toolbar.
        toolbar.add(new PanelRegistro());
        toolbar.addSeparator();
        toolbar.add(new ControladorVcr(gestion,vista).getVista().getPanel());
        toolbar.addSeparator();
        
        // The selection, editing and copy actions form their own group between separators.
        toolbar.add(btnSelecTodo);
        toolbar.add(btnEditor);
        toolbar.add(btnCopiar);

        toolbar.addSeparator();
        toolbar.add(btnFiltro);
        toolbar.add(btnAnularFiltro);
         
        return (toolbar);
    }
    
    /* Restringir Operaciones Implementadas al compoennte */
    private static void controlarRestringe(String[] operaciones, JButton boton, String operacion)
    {
        // Follows the same rule as ToolBarConsulta: the button is enabled by default and disabled
        // on the first exact, case-sensitive match between its operation and an entry of RESTRINGE.
        boton.setEnabled(true);
        for(int i=0;i<operaciones.length;i++)
        {
            if(operaciones[i].equals(operacion))
            {
                boton.setEnabled(false);
                break;
            }
        }
    }
}
