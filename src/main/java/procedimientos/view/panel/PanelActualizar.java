/*
 * Builds the update panel for one entity. Construction reads the entity type from the view's
 * metadata and has PanelDatos load that entity's rows into a new Table. It then lays out the
 * titled data grid in the centre and the controller's button panel at the bottom. The view's
 * controller must be a ControladorActualizacion, because both the data load and the button panel
 * are reached through that cast. The metadata must hold an "ENTIDAD" entry, or initialization
 * throws.
 */
package procedimientos.view.panel;

import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import procedimientos.controller.ControladorActualizacion;
import procedimientos.model.ModeloTabla;
import procedimientos.view.Table;
import procedimientos.view.VistaActualizacion;

public class PanelActualizar extends JPanel {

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
        // The view is stored before inicializar runs because both initialization steps reach the
        // metadata and the controller through getVista.
        this.vista = vista;
        this.inicializar();
    }

    /**
     * Inicializa la Tabla y los componentes del panel
     */
    public void inicializar() {
        // Tables are built first because initComponents wraps panelDatos and uses tipoEntidad, and
        // only inicializaTablas assigns them.
        this.inicializaTablas();
        this.initComponents();
    }

    /**
     * Inicializa la Tabla de la Entidad
     */
    public void inicializaTablas() {
        this.tipoEntidad = this.getMetadatos().get("ENTIDAD").toString();
        this.tblEntidad = new Table();
        ModeloTabla modelo = new ModeloTabla();
        // PanelDatos runs the entity query into the fresh ModeloTabla, sets it on tblEntidad and
        // returns the scroll pane that holds the table.
        this.panelDatos = PanelDatos.getPanelDatos(this.tblEntidad, modelo, ((ControladorActualizacion) this.getVista().getControlador()).getModelo().getEntidad(), this.getVista().getControlador().getMetadatos());
    }

    public int getAltoPanel() {
        // The reported height adds altoTotal, which this class never assigns, so with the defaults
        // it is 400 + 0 = 400.
        return altoPanel + this.altoTotal;
    }

    public int getAnchoPanel() {
        return anchoPanel;
    }

    public VistaActualizacion getVista() {
        return vista;
    }

    public HashMap getMetadatos() {
        return this.getVista().getMetadatos();
    }

    public Table getTabla() {
        return this.tblEntidad;
    }

    public JToolBar getToolBar() {
        return this.toolBar;
    }

    /**
     * @param altoPanel the altoPanel to set
     */
    public void setAltoPanel(int altoPanel) {
        this.altoPanel = altoPanel;
    }

    /**
     * @param anchoPanel the anchoPanel to set
     */
    public void setAnchoPanel(int anchoPanel) {
        this.anchoPanel = anchoPanel;
    }

    /**
     * Crea el panel de datos y el panel de botones de la VistaActualizacion
     */
    protected void initComponents() {
        this.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        TitlePanel titleDatos = new TitlePanel(this.tipoEntidad, null, this.panelDatos, BorderFactory.createEmptyBorder(4, 4, 0, 4));
        this.setLayout(new java.awt.BorderLayout());
        this.add(titleDatos, java.awt.BorderLayout.CENTER);
        this.add(((ControladorActualizacion) this.getVista().getControlador()).crearPanelBotones(), java.awt.BorderLayout.SOUTH);
    }
}
