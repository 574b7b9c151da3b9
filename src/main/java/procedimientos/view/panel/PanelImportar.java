package procedimientos.view.panel;

import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import procedimientos.controller.ControladorImportacion;
import procedimientos.model.ModeloTabla;
import procedimientos.view.Table;
import procedimientos.view.VistaImportacion;

/**
 * Panel importar general
 * 
 */
public class PanelImportar extends JPanel
{
  /**
   * Import panel with a single entity table and no base tabs, toolbar or totals.
   */
  private VistaImportacion vista;          // vista

  protected JToolBar         toolBar       ; // barra de botones
  protected JScrollPane      panelDatos    ; // panel de entidad

  protected Table      tblEntidad  ; // tabla

  protected String     tipoEntidad   = "";

  protected String     query;               // query

  protected int        altoTotal;           // alto del panel total
  protected int        anchoTotal    = 250; // ancho del panel total

  protected int        altoPanel     = 400; // alto del panel
  protected int        anchoPanel    = 1000; // ancho del panel

  /**
   * Constructor
   */
  public PanelImportar(VistaImportacion vista)
  {
    this.vista = vista;
    
    // inicializar is overridable; a subclass that calls it again in its own constructor builds the
    // table and components twice.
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
   * inicializa tablas
   */
  public void inicializaTablas()
  {
    // ENTIDAD must be present in the metadata; a missing entry fails construction.
    tipoEntidad = getMetadatos().get("ENTIDAD").toString();
    tblEntidad  = new Table();

    ModeloTabla modelo = new ModeloTabla();
    // creamos panel de entidad
    panelDatos = PanelDatos.getPanelDatos(tblEntidad, modelo, ((ControladorImportacion) getVista().getControlador()).getModelo().getEntidad(), getVista().getControlador().getMetadatos());
  }

  /**
   * obtiene alto panel
   * @return int
   */
  public int getAltoPanel()
  {
    // altoTotal is never set here, so the height equals altoPanel unless a subclass assigns it.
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
   * @return vista
   */
  public VistaImportacion getVista()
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
   * @return barra de herramientas
   */
  public JToolBar getToolBar()
  {
    return toolBar;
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
    // toolBar is never created in this class, so getToolBar returns null unless a subclass sets
    // it.
    setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
    
    // paneles


    TitlePanel titleDatos = new TitlePanel
      (
        tipoEntidad,
        null,
        panelDatos,
        BorderFactory.createEmptyBorder(4, 4, 0, 4)
      );
    
    // --------------------
    // creamos ventana
    
    setLayout(new java.awt.BorderLayout());
    
    // panel principal
    add(titleDatos, java.awt.BorderLayout.CENTER);
    
    // panel de botones
    add(((ControladorImportacion) getVista().getControlador()).crearPanelBotones(), java.awt.BorderLayout.SOUTH);
  }
}
