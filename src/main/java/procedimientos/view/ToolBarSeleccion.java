/*
 * Builds the reduced toolbar for selection views: the record navigation panel from a new
 * ControladorVcr, plus the filter and clear-base-filter buttons bound to the controller's
 * ActionMap. RESTRINGE is not read here, so no button is disabled by restriction.
 */
package procedimientos.view;

import java.util.HashMap;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JToolBar;

import procedimientos.controller.ControladorVcr;
import procedimientos.controller.ControladorVista;

/** Clase para elaborar la Barra de Herramientas */
public class ToolBarSeleccion 
{
    /** Toolbar para la implimentacion */
    public static JToolBar getToolBar(HashMap metadatos, ControladorVista consulta, VistaConsulta vista)
    {
        ActionMap actionMap = consulta.getActionMap();
        //** Generar Boton para la Implemetacion */
        JButton btnFiltro = Boton.getButton("/Filtro.gif", "", "Filtrar Registros.", actionMap, "goFiltrar");
        JButton btnAnularFiltro = Boton.getButton("/AnularFiltro.gif", "", "Anular Filtro Base.", actionMap, "goAnularFiltroBase");
        // Disables clearing the base filter when the metadata has no BASE entry.
        try{metadatos.get("BASE").toString();}catch(Exception e){ btnAnularFiltro.setEnabled(false); }
        //** Generar Barra de Herramientas */
        JToolBar toolbar = new JToolBar();
        //** anexar Botones al Panel Editor */
        toolbar.add(new ControladorVcr(consulta,vista).getVista().getPanel());
        toolbar.addSeparator();
        toolbar.add(btnFiltro);
        toolbar.add(btnAnularFiltro);

        return(toolbar);
    }
}
