/*
 * Wraps a PanelConsulta and exposes its tables and toolbar; the panel is built when the Vista
 * constructor calls inicializar, so these getters need the controller constructor.
 */
package procedimientos.view;

import javax.swing.JToolBar;

import procedimientos.controller.Controlador;
import procedimientos.view.panel.PanelConsulta;

/**
 * Administrar la ventana de consulta.
 * 
 */
public class VistaConsulta extends Vista {

    public VistaConsulta() {
    }


    /**
     * Inicializar el panel de consultas.
     * 
     * @param controlador
     */
    public VistaConsulta( Controlador controlador ) {
        super( controlador );
    }


    public void inicializar() {
		setPanel( new PanelConsulta( this ) );
    }


    /**
     * Casts the stored panel; subclasses that install another panel override these getters, as
     * VistaGestion does.
     */
    public Table getTabla() {
        return ( (PanelConsulta)getPanel( ) ).getTabla( );
    }


    public Table getTblBase() {
        return ( (PanelConsulta)getPanel( ) ).getTblBase( );
    }


    public JToolBar getToolBar() {
        return ( (PanelConsulta)getPanel( ) ).getToolBar( );
    }

}
