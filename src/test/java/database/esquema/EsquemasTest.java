/*
 * Runs the schema tools on esquemas/clientes.txt. The two Swing front ends are driven through
 * their Abrir file chooser and judged by the DDL they log. Generador runs directly on the shared
 * connection, and the analyzers are called directly. The GUI tests poll the log text because the
 * DDL is appended only after the file is chosen.
 */
package database.esquema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pruebas.Pantalla.*;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import ensamblador.Main;
import pruebas.Base;

/** P3, P4 y L2: los analizadores de esquemas y crear_esquema. */
class EsquemasTest {

    private static final File CLIENTES = new File("esquemas/clientes.txt");

    @Test
    void eudslGeneraElDdlDeLaPlataformaElegida() {
        EUDSL.main(new String[0]);
        JFrame frame = esperarFrame("Procesa Esquema de Datos");
        JTextArea log = buscar(frame, JTextArea.class);
        // Choosing "mysql" before Abrir picks the dialect, and the AUTOINCREMENT column is what
        // marks that output.
        enSwing(() -> buscar(frame, JComboBox.class).setSelectedItem("mysql"));
        pulsar(frame, "Abrir");
        elegirArchivo(CLIENTES);
        esperar(() -> log.getText().contains("CREATE TABLE cliente (idcliente AUTOINCREMENT"));
        assertTrue(log.getText().contains("CREATE TABLE pedido"));
    }

    @Test
    void esquemaDatosMuestraElDdlDeSqlServer() {
        EsquemaDatos.main(new String[0]);
        JFrame frame = esperarFrame("Selecciona Archivo de Esquema de Datos");
        JTextArea log = buscar(frame, JTextArea.class);
        pulsar(frame, "Abrir");
        elegirArchivo(CLIENTES);
        esperar(() -> log.getText().contains("Query: "));
        assertTrue(log.getText().contains("CREATE TABLE dbo.cliente (idcliente integer IDENTITY(1,1)"), log.getText());
    }

    @Test
    void generadorCreaElEsquemaDelArchivo() throws Exception {
        Base.conectar();
        // Dropping first lets the test run again, so the schema exists afterwards only if
        // Generador created it.
        Base.ejecutar("DROP SCHEMA IF EXISTS ventas2027");
        new Generador().ejecutar(Main.conexion, new File("esquemas/crear_ventas2027"));
        assertEquals("ventas2027", Base.valor("SELECT nspname FROM pg_namespace WHERE nspname = 'ventas2027'"));
    }

    @Test
    void analizadoresRepitenElDdlYCierranCadaRestriccion() {
        // Mysql and Sqlserver fit in a Postgresql array, so they are its subclasses. Equal results
        // from two runs on one instance show that the first run leaves nothing behind that changes
        // the second.
        for (Postgresql analizador : new Postgresql[] {new Postgresql(), new Mysql(), new Sqlserver()}) {
            assertEquals(analizador.ejecutar(CLIENTES), analizador.ejecutar(CLIENTES));
            // Each "(name, kind, args...)" group becomes ",\n   CONSTRAINT name kind(args)"; for
            // example "(b_uq, unique, y, z)" gives "CONSTRAINT b_uq unique(y, z)".
            assertEquals(",\n   CONSTRAINT a_ck check(x > 0),\n   CONSTRAINT b_uq unique(y, z)",
                    analizador.crearRestricciones("t", "(a_ck, check, x > 0) (b_uq, unique, y, z)"));
        }
    }
}
