/*
 * Builds a management panel around an entity table: optional tabs of base tables on the left of a
 * split pane, the entity table on the right, a tool bar above and the controller's button panel
 * below. The constructor runs inicializaTablas before initComponents, so the tables and scroll
 * panes exist before they are laid out. Text in the view's metadata under BASE, ENTIDAD, FILTRO
 * plus entity and TOTAL plus entity decides which parts are built. Clicks, focus changes and keys
 * on the tables go to the ControladorGestion, and procesarTab passes the selected tab index to the
 * ModeloGestion.
 */
package wizard.view.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import procedimientos.Consulta;

import wizard.controller.Controlador;
import wizard.controller.ControladorGestion;
import wizard.model.ModeloGestion;
import wizard.model.ModeloTabla;
import wizard.view.Table;
import wizard.view.VistaConsulta;
import wizard.view.VistaGestion;
import wizard.view.toolbar.ToolBarGestion;

public class PanelGestion extends PanelWizard {

    /**
     * Entity name from the ENTIDAD metadata; used as the right pane's title and, upper-cased, as
     * the suffix of the FILTRO and TOTAL keys.
     */
    protected String tipoEntidad = "";
    /**
     * Comma-separated base table names from the BASE metadata; left empty when that key is absent,
     * which hides the left pane.
     */
    protected String base = "";
    protected String totalizador = "";
    protected Double total = 0.0;
    protected String query;
    protected int altoBase;
    protected int altoTotal;
    protected int anchoTotal = 250;
    protected int altoPanel = 400;
    protected int anchoPanel = 1000;
    protected JToolBar toolBar;
    protected JTabbedPane panelBase;
    protected JScrollPane panelDatos;
    protected JPanel panelTotal;
    /**
     * One table per base name, filled in tab order; there is room for three names.
     */
    protected Table[] tblBases = new Table[3];
    /**
     * Base table of the selected tab; starts as the first one and is replaced by procesarTab.
     */
    protected Table tblBase;
    protected Table tblEntidad;
    protected ModeloTabla modeloTabla = new ModeloTabla();
    protected Table tblTotal;

    /**
     * inicializar is overridable, so a subclass's initComponents runs here, before the subclass
     * constructor body.
     */
    public PanelGestion(VistaGestion vista) {
        super(vista);
        inicializar();
    }

    public void inicializar() {
        System.out.println("Inicializar Panel gestion ...");
        inicializaTablas();
        System.out.println("Inicializar Componentes Panel gestion ...");
        initComponents();
        System.out.println("Finaliza Inicializar Panel gestion ...");
    }

