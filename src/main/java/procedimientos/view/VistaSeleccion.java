package procedimientos.view;

import procedimientos.controller.Controlador;
import procedimientos.view.panel.PanelSeleccion;

/**
 * Administrar el panel de selección de entidades.
 * 
 */
public class VistaSeleccion extends VistaGestion {

    /**
     * Inicializar un panel de seleccion.
     * 
     * @param controlador
     */
    public VistaSeleccion( Controlador controlador ) {
        super( controlador );
    }


    public void inicializar() {
		// The panel is a PanelSeleccion while the inherited getters cast to PanelGestion, so they
		// work only if PanelSeleccion is a PanelGestion.
		setPanel( new PanelSeleccion( this ) );
    }

}
