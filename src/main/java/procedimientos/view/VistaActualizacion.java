package procedimientos.view;

import procedimientos.controller.Controlador;
import procedimientos.view.panel.PanelActualizar;

/**
 * Administrar la ventana de actualizacion.
 *
 */
public class VistaActualizacion extends Vista {

    public VistaActualizacion() {
    }


    /**
     * Inicializar el panel de actualizacion.
     *
     * @param controlador
     */
    public VistaActualizacion( Controlador controlador ) {
        super( controlador );
    }


    @Override
    public void inicializar() {
		setPanel( new PanelActualizar( this ) );
    }


	public Table getTabla() {
		// The cast holds only while inicializar is the one that set the panel; replacing it with
		// another JPanel makes this throw ClassCastException.
		return ( (PanelActualizar)getPanel( ) ).getTabla( );
	}

}
