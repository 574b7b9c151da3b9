/*
 * Builds the toolbar for query views: export and calculator buttons, the record navigation panel
 * from ControladorVcr, and the filter buttons, each bound by key to an action in the controller's
 * ActionMap. Entries in the metadata map turn buttons off. RESTRINGE lists restricted operations,
 * which are checked against the export button, and a missing BASE entry disables the button that
 * clears the base filter.
 */
package procedimientos.view;

import java.util.HashMap;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JToolBar;

import procedimientos.controller.ControladorVcr;
import procedimientos.controller.ControladorVista;

/** Clase para elaborar la Barra de Herramientas */
public class ToolBarConsulta 
{
    /** Toolbar para la implimentacion */
    public static JToolBar getToolBar(HashMap metadatos, ControladorVista consulta, VistaConsulta vista)
    {
        ActionMap actionMap = consulta.getActionMap();
        //** leer Restricciones de Operaciones */
        String restringe = "";
        String[] operaciones = {};
        // A missing RESTRINGE entry leaves operaciones empty, so no operation is restricted.
        try{ 
            restringe = metadatos.get("RESTRINGE").toString();
            operaciones = restringe.split(","); 
        }catch(Exception e){}
        //** Generar Boton para la Implemetacion */
        JButton btnCalculador = Boton.getButton("/Calculador.gif","","Calculadora.",actionMap,"goCalculador");
        JButton btnExportar = Boton.getButton("/Exportar.gif","","Exportar a Excel.",actionMap,"goExportar");
        //** verificar Restricción para la operación Exportar */
        controlarRestringe(operaciones,btnExportar,"Exportar");
        JButton btnFiltro = Boton.getButton("/Filtro.gif","","Filtrar Registros.",actionMap,"goFiltrar");
        JButton btnAnularFiltro = Boton.getButton("/AnularFiltro.gif", "", "Anular Filtro Base.", actionMap, "goAnularFiltroBase");
        // This is a presence test: a missing BASE entry makes toString throw, and the catch
        // disables the button.
        try{metadatos.get("BASE").toString();}catch(Exception e){ btnAnularFiltro.setEnabled(false); }

        //** Generar Barra de Herramientas */
        JToolBar toolbar = new JToolBar();
        //** anexar Botones al Panel Editor */
        toolbar.add(btnExportar);
        toolbar.add(btnCalculador);
        toolbar.addSeparator();
        // A new ControladorVcr is created for each toolbar, and its view's panel sits between the
        // separators.
        toolbar.add(new ControladorVcr(consulta,vista).getVista().getPanel());
        toolbar.addSeparator();
        toolbar.add(btnFiltro);
        toolbar.add(btnAnularFiltro);

        return(toolbar);
    }
    
    /* Restringir Operaciones Implementadas aplicado al compoenente */
    private static void controlarRestringe(String[] operaciones, JButton boton, String operacion)
    {
        // Enables the button first, then disables it on the first entry equal to its operation.
        // Matching is case-sensitive and does not trim, so "A, B" yields the entry " B".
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
