/*
 * Builds the consultation panel: an optional base table on the left of a split pane, the entity's
 * data table on the right, a toolbar on top and the controller's buttons at the bottom.
 * inicializaTablas must run before initComponents, because the layout reads the base name, tables
 * and panes it sets. The data filter is merged from metadata and from the controller's parameters,
 * then written into the controller's metadata, where PanelDatos reads it. Mouse and key events on
 * both tables are forwarded to the view's controller, which must be a ControladorConsultaX.
 */
package procedimientos.view.panel;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import procedimientos.controller.ControladorConsultaX;
import procedimientos.controller.ControladorVista;
import procedimientos.model.ModeloTabla;
import procedimientos.view.Table;
import procedimientos.view.ToolBarConsulta;
import procedimientos.view.VistaConsulta;

public class PanelConsulta extends JPanel {

    private VistaConsulta vista;
    protected JToolBar toolBar;
    protected JScrollPane panelBase;
    protected JScrollPane panelDatos;
    protected JPanel panelTotal;
    protected Table tblBase;
    protected Table tblEntidad;
    protected Table tblTotal;
    protected String tipoEntidad = "";
    protected String base = "";
    protected String totalizador = "";
    protected Double total = (double) 0;
    protected String query;
    protected int altoBase;
    protected int altoTotal;
    protected int anchoTotal = 250;
    protected int altoPanel = 400;
    protected int anchoPanel = 1000;

    public PanelConsulta(VistaConsulta vista) {
        this.vista = vista;

        this.inicializar();

    }

    /**
     * Inicializa todas las Tablas para que esten en cascada
     */
    public void inicializar() {
        this.inicializaTablas();
        this.initComponents();
    }

