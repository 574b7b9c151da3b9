/*
 * Acceso de las pruebas a la base de ejemplo (sample/crear_base.sh) con la conexion del programa.
 */
package pruebas;

import java.sql.ResultSet;
import java.sql.Statement;

import ensamblador.Main;

public final class Base {

    private Base() {
    }

    /** Deja conectada la conexion del programa, como Main, con el archivo servidor. */
    public static void conectar() throws Exception {
        if (Main.conexion == null || Main.conexion.getConexion() == null) {
            Main.getConexion();
            Main.conexion.conectar();
        }
    }

    /** Primera columna de la primera fila de la consulta, como texto (null sin filas). */
    public static String valor(String sql) throws Exception {
        conectar();
        try (Statement st = Main.conexion.getConexion().createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    public static void ejecutar(String sql) throws Exception {
        conectar();
        try (Statement st = Main.conexion.getConexion().createStatement()) {
            st.execute(sql);
        }
    }
}
