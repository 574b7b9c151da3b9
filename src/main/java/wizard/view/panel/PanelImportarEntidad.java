package wizard.view.panel;

import wizard.model.ModeloTabla;
import wizard.view.Table;
import wizard.view.VistaImportacion;

/**
 * Variant of PanelImportar that builds its table the same way.
 */
public class PanelImportarEntidad extends PanelImportar {

    public PanelImportarEntidad(VistaImportacion vista) {
        super(vista);
        // The super constructor already ran inicializar, so this builds the table and components a
        // second time and adds the components to the panel again.
        inicializar();
    }

    @Override
    public void inicializar() {
        inicializaTablas();
        initComponents();
    }

    @Override
    public void inicializaTablas() {
        tipoEntidad = getMetadatos().get("ENTIDAD").toString();
        tblEntidad = new Table();
        ModeloTabla modelo = new ModeloTabla();
        panelDatos = PanelDatos.getPanelDatos(tblEntidad, modelo, getVista().getControlador().getModelo().getEntidad(), getVista().getControlador().getMetadatos());
    }
}
