package procedimientos.view.panel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import procedimientos.Gestion;
import procedimientos.controller.Controlador;
import procedimientos.controller.ControladorGestion;
import procedimientos.controller.ControladorVista;
import procedimientos.model.ModeloGestion;
import procedimientos.model.ModeloTabla;
import procedimientos.view.Table;
import procedimientos.view.ToolBarGestion;
import procedimientos.view.VistaGestion;

/**
 * Panel gestion general
 * 
 */
public class PanelGestion extends JPanel
{
  private VistaGestion vista;          // vista
  protected String     tipoEntidad   = "";
  protected String     base          = "";
  protected String     totalizador   = "";
  protected Double     total         = new Double(0);

  protected String     query;               // query

  protected int        altoBase      ;              // alto del panel base entidad
  protected int        altoTotal;           // alto del panel total
  protected int        anchoTotal    = 250; // ancho del panel total

  protected int        altoPanel     = 400; // alto del panel
  protected int        anchoPanel    = 1000; // ancho del panel

  protected JToolBar         toolBar       ; // barra de botones
  protected JTabbedPane      panelBase     ; // panel de tablas base
  protected JScrollPane      panelDatos    ; // panel de entidad
  protected JPanel           panelTotal    ; // panel de total

  protected Table[]    tblBases    = new Table[3]; // tabla
  protected Table      tblBase     ; // tabla
  protected Table      tblEntidad  ; // tabla
  protected ModeloTabla      modeloTabla = new ModeloTabla(); // modelo de tabla
  protected Table      tblTotal    ; // tabla

  /**
   * Constructor
   */
  public PanelGestion(VistaGestion vista)
  {
    this.vista = vista;
    
    inicializar();
  }

  /**
   * inicializa panel de datos
   * 
   */
  public void inicializar()
  {
    inicializaTablas();
    initComponents();
  }

  /**
   * acciones al pulsar botones de tabs de tablas base
   * @param evt de raton o de foco
   */
  public void procesarTab(ComponentEvent evt)
  {
    ((ControladorGestion) getVista().getControlador()).goAnularFiltroBase();
    // The source is the tabbed pane or a base table's scroll pane (one of its tabs); the tabbed
    // pane's selected tab index picks the base entry and its table.
    int idx = ((JTabbedPane) (evt.getComponent() instanceof JTabbedPane ? evt.getComponent() : evt.getComponent().getParent())).getSelectedIndex();
    ModeloGestion modelo = (ModeloGestion) getVista().getModelo();
    // Reference and active base table are switched together so the controller and the view point
    // at the same base.
    modelo.setReferencia(modelo.getBase(idx));
    setTblBase(getTblBases(idx));
    ((JComponent) evt.getSource()).transferFocus();
  }
  
  /**
   * crea panel de tablas base
   */
  public JTabbedPane crearPanelBase()
  {
    JTabbedPane tabbedPanel = new JTabbedPane();
    // eventos
    tabbedPanel.addMouseListener
    (
      new java.awt.event.MouseAdapter()
      {
        public void mouseClicked(MouseEvent evt)
        {
          procesarTab(evt);
        }
      }
    );
    tabbedPanel.addFocusListener
    (
      new FocusAdapter()
      {
        public void focusGained(FocusEvent evt)
        {
          procesarTab(evt);
        }
      }
    );

    try
    {
      // Tab count follows the comma-separated BASE entry; tblBases holds three slots, so a fourth
      // name throws and the catch below stops adding tabs.
      base = getMetadatos().get("BASE").toString();
      String[] bases = base.split(",");
      for (int i=0;i<bases.length; i++)
      {
        tblBases[i] = new Table();
        // eventos
        tblBases[i].addMouseListener
        (
          new java.awt.event.MouseAdapter()
          {
            public void mouseClicked(MouseEvent evt)
            {
              tblBaseMouseClicked(evt);
            }
          }
        );
        JScrollPane panel =  PanelBase
          .getPanelBase
            (
              tblBases[i],
              ((ControladorGestion) getVista().getControlador()).getModelo().getBase(i),
              getVista().getControlador().getMetadatos()
            );
        // eventos
        panel.addFocusListener
        (
          new FocusAdapter()
          {
            public void focusGained(FocusEvent evt)
            {
              procesarTab(evt);
            }
            public void focusLost(FocusEvent evt)
            {
              procesarTab(evt);
            }
          }
        );
        tabbedPanel.addTab(bases[i], panel);
      }
      // The first base table is active until a tab is chosen; a missing BASE leaves tblBase null.
      tblBase = tblBases[0];
    }
    catch (Exception e)
    {
    }
    
    return tabbedPanel;
  }

