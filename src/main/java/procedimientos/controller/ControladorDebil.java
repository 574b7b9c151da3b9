/*
 * Manages a table of dependent records tied to a reference entity in a parent edit screen, using a
 * shared edit dialog to add, modify, delete and view rows. Each operation loads a table row into
 * the model's entity, shows the dialog and validates the input. If the managing controller is in
 * add mode, only the table rows change; otherwise the change goes to the database and rows are
 * reloaded from the view v_<type>, filtered by the reference Id. After each change,
 * metadata-listed totals are recomputed from table columns and a formula is re-run on the parent
 * edit panel. Metadata keys built from the upper-cased entity type turn on totals, repeated adds,
 * a processor and button restrictions. The constructor runs inicializar, which sets panel,
 * totalizador and controlEdicion before any other method can use them.
 */
package procedimientos.controller;

import ensamblador.Main;
import ensamblador.Procedimiento;

import java.sql.Types;
import java.util.ArrayList;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;

import libreria.Funciones;

import org.jdesktop.application.Action;

import procedimientos.model.Entidad;
import procedimientos.model.ModeloDebil;
import procedimientos.model.ModeloGestion;
import procedimientos.view.EdicionEntidad;
import procedimientos.view.VistaDebil;
import procedimientos.view.panel.PanelDebil;

import lorneria.Formula;
import lorneria.ProcesadorDebil;
import lorneria.ValidadorEntidad;

public class ControladorDebil extends Controlador {
  /**
   * The parent controller whose edit panel gets the formula and refresh after every operation,
   * unlike controlEdicion, which is this controller's own dialog for one weak row.
   */
  private ControladorEdicion parent;
  private ControladorEdicion controlEdicion;
  /**
   * The parent's managing controller. Its mode decides whether changes stay in the table
   * (MODO_AGREGAR) or go to the database, and whether the buttons are enabled.
   */
  private ControladorVista controlGestion;
  private String tipoEntidad;
  private ActionMap actionMap;
  private PanelDebil panel;
  private int modo;
  /**
   * Comma-separated column names to total, read from metadata key TOTAL<TYPE>. Empty means no
   * totals, and every totals update is skipped.
   */
  private String totalizador = "";
  private String inicializador = "";
  /**
   * Passed to ModeloDebil to build the model.
   */
  private int orden;

  public ControladorDebil(Procedimiento parent, int orden, ControladorEdicion controlador) {
    super(parent);
    // Both parent and controlGestion must be set before inicializar, because crearModelo reads
    // controlGestion.getModelo().
    this.parent = controlador;
    this.controlGestion = controlador.getParent();
    this.orden = orden;
    this.inicializar();
  }

  @Override
  public void inicializar() {
    // The model must exist before the vista, and both before the metadata lookup, since getEntidad
    // goes through the model.
    crearModelo();
    crearVista();
    try {
      // A missing key or any other exception leaves totalizador empty, which silently turns totals
      // off.
      totalizador = getMetadatos().get("TOTAL" + getEntidad().getTipoEntidad().toUpperCase()).toString();
    } catch (Exception npe) {
    }
    // Creating the edit controller needs the model and vista already in place. The cast on the
    // next line requires the vista's panel to be a PanelDebil.
    controlEdicion = new ControladorEdicion(getProcedimiento(), this, true);
    panel = (PanelDebil)getVista().getPanel();
  }

