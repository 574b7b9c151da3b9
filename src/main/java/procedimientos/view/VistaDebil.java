package procedimientos.view;

import procedimientos.controller.ControladorDebil;
import procedimientos.view.panel.PanelDebil;

/**
 * Administrar el panel de edicion para entidades debiles: tabla con la información.
 *
 */
public class VistaDebil extends Vista {

    public VistaDebil() {
    }


    public VistaDebil( ControladorDebil controlador ) {
        super( controlador );
    }


    public void inicializar() {
	// Runs from the superclass constructor, so PanelDebil receives a view whose own constructor
	// has not finished yet.
	setPanel( new PanelDebil( this ) );
    }


    public Table getTabla() {
        return ( (PanelDebil)getPanel( ) ).getTabla( );
    }

}