  /**
   * inicializa tablas
   */
  public void inicializaTablas()
  {
    try
    {
      // A missing BASE entry skips the base panel, leaves base empty and panelBase null;
      // initComponents then hides the left side.
      base = getMetadatos().get("BASE").toString();
      // creamos panel de tablas base
      panelBase = crearPanelBase();
    }
    catch (Exception e)
    {
    }
    
    // ENTIDAD is required: unlike BASE and TOTAL it is read outside a try, so a missing entry
    // fails construction.
    tipoEntidad = getMetadatos().get("ENTIDAD").toString();
    tblEntidad  = new Table();

    // eventos
    tblEntidad.addKeyListener
      (
        new java.awt.event.KeyAdapter()
        {
          public void keyPressed(java.awt.event.KeyEvent evt)
          {
            tblEntidadKeyPressed(evt);
          }
        }
      );
    tblEntidad.addMouseListener
      (
        new java.awt.event.MouseAdapter()
        {
          public void mouseClicked(java.awt.event.MouseEvent evt)
          {
            tblEntidadMouseClicked(evt);
          }
        }
      );
    /**
     * carga la query inicial
     * 
     */
    String filtro = ((ControladorGestion) getControlador()).generarFiltro();
    String filtroEntidad = "";
    try
    {
      // The optional extra filter is keyed as FILTRO plus the upper-cased entity type; a missing
      // key keeps it empty.
      filtroEntidad = getMetadatos().get("FILTRO" + tipoEntidad.toUpperCase()).toString();
    }
    catch (Exception e) 
    {
    }
    // Both parts are joined with AND, e.g. generated "A=1" and stored "B=2" give "A=1 AND B=2".
    if (filtroEntidad.length() > 0)
      filtro += (filtro.length() > 0 ? " AND " : "") + filtroEntidad;
    // The combined filter is written back under the same key, so rebuilding the panel appends the
    // generated filter to the stored one again.
    if (filtro.length() > 0)
      getVista().getControlador().getMetadatos().put("FILTRO" + tipoEntidad.toUpperCase(), filtro);
    ModeloTabla modelo = new ModeloTabla();
    // creamos panel de entidad
    panelDatos = PanelDatos.getPanelDatos(tblEntidad, modelo, getControlador().getModelo().getEntidad(), getMetadatos());

    try
    {
      // The total panel is built only when a TOTAL entry exists for the entity; otherwise
      // panelTotal stays null.
      totalizador = getMetadatos().get("TOTAL" + tipoEntidad.toUpperCase()).toString();
      // creamos panel total
      panelTotal = PanelTotal.getPanelTotal(totalizador,total);
    }
    catch(Exception e)
    {
    }   
  
  }

  /**
   * obtiene alto panel
   * @return int
   */
  public int getAltoPanel()
  {
    // altoTotal is never assigned in this class, so unless a subclass sets it the reported height
    // is altoPanel.
    return altoPanel + altoTotal;
  }
  
  /**
   * obtiene ancho panel
   * @return int
   */
  public int getAnchoPanel()
  {
    return anchoPanel;
  }
  
  /**
   * obtiene controlador
   * @return controlador
   */
  public Controlador getControlador()
  {
    return getVista().getControlador();
  }
  
  /**
   * @return vista
   */
  public VistaGestion getVista()
  {
    return vista;
  }

  /**
   * @return metadatos
   */
  public HashMap getMetadatos()
  {
    return getVista().getMetadatos();
  }
  
  /**
   * @return tabla
   */
  public Table getTabla()
  {
    return tblEntidad;
  }
  
  /**
   * @return tabla
   */
  public Table getTblBase()
  {
    return tblBase;
  }
  
  /**
   * @return tabla
   */
  public Table getTblBases(int i)
  {
    return tblBases[i];
  }
  
  /**
   * @return barra de herramientas
   */
  public JToolBar getToolBar()
  {
    return toolBar;
  }
  
  /**
   * @param Table tabla
   */
  public void setTblBase(Table tabla)
  {
    tblBase = tabla;
  }
  
  /**
   * @param int alto
   */
  public void setAltoPanel(int altoPanel)
  {
    this.altoPanel = altoPanel;
  }
  
  /**
   * @param int ancho
   */
  public void setAnchoPanel(int anchoPanel)
  {
    this.anchoPanel = anchoPanel;
  }
  
