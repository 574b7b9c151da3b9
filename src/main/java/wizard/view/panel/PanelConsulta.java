/*
 * Builds the query screen: a split pane with the optional base table on the left and the entity
 * table on the right, the ToolBarConsulta toolbar above and the ControladorConsulta's buttons
 * below. The constructor fills the tables first and lays them out second, since initComponents
 * reads base, tipoEntidad and both scroll panes. Clicking the base table makes the controller call
 * procesarVistas; clicks and key presses on the entity table call procesarSelector, and Enter or a
 * left double-click first call visualizarEntidad. Before the entity data is loaded, the metadata
 * filter is merged with the controller's generated filter.
 */
package wizard.view.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import wizard.controller.ControladorConsulta;
import wizard.model.ModeloTabla;
import wizard.view.Table;
import wizard.view.VistaConsulta;
import wizard.view.toolbar.ToolBarConsulta;

public class PanelConsulta extends PanelWizard {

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
    protected Double total = 0.0;
    protected String query;
    protected int altoBase;
    protected int altoTotal;
    protected int anchoTotal = 250;
    protected int altoPanel = 400;
    protected int anchoPanel = 1000;

    public PanelConsulta(VistaConsulta vista) {
        this.vista = vista;
        inicializar();
    }

    //Metodos
    public void inicializar() {
        inicializaTablas();
        initComponents();
    }

    public void inicializaTablas() {
        try {

            // Without a BASE entry the exception is swallowed, so base stays empty and tblBase and
            // panelBase stay null; initComponents then gives the split pane no left side.
            this.base = this.getMetadatos().get("BASE").toString();
            this.tblBase = new Table();
            this.tblBase.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(java.awt.event.MouseEvent evt) {
                    tblBaseMouseClicked(evt);
                }
            });
            // The base table is built from the controller model's reference entity, not from the
            // main entity.
            this.panelBase = PanelBase.getPanelBase(tblBase, this.getVista().getControlador().getModelo().getReferencia(), this.getVista().getControlador().getMetadatos());
        } catch (Exception e) {
        }
        // Unlike BASE, a missing ENTIDAD entry is not caught and makes construction fail.
        tipoEntidad = this.getMetadatos().get("ENTIDAD").toString();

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

        try {
            // A missing TOTAL entry for the entity leaves totalizador empty and panelTotal null.
            totalizador = this.getMetadatos().get("TOTAL" + tipoEntidad.toUpperCase()).toString();
            this.panelTotal = PanelTotal.getPanelTotal(totalizador, total);
        } catch (Exception e) {
        }

        String filtro = "";
        try {
            // The key is FILTRO plus the upper-cased entity type; a missing key leaves filtro
            // empty.
            filtro = this.getMetadatos().get("FILTRO" + tipoEntidad.toUpperCase()).toString();
        } catch (Exception e) {
        }

        String generado = ((ControladorConsulta) this.getVista().getControlador()).generarFiltro();
        // Two non-empty parts are joined with and, so "a = 1" and "b = 2" give "a = 1 and b = 2";
        // a generated part alone replaces the empty filtro, and a metadata part alone is kept as
        // is.
        if (filtro.length() > 0 && generado.length() > 0) {
            filtro += " and " + generado;
        } else if (generado.length() > 0) {
            filtro = generado;
        }
        // The merged filter is written into the controller's metadata map, the same map passed to
        // getPanelDatos below; an empty result writes nothing.
        if (filtro.length() > 0) {
            this.getVista().getControlador().getMetadatos().put("FILTRO" + tipoEntidad.toUpperCase(), filtro);
        }

        ModeloTabla modelo = new ModeloTabla();

        // The entity table is loaded from the controller model's main entity.
        this.panelDatos = PanelDatos.getPanelDatos(tblEntidad, modelo, this.getVista().getControlador().getModelo().getEntidad(), this.getVista().getControlador().getMetadatos());
    }

    //Getters
    public int getAltoPanel() {
        // altoTotal is never assigned in this class, so the height is altoPanel, 400 by default.
        return altoPanel + altoTotal;
    }

    public int getAnchoPanel() {
        return anchoPanel;
    }

    @Override
    public VistaConsulta getVista() {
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
        // Null when the metadata has no BASE entry.
        return tblBase;
    }

    @Override
    public JToolBar getToolBar() {
        // Null until initComponents has created the toolbar.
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

        JSplitPane panelTablas = new JSplitPane();
        panelTablas.setBorder(null);
        // With a base table the divider sits 260 pixels in; with none it sits at 0 so the entity
        // table fills the pane.
        if (base.length() > 0) {
            panelTablas.setDividerLocation(260);
            TitlePanel titleBase = new TitlePanel(base, null, panelBase, BorderFactory.createEmptyBorder(4, 4, 0, 4));
            panelTablas.add(titleBase, JSplitPane.LEFT);
        } else {
            panelTablas.setDividerLocation(0);
        }
        TitlePanel titleDatos = new TitlePanel(tipoEntidad, null, panelDatos, BorderFactory.createEmptyBorder(4, 4, 0, 4));
        panelTablas.add(titleDatos, JSplitPane.RIGHT);
        this.setLayout(new BorderLayout());
        toolBar = ToolBarConsulta.getToolBar(this.getVista());
        this.add(toolBar, BorderLayout.NORTH);
        this.add(panelTablas, BorderLayout.CENTER);
        this.add(((ControladorConsulta) this.getVista().getControlador()).crearPanelBotones(), BorderLayout.SOUTH);
    }

    protected void tblBaseMouseEntered(java.awt.event.MouseEvent evt) {
        ((ControladorConsulta) this.getVista().getControlador()).procesarVistas();
    }

    protected void tblBaseMouseClicked(java.awt.event.MouseEvent evt) {
        ((ControladorConsulta) this.getVista().getControlador()).procesarVistas();
    }

    protected void tblBaseKeyTyped(java.awt.event.KeyEvent evt) {
        ((ControladorConsulta) this.getVista().getControlador()).procesarVistas();
    }

    protected void tblEntidadMouseClicked(java.awt.event.MouseEvent evt) {
        // Row handling runs first, so a click below the rows has already cleared the selection
        // when procesarSelector is called.
        mouseClicked(evt);
        ((ControladorConsulta) this.getVista().getControlador()).procesarSelector();
    }

    protected void tblEntidadKeyPressed(java.awt.event.KeyEvent evt) {
        // Enter opens the selected entity and Tab moves focus out of the table; every key, these
        // two included, then reaches procesarSelector.
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                ((ControladorConsulta) this.getVista().getControlador()).visualizarEntidad();
                break;
            case KeyEvent.VK_TAB:
                ((Component) evt.getSource()).transferFocus();
                break;
        }
        ((ControladorConsulta) this.getVista().getControlador()).procesarSelector();
    }

    protected void mouseClicked(MouseEvent e) {
        // A click below the last row clears the selection and skips visualizarEntidad.
        int curRow = tblEntidad.rowAtPoint(new Point(e.getX(), e.getY()));
        if (curRow == -1) {
            tblEntidad.clearSelection();
            return;
        }
        // Only a left double-click on a row opens it through visualizarEntidad.
        if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
            ((ControladorConsulta) this.getVista().getControlador()).visualizarEntidad();
        }
    }
}
