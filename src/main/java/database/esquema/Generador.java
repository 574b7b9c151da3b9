/*
 * Reads a schema file, joins its lines without separators and skips lines starting with ##. It
 * then wraps the text as the argument list of a crear_esquema select and runs it on the caller's
 * connection. The connection must already have gone through conectar, because its Statement is
 * used directly. Errors are only printed, so the caller gets no signal of failure.
 */
package database.esquema;

import database.Conexion;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;

public class Generador {

    /**
     * Reset at each call, so after ejecutar it holds the last statement built.
     */
    String query = "";

    public Generador() {

    }

    public void ejecutar(Conexion conexion, File selectedFile) {

        query = "";
        try {
            BufferedReader in = new BufferedReader(new FileReader(selectedFile.getAbsolutePath()));
            String linea = "";
            int i = 0;
            // Lee hasta el final del archivo (readLine devuelve null y se sale por la excepcion)
            while (true) {
                i++;
                try {
                    // Lines are joined with no space or newline between them, so the file must
                    // carry its own separators.
                    linea = in.readLine().toString();
                    if (!linea.startsWith("##")) {
                        query = query + linea;
                    }
                } catch (Exception ex) {
                    try {
                        in.close();
                    } catch (IOException ex1) {
                        ex1.printStackTrace();
                    }
                    break;
                }
            }
            // For example, the lines 'a', and 'b' give select crear_esquema('a','b').
            query="select crear_esquema(" + query + ")";
            System.out.println(query);
            try {
                // Any result set returned is ignored.
                conexion.getStatement().executeQuery(query);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
    }
}
