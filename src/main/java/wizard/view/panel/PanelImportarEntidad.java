/*
 * Import panel whose initialization steps are declared here as overrides with the same steps as
 * PanelImportar.
 */
package wizard.view.panel;

import wizard.model.ModeloTabla;
import wizard.view.Table;
import wizard.view.VistaImportacion;

public class PanelImportarEntidad extends PanelImportar {

    public PanelImportarEntidad(VistaImportacion vista) {
        // The super constructor runs inicializar, which builds the table and components once.
        super(vista);
    }

    @Override
    public void inicializar() {
        inicializaTablas();
        initComponents();
    }

    @Override
    public void inicializaTablas() {
        // Read from the view's metadata, which is reached through the vista field set by the
        // PanelImportar constructor.
        tipoEntidad = getMetadatos().get("ENTIDAD").toString();
        tblEntidad = new Table();
        ModeloTabla modelo = new ModeloTabla();
        panelDatos = PanelDatos.getPanelDatos(tblEntidad, modelo, getVista().getControlador().getModelo().getEntidad(), getVista().getControlador().getMetadatos());
    }
}
