/*
 * Holds a named record's attribute layout and values. Two parallel arrays give each position's
 * name and label, and maps keyed by attribute name hold its position, JDBC type code, format and
 * value, all as strings. Name lookups throw NullPointerException for names never set.
 */
package wizard.model;

import java.sql.Types;
import java.util.HashMap;

import libreria.Funciones;

public class Estructura {
  private String nombre;
  /**
   * Not tied to the arrays' length; Entidad.inicializarMetaDatos sets both to the same count.
   */
  private int cantidadAtributos;
  private String[] nombreAtributo = new String[0];
  private String[] rotuloAtributo = new String[0];
  private HashMap nroAtributo = new HashMap();
  private HashMap tipoAtributo = new HashMap();
  private HashMap valorAtributo = new HashMap();
  private HashMap formatoAtributo = new HashMap();
  public Estructura() {
  }
  public Estructura(String nombre) {
    this.nombre = nombre;
  }
  public int getCantidadAtributos() {
    return cantidadAtributos;
  }
  public String getFormatoAtributo(int i) {
    return formatoAtributo.get(getNombreAtributo(i)).toString();
  }
  public String getNombreAtributo(int i) {
    return nombreAtributo[i];
  }
  public String getRotuloAtributo(int i) {
    return rotuloAtributo[i];
  }
  public int getNroAtributo(String atributo) {
    return Integer.parseInt(nroAtributo.get(atributo).toString().trim());
  }
  public String getTipoAtributo(String atributo) {
    return tipoAtributo.get(atributo).toString();
  }
  public String getTipoAtributo(int i) {
    return tipoAtributo.get(getNombreAtributo(i)).toString();
  }
  public String getNombre() {
    return nombre;
  }
  public String getValorAtributo(String atributo) {
    return valorAtributo.get(atributo).toString().trim();
  }
  public void setCantidadAtributos(int cantidadAtributos) {
    this.cantidadAtributos = cantidadAtributos;
  }
  public void setFormatoAtributo(String atributo, String formato) {
    formatoAtributo.put(atributo, formato);
  }

  /**
   * Replaces the name and label arrays with empty ones of the new size; the name-keyed maps keep
   * their old entries.
   */
  public void genNombreAtributo(int cant){
    nombreAtributo = new String[cant];
    rotuloAtributo = new String[cant];
  }
  public void setNombreAtributo(int i, String nombre){
    nombreAtributo[i] = nombre;
  }
  public void setRotuloAtributo(int i, String nombre){
    rotuloAtributo[i] = nombre;
  }
  public void setNroAtributo(String atributo, String nro) {
    nroAtributo.put(atributo, nro);
  }
  public void setTipoAtributo(String atributo, String tipo) {
    tipoAtributo.put(atributo, tipo);
  }
  public void setNombre(String nombre) {
    this.nombre = nombre;
  }
  public void setValorAtributo(String atributo, String valor) {
    valorAtributo.put(atributo, valor);
  }
  /**
   * Clears every value, then gives each attribute a default by type: NUMERIC and DOUBLE get 0.00,
   * TIME and TIMESTAMP get 00:00, integer types get 0, and anything else gets an empty string.
   */
  public void inicializar() {
    valorAtributo.clear();
    for (int i = 0; i < cantidadAtributos; i++) {
      int nro = Integer.parseInt(getTipoAtributo(i));
      String valor = "";
      switch (nro) {
        case Types.NUMERIC:
        case Types.DOUBLE:
          valor = "0.00";
          break;
        case Types.TIME:
        case Types.TIMESTAMP:
          valor = "00:00";
          break;
        case Types.BIGINT:
        case Types.INTEGER:
        case Types.TINYINT:
        case Types.SMALLINT:
          valor = "0";
          break;
        default:
      }
      setValorAtributo(getNombreAtributo(i), valor);
    }
  }
  /**
   * An empty value is first replaced and stored as Funciones.formatearNumero of 0.00. The stored
   * text then goes through Funciones.eliminarComa and is parsed as a Double, so non-numeric text
   * throws NumberFormatException.
   */
  public Double calcularValor(String atributo){
    String val = getValorAtributo(atributo);
    if (val.length() == 0) setValorAtributo(atributo, Funciones.formatearNumero("0.00", 2));
    return(Double.parseDouble(Funciones.eliminarComa(getValorAtributo(atributo))));
  }
}
