/*
 * Shows one entity's rows in a titled table with the import controller's button panel below, for
 * an import view. The constructor stores the view before calling inicializar, because
 * inicializaTablas and initComponents read the metadata, model and controller through getVista.
 * There is no base table pane and no split pane; the entity table fills the center.
 */
package wizard.view.panel;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;

import wizard.controller.ControladorImportacion;
import wizard.model.ModeloTabla;
import wizard.view.Table;
import wizard.view.VistaImportacion;

public class PanelImportar extends PanelWizard {

    /**
     * getVista is overridden to return this field, so every getVista call in this class and its
     * subclasses reads it.
     */
    private VistaImportacion vista;
    protected javax.swing.JToolBar toolBar;
    protected javax.swing.JScrollPane panelDatos;
    protected Table tblEntidad;
    protected java.lang.String tipoEntidad = "";
    protected String query;
    protected int altoTotal;
    protected int anchoTotal = 250;
    protected int altoPanel = 400;
    protected int anchoPanel = 1000;

    public PanelImportar(VistaImportacion vista) {
        // Must be set before inicializar, which reaches the metadata through getVista.
        this.vista = vista;
        inicializar();
    }

    public void inicializar() {
        inicializaTablas();
        initComponents();
    }

    public void inicializaTablas() {
        // A missing ENTIDAD key makes get return null and toString throw out of the constructor.
        tipoEntidad = getMetadatos().get("ENTIDAD").toString();
        tblEntidad = new Table();
        ModeloTabla modelo = new ModeloTabla();
        panelDatos = PanelDatos.getPanelDatos(tblEntidad, modelo, getVista().getControlador().getModelo().getEntidad(), getVista().getControlador().getMetadatos());
    }

    public int getAltoPanel() {
        // altoTotal is not set here, so with the defaults this is 400 + 0 = 400.
        return altoPanel + altoTotal;
    }

    public int getAnchoPanel() {
        return anchoPanel;
    }

    @Override
    public VistaImportacion getVista() {
        return vista;
    }

    public HashMap getMetadatos() {
        return getVista().getMetadatos();
    }

    @Override
    public Table getTabla() {
        return tblEntidad;
    }

    @Override
    public Table getTblBase() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public JToolBar getToolBar() {
        return toolBar;
    }

    public void setAltoPanel(int altoPanel) {
        this.altoPanel = altoPanel;
    }

    public void setAnchoPanel(int anchoPanel) {
        this.anchoPanel = anchoPanel;
    }

    protected void initComponents() {
        setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
            //El Panel de Datos contiene la tabla entidad
            TitlePanel titleDatos = new TitlePanel(tipoEntidad, null, panelDatos, BorderFactory.createEmptyBorder(4, 4, 0, 4));
            setLayout(new BorderLayout());
            add(titleDatos, BorderLayout.CENTER);
            // The view's controller must be a ControladorImportacion for this cast to hold.
            add(((ControladorImportacion)getVista().getControlador()).crearPanelBotones(), BorderLayout.SOUTH);
    }
}