    public void inicializaTablas() {
        System.out.println("Inicializar Tablas ...");
        try {
            // A missing BASE key makes toString throw; the empty catch then leaves base empty and
            // panelBase null.
            base = getMetadatos().get("BASE").toString();
            panelBase = crearPanelBase();
        } catch (Exception e) {
        }
        // Unlike BASE, ENTIDAD is not guarded: if the key is absent, get returns null and the
        // exception leaves the constructor.
        tipoEntidad = getMetadatos().get("ENTIDAD").toString();
        System.out.println("Inicializar Tabla Entidad ..." + tipoEntidad);
        tblEntidad = new Table();
        tblEntidad.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                tblEntidadKeyPressed(evt);
            }
        });
        tblEntidad.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                tblEntidadMouseClicked(evt);
            }
        });
        String filtro = "";
        try {
            // For entity "cliente" the key is "FILTROCLIENTE"; without it the filter stays empty.
            filtro = getMetadatos().get("FILTRO" + tipoEntidad.toUpperCase()).toString();
        } catch (Exception e) {
        }
        if (filtro.length() > 0) {
            // A non-empty filter is copied into the controller's metadata under the same key
            // before the data pane is built.
            getVista().getControlador().getMetadatos().put("FILTRO" + tipoEntidad.toUpperCase(),filtro);
        }
        ModeloTabla modelo = new ModeloTabla();
        panelDatos = PanelDatos.getPanelDatos(tblEntidad, modelo, getControlador().getModelo().getEntidad(), getMetadatos());
        try {
            // Built only when TOTAL plus the upper-cased entity exists; otherwise panelTotal stays
            // null. total is still 0.0 here.
            totalizador = getMetadatos().get("TOTAL" + tipoEntidad.toUpperCase()).toString();
            panelTotal = PanelTotal.getPanelTotal(totalizador, total);
        } catch (Exception e) {
        }
    }

    protected void initComponents() {
        try {
            // Any exception while building the layout is caught and printed, so the panel can end
            // up partly built.
            setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
            //Crear Split Panel
            JSplitPane panelTablas = new JSplitPane();
            panelTablas.setBorder(null);
            // base is empty when the BASE key was missing, and then no left pane is added.
            if (base.length() > 0) {
                System.out.println("Agregar Panel Base ...");
                // A divider at 260 pixels gives the base tabs a fixed width; at 0 the entity pane
                // fills the split.
                panelTablas.setDividerLocation(260);
                TitlePanel titleBase = new TitlePanel(base, null, panelBase, BorderFactory.createEmptyBorder(4, 4, 0, 4));
                panelTablas.add(titleBase, JSplitPane.LEFT);
            }else{
                panelTablas.setDividerLocation(0);
            }
            TitlePanel titleDatos = new TitlePanel(tipoEntidad, null, panelDatos, BorderFactory.createEmptyBorder(4, 4, 0, 4));
            panelTablas.add(titleDatos, JSplitPane.RIGHT);
            setLayout(new BorderLayout());
            // The view must also be a VistaConsulta and its controller a ControladorGestion, or
            // the casts throw into the catch below.
            toolBar = ToolBarGestion.getToolBar((VistaConsulta)getVista());
            add(toolBar, BorderLayout.NORTH);
            //Crear panel principal
            add(panelTablas, BorderLayout.CENTER);
            add(((ControladorGestion) getVista().getControlador()).crearPanelBotones(), BorderLayout.SOUTH);
        } catch (Exception ex) {
            System.err.println(ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Shared by mouse and focus listeners of the tabs and of the scroll pane in each tab; the index
     * is read from the tabbed pane itself.
     */
    public void procesarTab(ComponentEvent evt) {
        ((ControladorGestion)getVista().getControlador()).goAnularFiltroBase();
        // The index comes from the tab pane, not the event source, so a click on the tabs and
        // focus on a tab's scroll pane update the same state.
        int idx = panelBase.getSelectedIndex();
        ModeloGestion modelo = (ModeloGestion)getVista().getControlador().getModelo();
        // The model and tblBase are kept on the same index: tab 1 sets the model index to 1 and
        // tblBase to tblBases[1].
        modelo.setIndice(idx);
        setTblBase(getTblBases(idx));
        ((Component) evt.getSource()).transferFocus();
    }
    /**
     * Called from inicializaTablas only after base is set, since the tabs are made from its names.
     */
    public JTabbedPane crearPanelBase() {
        System.out.println("Crear Panel Base ...");
        //Panel panel tab
        JTabbedPane tabbedPanel = new JTabbedPane();
        tabbedPanel.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                procesarTab(evt);
            }
        });
        tabbedPanel.addFocusListener(new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent evt) {
                procesarTab(evt);
            }
        });
        //Agregar Tab con sus respectivos paneles
        try {
            System.out.println("Procesa tablas base " + base);
            // "A,B" gives two tabs, A and B, backed by tblBases[0] and tblBases[1].
            String[] bases = base.split(",");
            for (int i = 0; i < bases.length; i++) {
                System.out.println("Crea tabla base " + bases[i]);
                //Componente Tabla
                tblBases[i] = new Table();
                tblBases[i].addMouseListener(new MouseAdapter() {

                    @Override
                    public void mouseClicked(java.awt.event.MouseEvent evt) {
                        tblBaseMouseClicked(evt);
                    }
                });
                // The i-th entry of the model's references is paired with the i-th base name, so
                // both lists must be in the same order.
                JScrollPane panel = PanelBase.getPanelBase(tblBases[i], ((ModeloGestion)getVista().getControlador().getModelo()).getReferencias().get(i),getVista().getControlador().getMetadatos());
                // Both gaining and losing focus on a tab's scroll pane resync the model index and
                // tblBase.
                panel.addFocusListener(new java.awt.event.FocusAdapter() {

                    @Override
                    public void focusGained(java.awt.event.FocusEvent evt) {
                        System.out.println("ScrollPane FocusGained ...");
                        procesarTab(evt);
                    }

                    @Override
                    public void focusLost(java.awt.event.FocusEvent evt) {
                        procesarTab(evt);
                    }
                });
                tabbedPanel.addTab(bases[i], panel);
            }
            // With no names processed this still points to an empty slot, so tblBase can be null.
            tblBase = tblBases[0];
        } catch (Exception e) {
        }
        return tabbedPanel;
    }

    public int getAltoPanel() {
        // With the defaults this is 400 + 0 = 400.
        return altoPanel + altoTotal;
    }

    public int getAnchoPanel() {
        return anchoPanel;
    }

    public Controlador getControlador() {
        return getVista().getControlador();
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
        return tblBase;
    }

    public Table getTblBases(int i) {
        return tblBases[i];
    }

    @Override
    public JToolBar getToolBar() {
        return toolBar;
    }

    public void setTblBase(Table tabla) {
        tblBase = tabla;
    }

    public void setAltoPanel(int altoPanel) {
        this.altoPanel = altoPanel;
    }

    public void setAnchoPanel(int anchoPanel) {
        this.anchoPanel = anchoPanel;
    }

    protected void tblBaseMouseClicked(java.awt.event.MouseEvent evt) {
        ((ControladorGestion) getVista().getControlador()).procesarVistas();
    }

    protected void tblBaseKeyTyped(java.awt.event.KeyEvent evt) {
        ((ControladorGestion) getVista().getControlador()).procesarVistas();
    }

    protected void tblEntidadMouseClicked(java.awt.event.MouseEvent evt) {
        // The shared click handling runs first; the selector is then processed even when the click
        // cleared the selection.
        mouseClicked(evt);
        ((ControladorGestion) getVista().getControlador()).procesarSelector();
    }

    protected void tblEntidadKeyPressed(java.awt.event.KeyEvent evt) {
        switch (evt.getKeyCode()) {
            // Tab moves focus away instead of letting the table move between cells.
            case KeyEvent.VK_TAB: // tecla tabulador
                ((Component) evt.getSource()).transferFocus();
                break;
            case KeyEvent.VK_ENTER:
                ((ControladorGestion) getVista().getControlador()).modificarEntidad(getMetadatos());
                break;
            case KeyEvent.VK_DELETE:
                ((ControladorGestion) getVista().getControlador()).eliminarEntidad(getMetadatos());
                break;
            case KeyEvent.VK_INSERT:
                ((ControladorGestion) getVista().getControlador()).agregarEntidad(getMetadatos());
                break;
            case KeyEvent.VK_ESCAPE:
                // Escape closes only when the procedure's canExit allows it; if not, the method
                // returns before procesarSelector runs.
                Consulta gestion = (Consulta) getVista().getControlador().getProcedimiento();
                if (gestion.canExit(evt)) {
                    gestion.cerrar();
                } else {
                    return;
                }
                break;
        }
        ((ControladorGestion) getVista().getControlador()).procesarSelector();
    }

    protected void mouseClicked(MouseEvent e) {
        int curRow = tblEntidad.rowAtPoint(new Point(e.getX(), e.getY()));
        // rowAtPoint gives -1 for a click below the last row, which clears the selection.
        if (curRow == -1) {
            tblEntidad.clearSelection();
            return;
        } else {
            if (SwingUtilities.isLeftMouseButton(e)) {
                // Only a left double click on a row opens the entity for editing.
                if (e.getClickCount() == 2) {
                    ((ControladorGestion) getVista().getControlador()).modificarEntidad(getMetadatos());
                }
            }
        }
    }
}
