package procedimientos.view;

import procedimientos.controller.ControladorEdicion;

/**
 * Administrar el panel de edicion.
 *
 */
public class VistaEdicion extends Vista {

	private EdicionEntidad edicion;


	/**
	 * Instanciar una vista de edicion.
	 *
	 */
	public VistaEdicion() {
	}


	/**
	 * Inicializar un panel de edicion.
	 *
	 * @param controlador
	 */
	public VistaEdicion( ControladorEdicion controlador ) {
		super( controlador );
	}


	public boolean isDebil() {
		// Only valid when the controller is a ControladorEdicion; the no-argument constructor
		// leaves it null.
		return ( (ControladorEdicion)getControlador( ) ).isDebil( );
	}


	public void inicializar() {
		// edicion is assigned here during the superclass constructor; a field initializer on it
		// would run afterwards and overwrite it.
		edicion = new EdicionEntidad( this );
		setPanel( edicion.getPanelEdicion( ) );
	}


	public EdicionEntidad getEdicion() {
		return edicion;
	}

}
