/*
 * Specializes the import panel for generating a view: it redefines both build steps so the entity
 * table and its scroll pane come from PanelDatos, using the entity of the importing controller's
 * model and the controller's metadata.
 */
package procedimientos.view.panel;

import procedimientos.controller.ControladorImportacion;
import procedimientos.model.ModeloTabla;
import procedimientos.view.Table;
import procedimientos.view.VistaImportacion;

/**
 * Panel de entidad para generación de vista
 * 
 */
public class PanelImportarEntidad extends PanelImportar
{
  /**
   * Constructor
   */
  public PanelImportarEntidad(VistaImportacion vista)
  {
    super(vista);
    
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
    // ENTIDAD must be in the metadata; a missing key makes get return null and toString throws,
    // aborting construction.
    tipoEntidad = getMetadatos().get("ENTIDAD").toString();
    tblEntidad  = new Table();

    ModeloTabla modelo = new ModeloTabla();
    // creamos panel de entidad
    panelDatos = PanelDatos.getPanelDatos(tblEntidad, modelo, ((ControladorImportacion) getVista().getControlador()).getModelo().getEntidad(), getVista().getControlador().getMetadatos());
  }

}
