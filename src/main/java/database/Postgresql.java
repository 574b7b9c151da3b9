/*
 * Holds the settings for one PostgreSQL connection and opens it with conectar, after which
 * getConexion and getStatement return that connection and a statement made from it. Settings come
 * from the constructors or the two inicializar methods. They must be set before conectar, because
 * the URL and credentials are read only when it runs. On a failed connect the error is printed, a
 * dialog is shown and the exception goes back to the caller.
 */
package database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

/**
 * Crea conexion con base de datos Postgresql
 *
 */
public final class Postgresql implements Conexion {

    /**
     * Both stay null until conectar succeeds, and a later failed connect leaves the previous
     * values in place.
     */
    private Connection conexion;
    private Statement statement;
    /**
     * Only getDriver reads this; conectar writes the driver class and the URL prefix out itself.
     */
    private String driver = "postgresql";
    private String servidor = "localhost";
    private String database = "sai";
    /**
     * Only getEsquema hands this on; the URL built in conectar carries servidor and database
     * alone.
     */
    private String esquema = "public";
    private String user = "sai";
    private String password = "sai";

    public Postgresql() {
    }

    public Postgresql(String servidor, String database) {
        this.servidor = servidor;
        this.database = database;
    }

    public Postgresql(String servidor, String database, String esquema, String user, String password) {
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
            // Loading the class registers the driver, so DriverManager can resolve the
            // jdbc:postgresql URL.
            Class.forName("org.postgresql.Driver");
            // The driver starts each session with DateStyle=ISO, which drops the database's DMY
            // order; dates are sent as dd/MM/yyyy, so the session asks for DMY itself.
            String url = "jdbc:postgresql://" + servidor + "/" + database + "?options=-c%20DateStyle=ISO,DMY";
            conexion = DriverManager.getConnection(url, user, password);
            statement = conexion.createStatement();
        } catch (ClassNotFoundException ex) {
            System.err.println("No encuentra Clase Driver Base de Datos.");
            System.err.println(ex);
            JOptionPane.showMessageDialog(null, "Error Driver Base de Datos...", "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);
            // Rethrown after the dialog so the caller still sees the failure and can stop.
            throw ex;
        } catch (SQLException ex) {
            System.err.println("No puede conectar a la Base de Datos.");
            System.err.println(ex);
            JOptionPane.showMessageDialog(null, "Usuario Invalido...", "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);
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
