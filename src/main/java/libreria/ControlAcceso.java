/*
 * Asks the database, through two auditoria functions called on the shared Main.conexion
 * connection, what access the current user has to a procedure or a menu entry, and returns the
 * function's answer as text. Each lookup falls back to a fixed default string when the query
 * throws SQLException, after logging to standard error and showing an error dialog.
 */
package libreria;

import ensamblador.Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class ControlAcceso {

    /**
     * Private so the class is used only through its static methods.
     */
    private ControlAcceso() {
    }

    /**
     * Sends tipo, nombre and the connection's user, in that order, as the three function
     * arguments, and returns "----" if the query fails.
     */
    public static String getControlAccesoProcedimiento(String tipo, String nombre) {
        String acl = "----";
        //definicion del resulset para realizar la consulta
        ResultSet resultSet = null;

        try {
            String query = "SELECT auditoria.control_acceso_procedimiento(?,?,?)";
            PreparedStatement sentencia = Main.conexion.getConexion().prepareStatement(query);
            sentencia.setString(1, tipo);
            sentencia.setString(2, nombre);
            sentencia.setString(3, Main.conexion.getUser());
            resultSet = sentencia.executeQuery();
            resultSet.next();
            acl = resultSet.getObject(1).toString();
            resultSet = null;
        } catch (SQLException ex) {
            System.err.println("No encuenta Control de Acceso a Procedimiento.");
              JOptionPane.showMessageDialog(null, "Error en Control de Acceso", "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);

        }
       
        return acl;
    }

    public static String getControlAccesoMenu(String nombre) {
        String acl = "f";
        //definicion del resulset para realizar la consulta
        ResultSet resultSet = null;

        try {
            String query = "SELECT auditoria.control_acceso_menu(?,?)";
            PreparedStatement sentencia = Main.conexion.getConexion().prepareStatement(query);
            // Menu names are looked up under the auditoria prefix, so a nombre of X is sent as
            // auditoria.X; on failure the result stays "f".
            sentencia.setString(1, "auditoria." + nombre);
            sentencia.setString(2, Main.conexion.getUser());
            resultSet = sentencia.executeQuery();
            resultSet.next();
            acl = resultSet.getObject(1).toString();
            resultSet = null;
        } catch (SQLException ex) {
            System.err.println("No encuenta Control de Acceso.");
             JOptionPane.showMessageDialog(null, "Error en Control de Acceso", "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);
        }
       
        return acl;
    }
}
