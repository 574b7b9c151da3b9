/*
 * Entidad reads an entity's column layout from the view v_ plus its name and stores it through the
 * inherited Estructura setters. It then builds INSERT, UPDATE and DELETE SQL from those
 * attributes, and runs lookups against other views, all on the shared connection in Main.conexion.
 * Attribute 0 serves as the row key. In writes, later attributes whose names start with "." or
 * "Id" are skipped, and a leading "_" or "#" is dropped to get the column name. Adding and
 * modifying also call a procesar_ database function afterwards. Lookups whose first row is not
 * also the last hand the choice to a Seleccion dialog.
 */
package wizard.model;

import ensamblador.Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import libreria.Funciones;

import procedimientos.Seleccion;

public class Entidad extends Estructura {
  /**
   * Read once when the object is built, so Main.conexion must already be set up before any Entidad
   * is created.
   */
  private String esquema = Main.conexion.getEsquema() ;
  /**
   * The table that writes target; it starts as the entity name and can be redirected by
   * ORIGENVISTA or setTabla.
   */
  private String tabla;

  public Entidad(String nombre, HashMap metadatos){
    super(nombre);
    tabla = nombre;
    // Without an ORIGENVISTA map, or without an entry for the upper-cased name, the lookup throws
    // and the empty catch keeps tabla equal to the name; for example, name cliente with entry
    // CLIENTE mapped to clientes gives tabla clientes.
    try {
      HashMap origen = (HashMap)metadatos.get("ORIGENVISTA") ;
      tabla = origen.get(tabla.toUpperCase()).toString() ;
    } catch ( Exception ex ) {}
    // Column metadata always comes from the view named after getNombre, not from tabla.
    especificar();
  }
  public static Entidad crear(String nombre, HashMap metadatos){
    return new Entidad(nombre, metadatos);
  }
  public final void especificar() {
    String query;
    // Only the result metadata is read, so whether any row has Id 0 makes no difference.
    query = "select * from " + esquema + ".v_" + getNombre() + " where \"Id\" = 0";
    try {
      ResultSet resultSet = Main.conexion.getStatement().executeQuery(query);
      ResultSetMetaData metaData = resultSet.getMetaData();
      int numberOfColumns = metaData.getColumnCount();
      String[] columnNames = new String[numberOfColumns];
      String[] columnTypes = new String[numberOfColumns];
      String[] columnFormat = new String[numberOfColumns];
      Integer[] columnAncho = new Integer[numberOfColumns];
      for (int column = 0; column < numberOfColumns; column++) {
        columnNames[column] = metaData.getColumnLabel(column + 1);
        int type;
        type = metaData.getColumnType(column + 1);
        // TIMESTAMP columns are handled as DATE
        if (type == Types.TIMESTAMP) type = Types.DATE;
        columnTypes[column] = String.valueOf(type);
        columnFormat[column] = String.valueOf(metaData.getPrecision(column + 1));
        columnAncho[column] = 0;
        if (columnNames[column].length() > columnAncho[column]) columnAncho[column] = columnNames[column].length();
      }
      inicializarMetaDatos(numberOfColumns, columnNames, columnTypes, columnFormat);
    } catch (SQLException ex) {
      Logger.getLogger(Entidad.class.getName()).log(Level.SEVERE, null, ex);
    }
  }
  public void setTabla(String tabla) {
    this.tabla = tabla;
  }
  /**
   * genNombreAtributo must run before the per-index setters because it allocates the name and
   * label arrays. Each column gets its own name as label, its index as position and an empty
   * value. Duplicate names share one map entry, so the later column overwrites the earlier one's
   * type, value and format.
   */
  public void inicializarMetaDatos(int cantidad, String[] nombres, String[] tipos, String[] formatos){
    setCantidadAtributos(cantidad);
    genNombreAtributo(cantidad);
    for (int i = 0 ; i < cantidad ; i++) {
      setNombreAtributo(i, nombres[i]);
      setRotuloAtributo(i, nombres[i]);
      setNroAtributo(nombres[i], "" + i);
      setTipoAtributo(nombres[i], tipos[i]);
      setValorAtributo(nombres[i], "");
      setFormatoAtributo(nombres[i], formatos[i]);
    }
  }
  /**
   * Builds comma-separated SQL literals from attribute 1 on and skips only names starting with
   * ".", so Id-prefixed columns are kept here. Attributes Id, Nombre VARCHAR Ana, .Calc, Cantidad
   * INTEGER 3 give 'Ana',3.
   */
  public String getValoresAtributos(){
    String parametros = "";
    String separador="";
    for ( int i = 1 ; i < getCantidadAtributos() ; i++ ) {
      if (!getNombreAtributo(i).startsWith(".")){
        parametros += separador + getSqlValorCampo(i);
        separador = ",";
      }
    }
    return parametros;
  }
  /**
   * Produces one ? per written attribute, using the same filter as getCamposEntidad and the
   * binding loops so the counts match.
   */
  private String getMarcadoresAtributos(){
    String marcadores = "";
    String separador="";
    for ( int i = 1 ; i < getCantidadAtributos() ; i++ ) {
      if (!(getNombreAtributo(i).startsWith(".") || getNombreAtributo(i).startsWith("Id"))){
        marcadores += separador + "?";
        separador = ",";
      }
    }
    return marcadores;
  }
  /**
   * Builds the SET list for modificarEntidad; for example, _Nombre becomes nombre = ?.
   */
  private String getMarcadoresCamposEntidad(){
    String parametros = "";
    String separador="";
    String atributo ;
    for ( int i = 1 ; i < getCantidadAtributos() ; i++ ) {
      if (!(getNombreAtributo(i).startsWith(".") || getNombreAtributo(i).startsWith("Id"))){
        if (getNombreAtributo(i).startsWith("_") || getNombreAtributo(i).startsWith("#")){
          atributo = getNombreAtributo(i).substring(1);
        } else {
          atributo = getNombreAtributo(i);
        }
        parametros += separador + atributo.toLowerCase() + " = ?";
        separador = ",";
      }
    }
    return parametros;
  }
  /**
   * Numeric types go through getSqlValorCampo, so an empty integer binds as 0 and decimals pass
   * through Funciones.eliminarComa; every other type binds the raw trimmed value.
   */
  private String getValorParametro(int i){
    switch ( Integer.parseInt(getTipoAtributo(i)) ) {
      case Types.NUMERIC :
      case Types.DOUBLE :
      case Types.BIGINT :
      case Types.INTEGER :
      case Types.TINYINT :
      case Types.SMALLINT :
        return getSqlValorCampo(i);
      default :
        return getValorAtributo(getNombreAtributo(i));
    }
  }
  /**
   * Prepares on the Connection behind the shared Statement, so prepared and plain queries use the
   * same session.
   */
  private PreparedStatement preparar(String query) throws SQLException {
    return Main.conexion.getStatement().getConnection().prepareStatement(query);
  }
  /**
   * Works like getSqlValorCampo with one extra quoting level: text and dates become '''abc''', and
   * an empty integer becomes '0'.
   */
  public String getPgValorCampo(int i){
    int nro = Integer.parseInt(getTipoAtributo(i));
    switch ( nro ) {
      case Types.LONGVARCHAR :
      case Types.CHAR :
      case Types.VARCHAR :
      case Types.DATE :
        return "'''" + getValorAtributo(getNombreAtributo(i)) + "'''";
      case Types.NUMERIC :
      case Types.DOUBLE :
        return "'" + Funciones.eliminarComa(getValorAtributo(getNombreAtributo(i))) + "'";
      case Types.BIGINT :
      case Types.INTEGER :
      case Types.TINYINT :
      case Types.SMALLINT :
        String valor = getValorAtributo(getNombreAtributo(i));
        // Because getValorAtributo trims, only the empty string passes this test, and it becomes
        // 0.
        if(valor.compareTo("") == 0 || valor.compareTo("       ") <= 0) {
          valor = "0";
        }
        return "'" + valor + "'";
      default :
        return "'" + getValorAtributo(getNombreAtributo(i)) + "'" ;
    }
  }
  /**
   * Renders attribute i as a literal for SQL text: VARCHAR Ana gives 'Ana', an empty INTEGER gives
   * 0, and NUMERIC goes unquoted through Funciones.eliminarComa. The stored type must be a numeric
   * JDBC code, as especificar stores it.
   */
  public String getSqlValorCampo(int i){
    int nro = Integer.parseInt(getTipoAtributo(i));
    switch ( nro ) {
      case Types.LONGVARCHAR :
      case Types.CHAR :
      case Types.VARCHAR :
      case Types.DATE :
        return ("'" + getValorAtributo(getNombreAtributo(i)) + "'") ;
      case Types.NUMERIC :
      case Types.DOUBLE :
        return Funciones.eliminarComa(getValorAtributo(getNombreAtributo(i)));
      case Types.BIGINT :
      case Types.INTEGER :
      case Types.TINYINT :
      case Types.SMALLINT :
        String valor = getValorAtributo(getNombreAtributo(i));
        if(valor.compareTo("") == 0 || valor.compareTo("       ") <= 0) {
          valor = "0";
        }
        return valor;
      default :
        return "'" + getValorAtributo(getNombreAtributo(i)) + "'";
    }
  }
  /**
   * Builds column = literal pairs with the same filter and prefix stripping as getCamposEntidad;
   * #Cantidad INTEGER 5 becomes cantidad = 5.
   */
  public String getValoresCamposEntidad(){
    String parametros = "";
    String separador="";
    String atributo ;
    for ( int i = 1 ; i < getCantidadAtributos() ; i++ ) {
      if (!(getNombreAtributo(i).startsWith(".") || getNombreAtributo(i).startsWith("Id"))){
        if (getNombreAtributo(i).startsWith("_") || getNombreAtributo(i).startsWith("#")){
          atributo = getNombreAtributo(i).substring(1);
        } else {
          atributo = getNombreAtributo(i);
        }
        parametros += separador + atributo.toLowerCase() + " = " + getSqlValorCampo(i);
        separador = ",";
      }
    }
    return parametros;
  }
  /**
   * Lower-cased column list for agregarEntidad; its order matches the ? markers and the binding
   * loop.
   */
  public String getCamposEntidad(){
    String parametros = "";
    String separador="";
    String atributo ;
    for ( int i = 1 ; i < getCantidadAtributos() ; i++ ) {
      if (!(getNombreAtributo(i).startsWith(".") || getNombreAtributo(i).startsWith("Id"))){
        if (getNombreAtributo(i).startsWith("_") || getNombreAtributo(i).startsWith("#")){
          atributo = getNombreAtributo(i).substring(1);
        } else {
          atributo = getNombreAtributo(i);
        }
        parametros += separador + atributo.toLowerCase() ;
        separador = ",";
      }
    }
    return parametros;
  }
  /**
   * Inserts the current values and reads the new key with currval on the serial sequence of column
   * id plus tabla. It then calls procesar_agregar_ with the schema and the key. It returns 0 if
   * the insert or the key query fails; a failing procesar_ call is only printed, and the key is
   * still returned.
   */
  public int agregarEntidad(){
    try{
      String query = "INSERT INTO "+ esquema + "." + tabla.trim() + "( " + getCamposEntidad()+ ") VALUES (" + getMarcadoresAtributos()+ ")";
      System.out.println(query);
      PreparedStatement insercion = preparar(query);
      int posicion = 1;
      for ( int i = 1 ; i < getCantidadAtributos() ; i++ ) {
        if (!(getNombreAtributo(i).startsWith(".") || getNombreAtributo(i).startsWith("Id"))){
          // Each value is bound as a string with Types.OTHER, leaving conversion to the column
          // type to the database; posicion advances only for written attributes.
          insercion.setObject(posicion++, getValorParametro(i), Types.OTHER);
        }
      }
      insercion.execute();
      // For schema public and tabla Cliente this asks for the sequence of public.Cliente, column
      // idcliente; currval sees the new value because the insert ran in the same session.
      query = "SELECT currval(pg_get_serial_sequence('" + esquema + "." + tabla.trim() + "', '" + ("id" + tabla.trim()).toLowerCase() + "'))";
      System.out.println(query);
      ResultSet resultSet = Main.conexion.getStatement().executeQuery(query);
      resultSet.next();
      // A key that does not fit an int throws NumberFormatException, which the SQLException
      // handlers do not catch.
      int id = Integer.parseInt(resultSet.getObject(1).toString()) ;
      try{
        query = "select procesar_agregar_"+ getNombre().toLowerCase()+"('"+ esquema + "'," + id+")";
        System.out.println(query);
        Main.conexion.getStatement().executeQuery(query);
      } catch (SQLException ex) {
        System.err.println("Procesar Agregar " + ex.getMessage());
      }
      return id ;
    } catch (SQLException ex) {
      System.err.println("Agregar " + ex.getMessage());
      return 0;
    }
  }
  /**
   * Sets estado to 'A' on the row whose key column, id followed by tabla, equals attribute 0's
   * value; returns false when the update throws.
   */
  public boolean anularEntidad(){
    String query;;
    try {
      query = "UPDATE "+ esquema + "." + tabla.trim() +
              " SET estado = 'A' " + " WHERE id" + tabla + " = ?" ;
      System.out.println(query);
      PreparedStatement anulacion = preparar(query);
      anulacion.setObject(1, getValorAtributo(getNombreAtributo(0)).toString(), Types.OTHER);
      anulacion.execute();
      return true ;
    } catch ( SQLException ex ) {
      System.err.println(ex.getMessage());
      return false ;
    }
  }
  /**
   * Updates every written attribute of the row keyed by attribute 0, then calls
   * procesar_modificar_ with the key; only a failing update returns false.
   */
  public boolean modificarEntidad(){
    String query;;
    try {
      query = "UPDATE "+ esquema + "." + tabla.trim() +
              " SET " + getMarcadoresCamposEntidad() + " WHERE id" + tabla + " = ?" ;
      System.out.println(query);
      PreparedStatement modificacion = preparar(query);
      int posicion = 1;
      for ( int i = 1 ; i < getCantidadAtributos() ; i++ ) {
        if (!(getNombreAtributo(i).startsWith(".") || getNombreAtributo(i).startsWith("Id"))){
          modificacion.setObject(posicion++, getValorParametro(i), Types.OTHER);
        }
      }
      // After the loop posicion is one past the last SET marker, so the key fills the WHERE
      // placeholder; with three written attributes the fields use 1 to 3 and the key takes 4.
      modificacion.setObject(posicion, getValorAtributo(getNombreAtributo(0)).toString(), Types.OTHER);
      modificacion.execute();
      try{
        query = "select procesar_modificar_"+ getNombre().toLowerCase() + "(?)";
        System.out.println(query);
        PreparedStatement proceso = preparar(query);
        proceso.setObject(1, getValorAtributo(getNombreAtributo(0)).toString(), Types.OTHER);
        proceso.executeQuery();
      } catch (SQLException ex) {
        System.err.println("Procesar Modificar " + ex.getMessage());
      }
      return true;
    } catch ( SQLException ex ) {
      System.err.println("Modificar " + ex.getMessage());
      return false ;
    }
  }
  /**
   * Deletes the row keyed by attribute 0's value; unlike add and modify, no procesar_ function
   * follows.
   */
  public boolean eliminarEntidad(){
    String query;;
    try {
      query = "DELETE FROM "+ esquema + "." + tabla.trim() + " WHERE id" + tabla + " = ?" ;
      PreparedStatement eliminacion = preparar(query);
      eliminacion.setObject(1, getValorAtributo(getNombreAtributo(0)).toString(), Types.OTHER);
      eliminacion.execute();
      return true ;
    } catch ( SQLException ex ) {
      System.err.println("Eliminar " + ex.getMessage());
      return false ;
    }
  }
  /**
   * Reads the Nombre column of the row with this Id from v_ plus tabla; a missing row or any error
   * returns NO SE ENCONTRO !!!.
   */
  public String buscarEntidad(int id){
    String query ;
    try {
      query = "select * from " + esquema + ".v_" + tabla.trim() + " where \"Id\" = " + id ;
      ResultSet resultSet = Main.conexion.getStatement().executeQuery(query);
      resultSet.next();return(resultSet.getObject("Nombre").toString());
    } catch ( Exception ex ) {
      System.err.println(ex.getMessage());
      return("NO SE ENCONTRO !!!");
    }
  }
  public String buscarEntidad(String nombre, int id, String campo){
    String query ;
    try {
      query = "select * from " + esquema + ".v_" + nombre.trim() + " where \"Id\" = " + id ;
      ResultSet resultSet = Main.conexion.getStatement().executeQuery(query);
      resultSet.next();return(resultSet.getObject(campo).toString());
    } catch ( Exception ex ) {
      System.err.println(ex.getMessage());
      return("NO SE ENCONTRO !!!");
    }
  }
  /**
   * Binds the search value as a parameter. If the first row is also the last, its campo is
   * returned. Otherwise a Seleccion dialog opens for the entity and its chosen campo is returned,
   * or the not-found text on cancel.
   */
  public String buscarEntidad(String nombre, String identificador, String valor, String campo){
    String query ;
    try {
      query = "select * from " + esquema + ".v_" + nombre.trim() + " where \"" + identificador + "\"=?" ;
      PreparedStatement busqueda = preparar(query);
      busqueda.setObject(1, valor, Types.OTHER);
      ResultSet resultSet = busqueda.executeQuery();
      resultSet.next();if (resultSet.isLast())return(resultSet.getObject(campo).toString());
      HashMap parametros = new HashMap() ;
      parametros.put("ENTIDAD",nombre) ;
      Seleccion seleccion = new Seleccion(null ,parametros) ;
      seleccion.setVisible(true);
      if (seleccion.getReturnStatus() == Seleccion.RET_CANCEL) return("NO SE ENCONTRO !!!");
      return seleccion.getValorAtributo(campo) ;
    } catch ( Exception ex ) {
      System.err.println("Error en Busqueda " + nombre.trim() + "! ");
      System.err.println(ex.getMessage());
      return("NO SE ENCONTRO !!!");
    }
  }
  /**
   * Works as above, but the caller's filter text is appended as the whole WHERE clause.
   */
  public String buscarEntidad(String nombre, String filtro, String campo){
    String query ;
    try {
      query = "select * from " + esquema + ".v_" + nombre.trim() + " where " + filtro ;
      ResultSet resultSet = Main.conexion.getStatement().executeQuery(query);
      resultSet.next();if (resultSet.isLast())return(resultSet.getObject(campo).toString());
      HashMap parametros = new HashMap() ;
      parametros.put("ENTIDAD",nombre) ;
      Seleccion seleccion = new Seleccion(null ,parametros) ;
      seleccion.setVisible(true);
      if (seleccion.getReturnStatus() == Seleccion.RET_CANCEL) return("NO SE ENCONTRO !!!");
      return seleccion.getValorAtributo(campo) ;
    } catch ( Exception ex ) {
      System.err.println("Error en Busqueda " + nombre.trim() + "! ");
      System.err.println(ex.getMessage());
      return("NO SE ENCONTRO !!!");
    }
  }
  /**
   * Works like the parameterized buscarEntidad, but the dialog also receives FILTROBASE and a
   * filter keyed by the upper-cased name, so cliente gives FILTROCLIENTE.
   */
  public String filtrarEntidad(String nombre, String identificador, String valor, String campo, String filtrobase, String filtro){
    String query ;
    try {
      query = "select * from " + esquema + ".v_" + nombre.trim() + " where \"" + identificador + "\" = ?" ;
      PreparedStatement busqueda = preparar(query);
      busqueda.setObject(1, valor, Types.OTHER);
      ResultSet resultSet = busqueda.executeQuery();
      resultSet.next();if (resultSet.isLast())return(resultSet.getObject(campo).toString());
      HashMap parametros = new HashMap() ;
      parametros.put("ENTIDAD",nombre) ;
      parametros.put("FILTROBASE",filtrobase) ;
      parametros.put("FILTRO" + nombre.toUpperCase(),filtro) ;
      Seleccion seleccion = new Seleccion(null ,parametros) ;
      seleccion.setVisible(true);
      if (seleccion.getReturnStatus() == Seleccion.RET_CANCEL) return("NO SE ENCONTRO !!!");
      return seleccion.getValorAtributo(campo) ;
    } catch ( Exception ex ) {
      System.err.println("Error en Busqueda " + nombre.trim() + "! ");
      System.err.println(ex.getMessage());
      return("NO SE ENCONTRO !!!");
    }
  }
  public boolean existeEntidad(String nombre, Integer id){
    String query ;
    try {
      // Uses the view name without the schema, so it resolves through the connection's default
      // schema path.
      query = "select * from v_" + nombre.trim() + " where \"Id\" = " + id ;
      ResultSet resultSet = Main.conexion.getStatement().executeQuery(query);
      // Returns true only when the first column of the first row equals the id text; no row, a
      // mismatch or any error falls through to the warning and false.
      resultSet.next();if(resultSet.getObject(1).toString().trim().compareTo(id.toString().trim()) == 0) return(true);
    } catch ( Exception ex ) {
    }
    JOptionPane.showMessageDialog(null,"Error No existe Entidad " + nombre,"ADVERTENCIA",JOptionPane.ERROR_MESSAGE) ;
    return false;
  }
  public boolean existeEntidad(String nombre, String campo, String valor){
    String query ;
    try {
      query = "select * from " + esquema + ".v_" + nombre.trim() + " where \"" + campo + "\" = ?" ;
      PreparedStatement busqueda = preparar(query);
      busqueda.setObject(1, valor, Types.OTHER);
      ResultSet resultSet = busqueda.executeQuery();
      resultSet.next();
      // A match returns true. A row with a different value shows one warning, and no row or any
      // error shows the other; both return false.
      if(resultSet.getObject(campo.trim()).toString().trim().compareTo(valor.trim()) == 0) return(true);
      JOptionPane.showMessageDialog(null, "Error No existe el Esquema" + nombre, "ADVERTENCIA", JOptionPane.ERROR_MESSAGE) ;
      return false;
    } catch ( Exception ex ) {
      JOptionPane.showMessageDialog(null, "Error No existe Entidad " + nombre, "ADVERTENCIA", JOptionPane.ERROR_MESSAGE) ;
      return false;
    }
  }
}