  private void crearModelo() {
    try {
      setModelo(new ModeloDebil(this, orden, (ModeloGestion) controlGestion.getModelo()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public ModeloDebil getModelo() {
      return (ModeloDebil)super.getModelo();
  }

  @Override
  public Entidad getEntidad() {
      return getModelo().getEntidad();
  }

  private void crearVista() {
    try {
      setVista(new VistaDebil(this));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public VistaDebil getVista() {
      return (VistaDebil)super.getVista();
  }

  public Entidad getReferencia() {
      return getModelo().getReferencia();
  }

  public PanelDebil getPanel() {
      return panel;
  }

  @Override
  public ActionMap getActionMap() {
    return actionMap;
  }

  public void actualizarVistas() {
    // An empty reference Id becomes "0". The value is then trimmed and normalised by BigDecimal,
    // so " 42 " gives "42" and "1E+2" gives "100". Anything non-numeric falls back to "0", which
    // matches no rows for a normal Id.
    String valor = getModelo().getReferencia().getValorAtributo("Id");
    valor = (valor.compareTo("")==0)?"0":valor;
    try {
      valor = new java.math.BigDecimal(valor.trim()).toPlainString();
    } catch (NumberFormatException nfe) {
      valor = "0";
    }

    // Actualizar vista recuperando todos los tuplas para la referencia_id
    String esquema = Main.conexion.getEsquema();
    String query = "SELECT * FROM " + esquema + ".v_" + getEntidad().getTipoEntidad();
    // Uses AND only if the query already has a WHERE, so the filter can be appended either way.
    String conector = (query.contains(" WHERE"))?" AND": " WHERE";
    try {
      // This probes whether the entity has a "#Id<RefType>" attribute. If the lookup throws, the
      // "_Id" column is used instead. For a reference of type Factura with Id 7, the filter is
      // WHERE "#IdFactura" = 7.
      getEntidad().getValorAtributo("#Id"+getReferencia().getTipoEntidad());
      conector += " \"#Id";
    } catch (Exception npe) {
      conector += " \"_Id";
    }
    query += conector+getReferencia().getTipoEntidad() + "\" = " + valor;
    getVista().getTabla().getBaseModel().executeQuery(query, Main.conexion.getStatement());

    // Mostrar la última tupla y actualizar totalizadores
    int idx = getVista().getTabla().getBaseModel().getRowCount()-1;
    // When no rows come back, idx is -1, so totals and selection are skipped
    // (setRowSelectionInterval would fail on -1).
    if (idx >= 0) {
      if (totalizador.length()>0) actualizarTotalizador();
      getVista().getTabla().setRowSelectionInterval(idx, idx);
    }
    getVista().getTabla().requestFocusInWindow();
  }

  /**
   * Applies the per-column widths from the base model. The sum of all widths can only grow the
   * panel, never shrink it.
   */
  public void procesarAncho() {
    int anchoGrilla = 0;
    for(int column=0; column < getVista().getTabla().getBaseModel().getColumnCount(); column++) {
      int ancho = getVista().getTabla().getBaseModel().getAnchoColumna(column);
      // A width of 0 hides the column by pinning both its minimum and maximum to 0.
      if (ancho == 0) {
        getVista().getTabla().getColumn(getVista().getTabla().getBaseModel().getColumnNames()[column]).setMinWidth(0);
        getVista().getTabla().getColumn(getVista().getTabla().getBaseModel().getColumnNames()[column]).setMaxWidth(0);
      }
      getVista().getTabla().getColumn(getVista().getTabla().getBaseModel().getColumnNames()[column]).setPreferredWidth(ancho);
      anchoGrilla += ancho;
    }
    if (anchoGrilla>panel.getAnchoPanel()) {
      panel.setAnchoPanel(anchoGrilla);
    }
  }

  public void agregarEntidad() {
    String agregarmultiple = "";
    try {
      // Any non-empty AGREGARMULTIPLE<TYPE> value keeps the loop below reopening a fresh dialog
      // after each add, so only Cancel ends it.
      agregarmultiple = getMetadatos().get("AGREGARMULTIPLE"+getEntidad().getTipoEntidad().toUpperCase()).toString();
    } catch(Exception npe) {
    }
    setModo(Funciones.MODO_AGREGAR);
    controlEdicion.getEdicion().setTitle("Agregar " + getEntidad().getTipoEntidad());
    do {
      // Inicializar entidad
      getEntidad().inicializar();
      controlEdicion.inicializarEdicion();
      controlEdicion.visualizar();
      if (inicializador.length()>0) {
        InicializadorDebil.ejecutar(getVista().getPanel());
      }
      // Abrir ventana edicion
      controlEdicion.getEdicion().setVisible(true);
      // Estado 0: edición cancelada
      if (controlEdicion.getEdicion().getReturnStatus() == EdicionEntidad.RET_CANCEL) return;
      // Validar
      if (ValidadorEntidad.ejecutar(getVista().getPanel())) {
        // NO COLOCAR AQUI EJECUCIÓN DE CONSTRAINT CUANDO LA ENTIDAD ES DEBIL
        // Procesar sólo si hay un procesador definido en los metadatos
        try {
          // This works as an existence check: with no PROCESADOR<TYPE> key the chain throws, and
          // ProcesadorDebil.agregar is skipped. Any exception from the processor itself is
          // swallowed too.
          controlEdicion.getMetadatos().get("PROCESADOR" + getEntidad().getTipoEntidad().toUpperCase()).toString().toUpperCase();
         ProcesadorDebil.agregar((PanelDebil)getVista().getPanel());
        } catch (Exception npe) {
        }
        // Modo de gestión 1: la entidad se mantiene sólo en el jTable
        if (controlGestion.getModo()==Funciones.MODO_AGREGAR) {
          // Actualizar la vista del jTable con la tupla generada
          actualizarDebil();
          // The parent's formula and refresh run after each accepted add, so parent fields derived
          // from the rows stay current.
          ejecutarPosOperacion();
        } else {
          // Guardar entidad
          try {
            // This makes the same #Id/_Id choice as actualizarVistas, setting the foreign key to
            // the reference's Id before the insert.
            getEntidad().getValorAtributo("#Id"+getReferencia().getTipoEntidad());
            getEntidad().setValorAtributo("#Id"+getReferencia().getTipoEntidad(), getReferencia().getValorAtributo("Id"));
          } catch (Exception npe) {
            getEntidad().setValorAtributo("_Id"+getReferencia().getTipoEntidad(), getReferencia().getValorAtributo("Id"));
          }
          // agregar returning 0 or less counts as failure. The loop still continues if
          // AGREGARMULTIPLE is set.
          if (getEntidad().agregar() > 0) {
            // Actualizar los jTable con la nueva entidad
            actualizarVistas();
            ejecutarPosOperacion();
          } else {
            JOptionPane.showMessageDialog(getVista().getPanel(), "Error en Agregar " + getEntidad().getTipoEntidad(), "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);
          }
        }
      }
    } while (agregarmultiple.length()!=0);
  }

  /**
   * For every table row, loads the row into the entity, sets the attribute named by column 1 to
   * idEntidad, and inserts it. A failed insert is only logged, and the remaining rows are still
   * processed.
   */
  public void agregarDebil(Integer idEntidad) {
    for(int i=0; i < getVista().getTabla().getModel().getRowCount(); i++) {
      cargarEntidad(i);
      getEntidad().setValorAtributo(getVista().getTabla().getModel().getColumnName(1), idEntidad.toString());
      if (getEntidad().agregar() == 0) {
        System.err.println("Error en Agregar " + getEntidad().getTipoEntidad());
      }
    }
  }

  public void modificarEntidad() {
    // -1 means nothing is selected. The view index is then mapped through sorting to the model,
    // and on to the base row that cargarEntidad and modificarDebil use.
    int indice = getVista().getTabla().getSelectedRow();
    if ( indice == -1 ) {
      return;
    }
    indice = getVista().getTabla().convertRowIndexToModel(indice);
    indice = getVista().getTabla().getBaseRow(indice);
    setModo(Funciones.MODO_MODIFICAR);
    // Cargar la entidad seleccionada
    cargarEntidad(indice);
    // Visualizar entidad
    controlEdicion.getEdicion().setTitle("Modificar " + getEntidad().getTipoEntidad());
    // The dialog is filled once, so after a failed validation or save it reopens with the user's
    // last input.
    controlEdicion.visualizar();

    // Repetir el ciclo hasta que seleccione cancelar o que la operación sea exitosa
    while (true) {
      // Abrir ventana edicion
      controlEdicion.getEdicion().setVisible(true);
      // Estado 0: edición cancelada
      if (controlEdicion.getEdicion().getReturnStatus() == EdicionEntidad.RET_CANCEL) {
        break;
      }
      // Validar
      if (!ValidadorEntidad.ejecutar(getVista().getPanel())) continue;
      // Procesar
      ProcesadorDebil.modificar((PanelDebil)getVista().getPanel());
      // Unlike agregarEntidad, ProcesadorDebil.modificar above runs whether or not a processor key
      // exists in the metadata.
      if (controlGestion.getModo()==Funciones.MODO_AGREGAR) {
        modificarDebil(indice);
        ejecutarPosOperacion();
        break;
      } else {
        // Guardar la entidad en la base de datos
        if (getEntidad().modificar()) {
          // Actualizar la vista del jtable
          actualizarVistas();
          ejecutarPosOperacion();
          break;
        } else {
          // After a failed save the loop reopens the dialog, so the user can retry or cancel.
          JOptionPane.showMessageDialog(getVista().getPanel(), "Error en Modificar " + getEntidad().getTipoEntidad(), "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);
        }
      }
    }
    // Setear focus
    getVista().getTabla().requestFocusInWindow();
  }

  /**
   * Writes the entity's attributes back into row indice, one column at a time. getTipoAtributo
   * must return a java.sql.Types code as a numeric string, or parseInt throws.
   */
  private void modificarDebil(int indice) {
    for(int i=0; i < getVista().getTabla().getModel().getColumnCount(); i++) {
      int type = Integer.parseInt(getEntidad().getTipoAtributo(i));
      switch (type) {
        case Types.NUMERIC:
          // NUMERIC values are formatted per column, then justified to 15 characters.
          getVista().getTabla().getModel().setValueAt(Funciones.justificarNumero(Funciones.formatearNumero(getVista().getTabla().getModel().getColumnName(i), getEntidad().getValorAtributo(getVista().getTabla().getModel().getColumnName(i))), 15), indice, i);
          break;
        case Types.DATE:
          getVista().getTabla().getModel().setValueAt(Funciones.getFecha(getEntidad().getValorAtributo(getVista().getTabla().getModel().getColumnName(i))), indice, i);
          break;
        default:
          getVista().getTabla().getModel().setValueAt(getEntidad().getValorAtributo(getVista().getTabla().getModel().getColumnName(i)), indice, i);
      }
    }
    int idx = getVista().getTabla().getModel().getRowCount()-1;
    // The totals are recomputed because the edited row may have changed a totalled column.
    if ((totalizador.length()>0) && (idx>=0)) actualizarTotalizador();
    getVista().getTabla().setRowSelectionInterval(indice, indice);
    getVista().getTabla().requestFocusInWindow();
  }

  /**
   * The edit dialog doubles as a confirmation: any status other than RET_CANCEL deletes.
   */
  public void eliminarEntidad() {
    int indice = getVista().getTabla().getSelectedRow();
    if ( indice == -1 ) {
      return;
    }
    indice = getVista().getTabla().convertRowIndexToModel(indice);
    indice = getVista().getTabla().getBaseRow(indice);
    setModo(Funciones.MODO_ELIMINAR);
    // Cargar la entidad seleccionada
    cargarEntidad(indice);
    // Visualizar entidad
    controlEdicion.getEdicion().setTitle("Eliminar " + getEntidad().getTipoEntidad());
    controlEdicion.visualizar();
    // Abrir ventana edicion
    controlEdicion.getEdicion().setVisible(true);
    // Procesar eliminar si no se canceló (estado 0)
    if (controlEdicion.getEdicion().getReturnStatus() != EdicionEntidad.RET_CANCEL) {
      if (controlGestion.getModo()==Funciones.MODO_AGREGAR) eliminarDebil(indice);
      else {
        // Eliminar la entidad de la base de datos
        if (getEntidad().eliminar()) {
          // Actualizar la vista del jtable
          ProcesadorDebil.eliminar((PanelDebil)getVista().getPanel());
          // In database mode the processor runs only after a successful delete, and the rows are
          // then reloaded from the view.
          actualizarVistas();
        } else {
          JOptionPane.showMessageDialog(getVista().getPanel(), "Error en Eliminar " + getEntidad().getTipoEntidad(), "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);
        }
      }
      // The parent's formula runs after any confirmed delete, including one whose database delete
      // failed.
      ejecutarPosOperacion();
    }
    // Setear focus
    getVista().getTabla().requestFocusInWindow();
  }

  protected void eliminarDebil(int indice) {
    // Eliminar del jTable la fila del índice
    getVista().getTabla().getBaseModel().getRows().remove(indice);
    // The row is removed straight from the base list, so the table does not notify itself. Without
    // this event the view would keep showing a stale row.
    getVista().getTabla().getBaseModel().fireTableChanged(new TableModelEvent(getVista().getTabla().getModel()));
    // Poner el enfoque en la tabla
    getVista().getTabla().requestFocusInWindow();
    if (totalizador.length() > 0) {
      // Actualizar totalizadores, en cero si la tabla ya no tiene filas
      actualizarTotalizador();
    }
  }

  @Action
  public void visualizarEntidad() {
    int indice = getVista().getTabla().getSelectedRow();
    if ( indice == -1 ) {
      return;
    }
    indice = getVista().getTabla().convertRowIndexToModel(indice);
    indice = getVista().getTabla().getBaseRow(indice);
    // Only shows the row. The dialog's return status is ignored.
    setModo(Funciones.MODO_VISUALIZAR);
    controlEdicion.getEdicion().setTitle("Visualizar " + getEntidad().getTipoEntidad());
    // Cargar la entidad seleccionada
    cargarEntidad(indice);
    // Visualizar entidad
    controlEdicion.visualizar();
    controlEdicion.getEdicion().setVisible(true);
  }

  /**
   * Builds a new table row from the entity, for the in-memory add mode. Columns are read in table
   * order and formatted by SQL type.
   */
  public void actualizarDebil() {
    // Crear registro con contenido de la tupla recuperada
    ArrayList dataRow = new ArrayList();
    for (int i=0; i < getVista().getTabla().getModel().getColumnCount(); i++) {
      int type = Integer.parseInt(getEntidad().getTipoAtributo(i));
      switch (type) {
        case Types.NUMERIC:
          // Unlike modificarDebil, commas are removed before formatting, so an already formatted
          // value can be parsed again.
          dataRow.add(Funciones.justificarNumero(Funciones.formatearNumero(getVista().getTabla().getModel().getColumnName(i),Funciones.eliminarComa(getEntidad().getValorAtributo(getVista().getTabla().getModel().getColumnName(i)))), 15));
          break;
        case Types.DATE:
          dataRow.add(Funciones.getFecha(getEntidad().getValorAtributo(getVista().getTabla().getModel().getColumnName(i))));
          break;
        default:
          dataRow.add(getEntidad().getValorAtributo(getVista().getTabla().getModel().getColumnName(i)));
      }
    }
    // Agregar al jTable el registro
    getVista().getTabla().getBaseModel().addRow(dataRow);
    getVista().getTabla().getBaseModel().fireTableChanged(new TableModelEvent(getVista().getTabla().getModel()));
    // Posicionar en la última fila
    int idx = getVista().getTabla().getModel().getRowCount()-1;
    // Procesar atributo ancho
    procesarAncho();
    // Selects the new last row and scrolls so its column-1 cell is visible.
    getVista().getTabla().setRowSelectionInterval(idx, idx);
    // Posicionar scroll
    getVista().getTabla().scrollRectToVisible(getVista().getTabla().getCellRect(idx,1,true));
    if ((totalizador.length()>0) && (idx>=0)) actualizarTotalizador();
  }

  public void actualizarTotalizador() {
    // Procesar totalizadores
    String[] totales = totalizador.split(",");
    for (int i=0; i<totales.length; i++) {
      if (!totales[i].contains(":"))
      ((JLabel)panel.getPanelTotal().getComponent(i*2+1)).setText(Funciones.formatearNumero((calcularTotalizador(totales[i], i)).toString(),2));
    }
  }

  /**
   * The last column whose name matches wins. An unknown name falls back to column 0. orden only
   * selects the overload that reads base-model rows.
   */
  public Double calcularTotalizador(String columna, int orden) {
    int col = 0;
    for(int i=0; i < getVista().getTabla().getModel().getColumnCount(); i++) {
      if (getVista().getTabla().getBaseModel().getColumnNames()[i].compareTo(columna)==0) col = i;
    }
    return calcularTotalizador(col, orden);
  }

   /**
    * Uses the same lookup as above, but sums view-model values, where a non-numeric cell throws.
    */
   public Double calcularTotalizador(String columna) {
    int col = 0;
    for(int i=0; i < getVista().getTabla().getModel().getColumnCount(); i++) {
      if (getVista().getTabla().getBaseModel().getColumnNames()[i].compareTo(columna)==0) col = i;
    }
    return calcularTotalizador(col);
  }

  /**
   * El totalizador refiere a la posición jTable como vector, sin ser necesario
   * calcular la correspondiente tupla.
   * @param col índice de la columna en el jTable
   * @return el valor total de la columna
   */
  public Double calcularTotalizador(int col) {
    // Any blank or non-numeric cell throws NumberFormatException to the caller, unlike the
    // two-argument overload.
    int filas = getVista().getTabla().getModel().getRowCount();
    Double total = 0.0;
    for (int fila=0; fila < filas; fila++) {
      total += Double.parseDouble(Funciones.eliminarComa(getVista().getTabla().getModel().getValueAt(fila, col).toString()));
    }
    // Rounded to two decimals: 12.349 becomes 12.35, and a sum such as 0.57 (56.99999... cents)
    // stays 0.57.
    return Math.round(total*100.0)/100.0;
  }

  public Double calcularTotalizador(int col, int orden) {
    int filas = getVista().getTabla().getModel().getRowCount();
    Double total = 0.0;
    for (int fila=0; fila < filas; fila++) {
      try {
        // Cells that are null or fail to parse are skipped, so they add 0 to the sum.
        total += Double.parseDouble(Funciones.eliminarComa(getVista().getTabla().getBaseModel().getRow(fila).get(col).toString()));
      } catch (Exception e) {}
    }
    return Math.round(total*100.0)/100.0;
  }

  /**
   * Set by the managing controller's mode first. The RESTRINGE list can then only disable buttons
   * further, never re-enable them.
   */
  public void inicializarModo() {
    // Modos de gestión 4, 3 y 5 no permiten editar
    if (controlGestion.getModo() == Funciones.MODO_VISUALIZAR || controlGestion.getModo() == Funciones.MODO_ELIMINAR || controlGestion.getModo() == Funciones.MODO_ANULAR) {
      panel.getBtnAgregar().setEnabled(false);
      panel.getBtnModificar().setEnabled(false);
      panel.getBtnEliminar().setEnabled(false);
    } else {
      panel.getBtnAgregar().setEnabled(true);
      panel.getBtnModificar().setEnabled(true);
      panel.getBtnEliminar().setEnabled(true);
    }

    // Inicializar totalizadores
    if (totalizador.length()>0) {
      String[] totales = totalizador.split(",");
      for (int i=0; i<totales.length; i++) {
        // Every configured total starts at 0.0, including entries with ":" that
        // actualizarTotalizador never updates.
        panel.setTotal(i,0.0);
      }
    }
    // Inicializar botones según metadatos
    String restringe = "";
    String[] operaciones = {};
    try {
      // RESTRINGE<TYPE> holds button captions separated by commas. A missing key leaves
      // operaciones empty, so nothing is restricted.
      restringe = getMetadatos().get("RESTRINGE" + getEntidad().getTipoEntidad().toUpperCase()).toString();
      operaciones = restringe.split(",");
    } catch(Exception npe) {
    }
    controlarRestringe(operaciones, panel.getBtnAgregar());
    controlarRestringe(operaciones, panel.getBtnModificar());
    controlarRestringe(operaciones, panel.getBtnEliminar());
    controlarRestringe(operaciones, panel.getBtnVisualizar());
  }

  /**
   * Desactivar botones según definición
   * @param operaciones Operaciones que se deben bloquear
   */
  private void controlarRestringe(String[] operaciones, JButton boton) {
    // Matching is exact and case-sensitive on the caption, so "Agregar, Eliminar" disables Agregar
    // but not Eliminar, because of the leading space in " Eliminar".
    String operacion = boton.getText();
    for(int i=0; i<operaciones.length; i++) {
      if (operaciones[i].equals(operacion)) {
        boton.setEnabled(false);
        break;
      }
    }
  }

    /**
     * Ejecuta la fórmula sobre el panel de edición del controlador padre y
     * refresca su entidad, luego de cada operación sobre la entidad débil.
     */
    private void ejecutarPosOperacion() {
        // Ejecutar la fórmula sobre el PanelEdicion del controlador padre
        new Formula().ejecutar(parent.getEdicion().getPanelEdicion());
        // Refrescar entidad durante la pos operación
        parent.getEdicion().getPanelEdicion().refrescarEntidad();
    }

    /**
     * Copies row indice into the entity by position: column i sets the attribute named
     * getNombreAtributo(i). Column order must therefore match the entity's attribute order, and a
     * null cell throws on toString.
     */
    private void cargarEntidad(int indice) {
        for (int i = 0; i < getVista().getTabla().getModel().getColumnCount(); i++) {
            getEntidad().setValorAtributo(getEntidad().getNombreAtributo(i), getVista().getTabla().getModel().getValueAt(indice, i).toString());
        }
    }

    /**
     * This is the mode of this controller's current operation, kept separate from controlGestion's
     * mode, which decides between in-memory and database storage.
     */
    public void setModo(int modo) {
        this.modo = modo;
    }

    public int getModo() {
        return modo;
    }

}
