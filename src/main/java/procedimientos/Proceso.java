/*
 * Calls the database function "procesar_" plus the trimmed "PROCESO" value once for each confirmed
 * parameter set, reopening the dialog while it returns status 1. getParametrosKeys fixes the
 * argument order from the map's key set. Keys starting with "N" or "E" become integers, the rest
 * strings. getParametros renders the same list as literal SQL text.
 */
package procedimientos;

import ensamblador.Main;
import ensamblador.Procedimiento;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import procedimientos.view.DlgParametros;

public class Proceso extends Procedimiento {
  /**
   * The order is HashMap iteration order, not entry order. Placeholders and values line up only
   * because main takes the keys once and uses that one array for both.
   */
  public String[] getParametrosKeys(HashMap parametros) {
    Object[] keys = parametros.keySet().toArray();
    String[] parametrosNames = new String[keys.length];
    System.arraycopy(keys, 0, parametrosNames, 0, keys.length);
    return parametrosNames;
  }

  /**
   * Example with keys iterated as "NCOD" = "" then "DESC" = "it's": the first gives " 0", and the
   * second trims that and appends ", 'it''s'", giving "0, 'it''s'". Non-numeric text in an N/E key
   * throws NumberFormatException, and a null text value becomes 'null'.
   */
  public String getParametros(HashMap parametros) {
    String[] nombre = getParametrosKeys(parametros);
    String param = "";
    String separador = "";
    
    for (int i = 0; i < nombre.length; i++) {
      // Keys starting with "N" or "E" are numeric; the rest are quoted as text
      if (nombre[i].startsWith("N") || nombre[i].startsWith("E")) {
        if (i > 0) {
          separador = ", ";
        } else {
          separador = " ";
        } 
        String valor = parametros.get(nombre[i]).toString();
        if (valor.compareTo("") == 0) valor = "0";
        param = param.trim() + separador + Integer.parseInt(valor);
      } else {
        if (i > 0) {
          separador = ", '"; 
        } else {
          separador = "'";
        } 
        param = param.trim() + separador + String.valueOf(parametros.get(nombre[i])).replace("'", "''") + "'";
      } 
    } 
    return param;
  }

  public JFrame getFrame() {
    return null;
  }

  public void main() {
    DlgParametros edicion = new DlgParametros(getAplicacion(), getMetadatos());
    
    do {
      edicion.setVisible(true);
      
      if ( JOptionPane.showConfirmDialog(null, "Confirma ? ") == JOptionPane.YES_OPTION && edicion.getReturnStatus() == 1) {
        HashMap parametros = edicion.getParametros();
        // Without parameters the dialog gives null: the function is called with no arguments.
        if (parametros == null) parametros = new HashMap();
        String[] nombre = getParametrosKeys(parametros);
        StringBuilder marcas = new StringBuilder();
        // Builds one placeholder per key, so three keys give "?, ?, ?" and no keys give
        // "procesar_X()".
        for (int i = 0; i < nombre.length; i++) {
          if (i > 0) marcas.append(", ");
          marcas.append("?");
        }
        String query = "select procesar_" + getMetadatos().get("PROCESO").toString().trim() + "(" + marcas + ")";
        
        // try-with-resources closes the statement; the function's result is not read. An
        // SQLException is printed and the loop continues, but a NumberFormatException from a
        // non-numeric N/E value leaves main.
        try (PreparedStatement ps = Main.conexion.getStatement().getConnection().prepareStatement(query)) {
          for (int i = 0; i < nombre.length; i++) {
            // Keys starting with "N" or "E" are numeric; the rest are passed as text
            if (nombre[i].startsWith("N") || nombre[i].startsWith("E")) {
              String valor = parametros.get(nombre[i]).toString();
              if (valor.compareTo("") == 0) valor = "0";
              // JDBC parameter indexes start at 1, hence i + 1.
              ps.setInt(i + 1, Integer.parseInt(valor));
            } else {
              ps.setString(i + 1, String.valueOf(parametros.get(nombre[i])));
            }
          }
          ps.executeQuery();
        } catch (SQLException e) {
          System.err.println(e.getMessage());
          e.printStackTrace();
        } 
      } 
    } while (edicion.getReturnStatus() == 1);
  }
}
