/*
 * Holds SQL Server connection settings and opens a JDBC connection from them. The constructors or
 * the inicializar overloads replace the field defaults, and conectar must run before getConexion
 * or getStatement return anything other than null. Unlike the Oracle class, conectar puts the user
 * and password into the URL itself and always uses port 1433. A missing driver or a failed
 * connection is printed to stderr, shown in a blocking error dialog and then rethrown to the
 * caller.
 */
package database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

/**
 * Crea conexion con base de datos Sqlserver
 *
 */
public final class Sqlserver implements Conexion {

    private Connection conexion;
    private Statement statement;
    /**
     * Only a label returned by getDriver; conectar loads the driver class by its own name.
     */
    private String driver = "sqlserver";
    private String servidor = "203.0.113.5";
    private String database = "hrh_Sueldos";
    private String esquema = "dbo";
    private String user = "sa";
    private String password = "";

    public Sqlserver() {
    }

    public Sqlserver(String servidor, String database) {
        this.servidor = servidor;
        this.database = database;
    }

    public Sqlserver(String servidor, String database, String esquema, String user, String password) {
        this.servidor = servidor;
        this.database = database;
        this.esquema = esquema;
        this.user = user;
        this.password = password;
    }

    public void inicializar(String servidor, String database, String esquema) {
        this.servidor = servidor;
        this.database = database;
        this.esquema = esquema;
    }

    public void inicializar(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public void conectar() throws SQLException, ClassNotFoundException {
        try {
            Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
            String url = "jdbc:sqlserver://" + servidor + ":1433;"
                    + "databaseName=" + database + ";"
                    + "user=" + user + " ;"
                    + "password=" + password;
            // The credentials are already in the URL, so the single-argument getConnection is
            // enough.
            conexion = DriverManager.getConnection(url);
            // One Statement is kept for the connection and handed out by getStatement.
            statement = conexion.createStatement();
        } catch (ClassNotFoundException ex) {
            System.err.println("No encuentra Clase Driver Base de Datos.");
            System.err.println(ex);
            JOptionPane.showMessageDialog(null, "Error Driver Base de Datos...", "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);
            // The dialog blocks until it is dismissed, and then the exception goes on to the
            // caller.
            throw ex;
        } catch (SQLException ex) {
            System.err.println("No puede conectar a la Base de Datos.");
            System.err.println(ex);
            JOptionPane.showMessageDialog(null, "Usuario Invalido...", "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);
            // Every SQLException from connecting or creating the statement is reported with the
            // same invalid-user message.
            throw ex;
        }
    }

    public Connection getConexion() {
        return conexion;
    }

    public String getDatabase() {
        return database;
    }

    public String getDriver() {
        return driver;
    }

    public String getEsquema() {
        return esquema;
    }

    public String getServidor() {
        return servidor;
    }

    public Statement getStatement() {
        return statement;
    }

    public String getUser() {
        return user;
    }

}
