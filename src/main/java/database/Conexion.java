/*
 * Contract for the database connection classes: set server, database and schema, and separately
 * the user and password, through inicializar, then call conectar before using getConexion or
 * getStatement.
 */
package database;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public interface Conexion {
    
    public void inicializar(String servidor, String database, String esquema);
    
    public void inicializar(String user, String password );

    public void conectar() throws SQLException, ClassNotFoundException;

    public Connection getConexion();

    public String getDatabase();

    public String getDriver();

    public String getEsquema();

    public String getServidor();

    public Statement getStatement();
    
    public String getUser();
    
}