  /**
   * inicializa componentes
   */
  protected void initComponents() 
  {
    setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
    
    // paneles

    JSplitPane panelTablas = new JSplitPane(); // principal
    panelTablas.setBorder(null);
    
    // With no bases the divider goes to 0 and only the entity side is shown.
    if (base.length() > 0)
    {
      panelTablas.setDividerLocation(260);
      TitlePanel titleBase = new TitlePanel
        (
          base,
          null,
          panelBase,
          BorderFactory.createEmptyBorder(4, 4, 0, 4)
        );
      panelTablas.add(titleBase, JSplitPane.LEFT);  
    }
    else
      panelTablas.setDividerLocation(0);

    TitlePanel titleDatos = new TitlePanel
      (
        tipoEntidad,
        null,
        panelDatos,
        BorderFactory.createEmptyBorder(4, 4, 0, 4)
      );
    panelTablas.add(titleDatos, JSplitPane.RIGHT);
    
    
    // --------------------
    // creamos ventana
    
    setLayout(new java.awt.BorderLayout());
    
    toolBar = ToolBarGestion
      .getToolBar
        (
          getMetadatos(),
          (ControladorVista) getVista().getControlador(),
          getVista()
        );
    add(toolBar, java.awt.BorderLayout.NORTH);
    
    // panel principal
    add(panelTablas, java.awt.BorderLayout.CENTER);
    
    // panel de botones
    add(((ControladorGestion) getVista().getControlador()).crearPanelBotones(), java.awt.BorderLayout.SOUTH);

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centred on screen using the panel size plus margins, e.g. a 1920-wide screen gives x = (1920
    // - 1000) / 2 = 460.
    setBounds
    (
      (screenSize.width  - anchoPanel) / 2,
      (screenSize.height - (altoPanel + 150)) / 2,
      anchoPanel + 16,
      altoPanel + 140
    );
  }

  /**
   * proceso al seleccionar un registro en la tabla base entidad
   * @param evt de raton
   */
  protected void tblBaseMouseClicked(java.awt.event.MouseEvent evt) 
  {
    ((ControladorGestion) getVista().getControlador()).procesarVistas();
  }                                               
  
  /**
   * proceso al teclear en la tabla base entidad
   * @param evt de tecleo
   */
  protected void tblBaseKeyTyped(java.awt.event.KeyEvent evt) 
  {                                               
    ((ControladorGestion) getVista().getControlador()).procesarVistas();
  }                                               
  
  /**
  * proceso al pulsar con el raton en la tabla entidad
  * @param evt de raton
  */
 protected void tblEntidadMouseClicked(java.awt.event.MouseEvent evt) 
 {
   // A double click may open the edit first; the selector is refreshed afterwards in every case.
   mouseClicked(evt);
   ((ControladorGestion) getVista().getControlador()).procesarSelector(); 
 }                                               
 
 
  /**
   * proceso de las diferentes teclas
   * @param evt de tecleo
   */
  protected void tblEntidadKeyPressed(java.awt.event.KeyEvent evt) 
  {
    // Enter edits, Insert adds and Delete removes the selected entity; every key except a refused
    // Escape ends by refreshing the selector.
    switch (evt.getKeyCode())
    {
      case KeyEvent.VK_ENTER:
        {
          ((ControladorGestion) getVista().getControlador()).modificarEntidad(getMetadatos());
        }
        break;
      case KeyEvent.VK_INSERT:
        {
          ((ControladorGestion) getVista().getControlador()).agregarEntidad(getMetadatos());
        }
        break;
      case KeyEvent.VK_DELETE:
        {
          ((ControladorGestion) getVista().getControlador()).eliminarEntidad(getMetadatos());
        }
        break;
      case KeyEvent.VK_TAB:
        {
          ((JComponent) evt.getSource()).transferFocus();
        }
        break;
      case KeyEvent.VK_ESCAPE:
        {
          Gestion gestion = (Gestion) getVista().getControlador().getProcedimiento();
          // When the procedure refuses to exit the method returns before the selector refresh; the
          // Gestion inside a Seleccion has no frame of its own to close.
          if (gestion.getFrame() != null && gestion.canExit(evt))
            gestion.cerrar();
          else
            return;    
        }
        break;
    }
    ((ControladorGestion) getVista().getControlador()).procesarSelector();
  }                                               
 

  
  
  
  
  /**
   * seleccion de registro por raton
   * 
   * @param e
   *          evento
   */
  protected void mouseClicked(java.awt.event.MouseEvent e)
  {
    // obtenemos fila
    int curRow = tblEntidad.rowAtPoint(new Point(e.getX(), e.getY()));
    // A click outside any row clears the selection and does nothing else.
    if (curRow == -1)
    {
      tblEntidad.clearSelection();
      return;      
    } 
    
    // Only a left double click on a row opens the edit.
    if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
    {
      ((ControladorGestion) getVista().getControlador()).modificarEntidad(getMetadatos());
      return;
    }
    
  }


}
