package procedimientos.view;

import procedimientos.controller.Controlador;
import procedimientos.view.panel.PanelImportar;

/**
 * Administrar la ventana de importacion.
 *
 */
public class VistaImportacion extends Vista {

    public VistaImportacion() {
    }


    /**
     * Inicializar un panel de importacion.
     *
     * @param controlador
     */
    public VistaImportacion( Controlador controlador ) {
        super( controlador );
    }


    public void inicializar() {
		setPanel( new PanelImportar( this ) );
    }


    public Table getTabla() {
        // Same cast rule as the other views: valid only for the panel built in inicializar.
        return ( (PanelImportar)getPanel( ) ).getTabla( );
    }

}
