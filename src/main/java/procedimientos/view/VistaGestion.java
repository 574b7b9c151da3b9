/*
 * Swaps the inherited query panel for a PanelGestion and redirects the table and toolbar getters
 * to it.
 */
package procedimientos.view;

import javax.swing.JToolBar;

import procedimientos.controller.Controlador;
import procedimientos.view.panel.PanelGestion;

/**
 * Administrar la ventana de gestion.
 * 
 */
public class VistaGestion extends VistaConsulta {

    public VistaGestion() {
    }


    public VistaGestion( Controlador controlador ) {
        super( controlador );
    }


    /**
     * Runs from the Vista constructor through dynamic dispatch, so VistaConsulta's inicializar
     * never runs for this class.
     */
    public void inicializar() {
		setPanel( new PanelGestion( this ) );
    }


	public Table getTabla() {
		return ( (PanelGestion)getPanel( ) ).getTabla( );
	}


	public Table getTblBase() {
		return ( (PanelGestion)getPanel( ) ).getTblBase( );
	}


	public JToolBar getToolBar() {
		return ( (PanelGestion)getPanel( ) ).getToolBar( );
	}

}
