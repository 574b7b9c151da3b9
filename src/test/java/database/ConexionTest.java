/*
 * Checks that the shared PostgreSQL connection reaches the sample database, and that each
 * connection class turns a failed connect into a modal "Usuario Invalido..." notice plus an
 * exception. The failing cases go through conectarFallando, which runs conectar away from the test
 * thread, answers the notice and returns whatever conectar threw.
 */
package database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static pruebas.Pantalla.*;

import java.sql.SQLException;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

import ensamblador.Main;

/** La conexion PostgreSQL y el camino "Usuario Invalido..." de cada clase de conexion (L3). */
class ConexionTest {

    /** conectar en otro hilo; el aviso modal se contesta aqui y se devuelve la excepcion. */
    private static Throwable conectarFallando(Conexion conexion) {
        // conectar blocks while its modal notice is showing, so it runs on the common pool. A
        // connect that succeeds yields null, which then fails the caller's assertInstanceOf.
        CompletableFuture<Throwable> fallo = CompletableFuture.supplyAsync(() -> {
            try {
                conexion.conectar();
                return null;
            } catch (Exception e) {
                return e;
            }
        });
        // conectar can finish only after OK is pressed, and join then returns the exception it
        // caught.
        pulsar(esperarDialogo("Usuario Invalido..."), "OK");
        return fallo.join();
    }

    @Test
    void postgresqlConectaALaBaseDeEjemplo() throws Exception {
        // getConexion sets up the static Main.conexion, which is read on the next line.
        Main.getConexion();
        Conexion conexion = Main.conexion;
        conexion.conectar();
        assertEquals("postgresql", conexion.getDriver());
        try (var rs = conexion.getStatement().executeQuery("SELECT count(*) FROM public.v_cliente")) {
            rs.next();
            assertEquals(3, rs.getInt(1));
        }
    }

    @Test
    void unaBaseInexistenteDaUsuarioInvalido() {
        Conexion conexion = new Postgresql();
        conexion.inicializar("localhost", "no_existe", "public");
        assertInstanceOf(SQLException.class, conectarFallando(conexion));
    }

    @Test
    void sqlserverYOracleLleganASuDriverYFallanSinServidor() {
        for (Conexion conexion : new Conexion[] { new Sqlserver(), new Oracle() }) {
            conexion.inicializar("localhost", "sai", "public");
            Throwable fallo = conectarFallando(conexion);
            assertInstanceOf(SQLException.class, fallo, conexion.getDriver());
            // DriverManager reports "No suitable driver" when no registered driver accepts the
            // URL. Its absence shows the driver was found and the failure came from the missing
            // server.
            assertFalse(fallo.getMessage().contains("No suitable driver"), fallo.getMessage());
        }
    }
}
