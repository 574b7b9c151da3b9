/*
 * Builds the update screen's panel: the entity table in a titled scroll pane above the button
 * panel supplied by a ControladorImportacion. The constructor runs inicializaTablas before
 * initComponents, because the layout wraps the panelDatos and tipoEntidad that the first step
 * sets. The table contents come from PanelDatos.getPanelDatos, fed with the controller model's
 * entity and the controller's metadata map.
 */
package wizard.view.panel;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import wizard.controller.ControladorImportacion;
import wizard.model.ModeloTabla;
import wizard.view.Table;
import wizard.view.VistaActualizacion;

public class PanelActualizar extends PanelWizard {

    private VistaActualizacion vista;
    protected JToolBar toolBar;
    protected JScrollPane panelDatos;
    protected Table tblEntidad;
    protected String tipoEntidad = "";
    protected String query;
    protected int altoTotal;
    protected int anchoTotal = 250;
    protected int altoPanel = 400;
    protected int anchoPanel = 1000;

    public PanelActualizar(VistaActualizacion vista) {
        this.vista = vista;
        inicializar();
    }

    //Metodos
    public void inicializar() {
        inicializaTablas();
        initComponents();
    }

    public void inicializaTablas() {
        // The view's metadata must hold ENTIDAD; if it is missing, toString on the null value
        // throws and construction fails.
        tipoEntidad = getMetadatos().get("ENTIDAD").toString();
        this.tblEntidad = new Table();
        ModeloTabla modelo = new ModeloTabla();
        this.panelDatos = PanelDatos.getPanelDatos(tblEntidad, modelo, this.getVista().getControlador().getModelo().getEntidad(), this.getVista().getControlador().getMetadatos());
    }

    //Getters
    public int getAltoPanel() {
        // altoTotal is never assigned in this class, so this returns altoPanel alone, 400 by
        // default.
        return altoPanel + altoTotal;
    }

    public int getAnchoPanel() {
        return anchoPanel;
    }

    @Override
    public VistaActualizacion getVista() {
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

    //Setters
    public void setAltoPanel(int altoPanel) {
        this.altoPanel = altoPanel;
    }

    public void setAnchoPanel(int anchoPanel) {
        this.anchoPanel = anchoPanel;
    }

    protected void initComponents() {
        this.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        TitlePanel titleDatos = new TitlePanel(tipoEntidad, null, panelDatos, BorderFactory.createEmptyBorder(4, 4, 0, 4));
        this.setLayout(new BorderLayout());
        this.add(titleDatos, BorderLayout.CENTER);
        // The controller must be a ControladorImportacion; any other type throws
        // ClassCastException here.
        this.add(((ControladorImportacion) getVista().getControlador()).crearPanelBotones(), BorderLayout.SOUTH);
    }
}