    /**
     * Inicializa todas las Tablas para que esten en cascada
     */
    public void inicializaTablas() {


        // Inicializa Tabla Base
        try {
            // If BASE is absent, toString on null throws and the whole block is skipped; base
            // stays "", so initComponents leaves out the left pane and tblBase stays null.
            this.base = this.getMetadatos().get("BASE").toString();
            this.tblBase = new Table();
            this.tblBase.addMouseListener(new java.awt.event.MouseAdapter() {

                public void mouseClicked(java.awt.event.MouseEvent evt) {
                    // A click on a base row makes the controller reprocess the dependent views.
                    tblBaseMouseClicked(evt);
                }
            });
            // The reference entity, not the main entity, drives the base query, and its metadata
            // is filled from that result.
            this.panelBase = PanelBase.getPanelBase(this.tblBase, ((ControladorConsultaX) this.getVista().getControlador()).getModelo().getReferencia(), this.getVista().getControlador().getMetadatos());
        } catch (Exception e) {
        } // El objeto Metadatos no tiene definida una Tabla Base

        // Inicializa el resto de Tablas 
        this.tipoEntidad = this.getMetadatos().get("ENTIDAD").toString();
        this.tblEntidad = new Table();
        this.tblEntidad.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                tblEntidadKeyPressed(evt);
            }
        });
        this.tblEntidad.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblEntidadMouseClicked(evt);
            }
        });
        // Panel de totales, si los Metadatos lo definen
        try {
            // The key is "TOTAL" plus the upper-cased type, so type "gasto" looks up "TOTALGASTO";
            // if the key is absent, panelTotal stays null.
            this.totalizador = this.getMetadatos().get("TOTAL" + this.tipoEntidad.toUpperCase()).toString();
            this.panelTotal = PanelTotal.getPanelTotal(this.totalizador, this.total);
        } catch (Exception e) {
        }


        String filtro = "";
        try {
            filtro = this.getMetadatos().get("FILTRO" + this.tipoEntidad.toUpperCase()).toString();
        } catch (Exception e) {
        }

        String filtroParametros = ((ControladorConsultaX) this.getVista().getControlador()).generarFiltro();
        // When both parts are present they are joined as "A AND B"; otherwise they are
        // concatenated, so "" with "x=1" gives "x=1", and two empty parts stay empty.
        if (filtro.length() > 0 && filtroParametros.length() > 0) {
            filtro += " AND " + filtroParametros;
        } else {
            filtro += filtroParametros;
        }

        if (filtro.length() > 0) {
            // The filter is written only when non-empty, so with no filter the existing entry is
            // left untouched.
            this.getVista().getControlador().getMetadatos().put("FILTRO" + this.tipoEntidad.toUpperCase(), filtro);
        }

        ModeloTabla modelo = new ModeloTabla();
        // PanelDatos reads "FILTRO" plus the type from this same controller map, so the merged
        // filter reaches the query.
        this.panelDatos = PanelDatos.getPanelDatos(this.tblEntidad, modelo, ((ControladorConsultaX) this.getVista().getControlador()).getModelo().getEntidad(), this.getVista().getControlador().getMetadatos());

    }

    public int getAltoPanel() {
        // altoTotal is never assigned here, so with the defaults this returns 400.
        return altoPanel + this.altoTotal;
    }

    public int getAnchoPanel() {
        return anchoPanel;
    }

    public VistaConsulta getVista() {
        return vista;
    }

    public HashMap getMetadatos() {
        return this.getVista().getMetadatos();
    }

    public Table getTabla() {
        return this.tblEntidad;
    }

    public Table getTblBase() {
        return this.tblBase;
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
     * Crea el conjunto de Vistas y TablePanel de la VistaConsulta
     */
    protected void initComponents() {

        this.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        JSplitPane panelTablas = new JSplitPane();
        panelTablas.setBorder(null);
        // A 260-pixel divider gives the base table its left column; without a base, the divider at
        // 0 collapses the left side.
        if (this.base.length() > 0) {
            panelTablas.setDividerLocation(260);
            TitlePanel titleBase = new TitlePanel(this.base, null, this.panelBase, BorderFactory.createEmptyBorder(4, 4, 0, 4));
            panelTablas.add(titleBase, JSplitPane.LEFT);
        } else {
            panelTablas.setDividerLocation(0);
        }
        TitlePanel titleDatos = new TitlePanel(this.tipoEntidad, null, this.panelDatos, BorderFactory.createEmptyBorder(4, 4, 0, 4));
        panelTablas.add(titleDatos, JSplitPane.RIGHT);

        this.setLayout(new java.awt.BorderLayout());
        // toolBar is assigned only here, so getToolBar returns null until initComponents has run.
        this.toolBar = ToolBarConsulta.getToolBar(this.getMetadatos(), ((ControladorVista) this.getVista().getControlador()), this.getVista());
        this.add(this.toolBar, java.awt.BorderLayout.NORTH);

        this.add(panelTablas, java.awt.BorderLayout.CENTER);
        this.add(((ControladorConsultaX) this.getVista().getControlador()).crearPanelBotones(), java.awt.BorderLayout.SOUTH);
    }

    protected void tblBaseMouseEntered(java.awt.event.MouseEvent evt) {
        ((ControladorConsultaX) this.getVista().getControlador()).procesarVistas();
    }

    protected void tblBaseMouseClicked(java.awt.event.MouseEvent evt) {
        ((ControladorConsultaX) this.getVista().getControlador()).procesarVistas();
    }

    protected void tblBaseKeyTyped(java.awt.event.KeyEvent evt) {
        ((ControladorConsultaX) this.getVista().getControlador()).procesarVistas();
    }

    protected void tblEntidadMouseClicked(MouseEvent evt) {
        // Double-click handling runs first; selector processing then runs on every click,
        // including clicks outside any row.
        this.mouseClicked(evt);
        ((ControladorConsultaX) this.getVista().getControlador()).procesarSelector();

    }

    /**
     * Atrapa el teclado para recoger la tecla ENTER, o hacer el tab en vez del intro.
     * @param evt KeyEvent
     */
    protected void tblEntidadKeyPressed(java.awt.event.KeyEvent evt) {
        // TAB hands focus to the next component and ENTER opens the entity; procesarSelector runs
        // after every key, these two included.
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_TAB:
                ((JComponent) evt.getSource()).transferFocus();
                break;
            case KeyEvent.VK_ENTER:
                ((ControladorConsultaX) this.getVista().getControlador()).visualizarEntidad();
                break;
        }
        ((ControladorConsultaX) this.getVista().getControlador()).procesarSelector();

    }

    /**
     * @param e MouseEvent
     */
    protected void mouseClicked(MouseEvent e) {
        int curRow = this.tblEntidad.rowAtPoint(new Point(e.getX(), e.getY()));
        // rowAtPoint gives -1 for a point below the last row; the selection is then cleared and no
        // entity is opened.
        if (curRow == -1) {
            this.tblEntidad.clearSelection();
            return;
        }
        if (SwingUtilities.isLeftMouseButton(e)) {
            // Only a left-button double click on a row opens the entity.
            if (e.getClickCount() == 2) {
                ((ControladorConsultaX) this.getVista().getControlador()).visualizarEntidad();
            }
        }
    }
}
