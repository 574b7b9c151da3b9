/*
 * C5-C10: los procedimientos con parametros del menu Utilidades (y el marco de ProcJava con
 * Sueldos/Actualiza Cuit), corridos como un clic en la ventana principal sobre Contacto y Localidad.
 */
package procedimientos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pruebas.Pantalla.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.toedter.calendar.JDateChooser;

import ensamblador.Main;
import procedimientos.view.Espera;
import procedimientos.view.Table;
import pruebas.Base;

/**
 * The application starts once for the whole class, so every test shares its windows and the
 * database state, and limpiar undoes the data changes after the last test.
 */
class UtilidadesTest {

    /**
     * Being static, the temporary folder is shared by all tests and holds every generated sheet.
     */
    @TempDir
    static File carpeta;

    @BeforeAll
    static void iniciar() throws Exception {
        Main.main(new String[0]);
        esperarFrame("Sistema Administracion");
    }

    @AfterAll
    static void limpiar() throws Exception {
        // Imported contacts get ids above 4 and are deleted; the four sample contacts get their
        // names, saldos and estado 'V' back through a join on a VALUES list, which undoes the
        // saldo adjustment, the annulment and the update from the sheet.
        Base.ejecutar("DELETE FROM contacto WHERE idcontacto > 4");
        Base.ejecutar("UPDATE contacto c SET nombre = v.n, saldo = v.s, estado = 'V' FROM (VALUES (1, 'Ana Gomez', 1000),"
                + " (2, 'Bruno Diaz', 250.50), (3, 'Carla Paz', 0), (4, 'Dario Sosa', 400)) v(i, n, s) WHERE c.idcontacto = v.i");
    }

    /** Planilla .xls con una fila por texto, celdas separadas por '|'. */
    private static File hoja(String nombre, String... filas) throws Exception {
        // split with limit -1 keeps empty trailing cells, so "a||" gives three cells. Each cell
        // becomes a Label at column c and row r. The workbook must be written before close for the
        // file to hold the cells.
        File archivo = new File(carpeta, nombre);
        jxl.write.WritableWorkbook libro = jxl.Workbook.createWorkbook(archivo);
        jxl.write.WritableSheet hoja = libro.createSheet("Hoja1", 0);
        for (int r = 0; r < filas.length; r++) {
            String[] celdas = filas[r].split("\\|", -1);
            for (int c = 0; c < celdas.length; c++) {
                hoja.addCell(new jxl.write.Label(c, r, celdas[c]));
            }
        }
        libro.write();
        libro.close();
        return archivo;
    }

    private static JDialog parametros(String titulo) {
        return (JDialog) esperarVentana(w -> w instanceof JDialog && ((JDialog) w).getTitle().equals(titulo));
    }

    /** Corre el procedimiento de Utilidades y espera su ventana. */
    private static JFrame abrir(String procedimiento) {
        // The procedure's window is found by a title that ends with the procedure name.
        ejecutarProcedimiento("menu/Utilidades/" + procedimiento);
        return (JFrame) esperarVentana(w -> w instanceof JFrame && ((JFrame) w).getTitle().endsWith(procedimiento));
    }

    /** Espera hasta que la consulta a la base de el valor. */
    private static void esperarValor(String valor, String sql) {
        // Base.valor returns text, so the expected value must be written the way the database
        // prints it, such as "300.00".
        esperar(() -> {
            try {
                return valor.equals(Base.valor(sql));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Contesta el mensaje con el boton y espera que se cierre. */
    private static void contestar(String mensaje, String boton) {
        JDialog aviso = esperarDialogo(mensaje);
        pulsar(aviso, boton);
        esperar(() -> !aviso.isShowing());
    }

    /** Sale del dialogo de parametros: Salir, y el "Confirma ?" que igual aparece se contesta No. */
    private static void salir(JDialog dialogo) {
        // Salir alone does not close the dialog; the "Confirma ?" that follows is answered No.
        pulsar(dialogo, "Salir");
        contestar("Confirma ?", "No");
    }

    @Test
    void procesoConParametrosSinPorcentajeYSinParametros() throws Exception {
        // The saldo of contact 4 is read before the process so that the expected value does not
        // rely on the data already in the base.
        String saldo = "SELECT saldo FROM contacto WHERE idcontacto = 4";
        double antes = Double.parseDouble(Base.valor(saldo));
        ejecutarProcedimiento("menu/Utilidades/Ajustar Saldos");
        JDialog dialogo = parametros("Ajustar Saldos");
        enSwing(() -> {
            campo(dialogo, "E#Localidad").setText("3");
            campo(dialogo, "Porcentaje").setText("10");
            buscar(dialogo, JDateChooser.class).setDate(java.sql.Date.valueOf("2099-12-31"));
        });
        pulsar(dialogo, "Procesar");
        contestar("Confirma ?", "Yes");
        // The check waits for the parameter dialog to be showing again after processing before
        // reading the saldo.
        esperar(() -> dialogo.isShowing());
        // Expected value: a 10% rise rounded to cents; for a saldo of 400, Math.round(400 * 110) =
        // 44000, and 44000 / 100.0 = 440.0.
        assertEquals(Math.round(antes * 110) / 100.0, Double.parseDouble(Base.valor(saldo)), 0.001);
        // porcentaje vacio: 0 %, nada cambia
        enSwing(() -> campo(dialogo, "Porcentaje").setText(""));
        pulsar(dialogo, "Procesar");
        contestar("Confirma ?", "Yes");
        esperar(() -> dialogo.isShowing());
        // With the percentage empty the saldo must stay at the value reached by the first run.
        assertEquals(Math.round(antes * 110) / 100.0, Double.parseDouble(Base.valor(saldo)), 0.001);
        // fecha borrada: Procesar sigue a la confirmacion
        enSwing(() -> buscar(dialogo, JDateChooser.class).setDate(null));
        pulsar(dialogo, "Procesar");
        // With the date cleared, Procesar still asks for confirmation, and it is answered No so
        // nothing runs.
        contestar("Confirma ?", "No");
        esperar(() -> dialogo.isShowing());
        salir(dialogo);

        // sin PARAMETROS el dialogo no da mapa y la funcion va sin argumentos
        ejecutarProcedimiento("menu/Utilidades/Anular Contactos");
        JDialog anular = parametros("Anular Contactos");
        pulsar(anular, "Procesar");
        contestar("Confirma ?", "Yes");
        // Contact 3 must end up annulled after the process that takes no parameters.
        esperarValor("A", "SELECT estado FROM contacto WHERE idcontacto = 3");
        esperar(() -> anular.isShowing());
        salir(anular);
    }

    @Test
    void reporteConLocalidadElegidaVisorImpresionYXls() throws Exception {
        // Deleting the output file first makes sure the sheet read below was written by this run.
        File xls = new File("C:\\temp\\salida.xls");
        xls.delete();
        ejecutarProcedimiento("menu/Utilidades/Listado Contactos");
        JDialog dialogo = parametros("Listado de Contactos");
        // la busqueda lleva FILTROLOCALIDAD del procedimiento: la localidad anulada no aparece
        JButton lupa = buscarTodos(dialogo, JButton.class).stream().filter(b -> "E#Localidad".equals(b.getName())).findFirst().get();
        javax.swing.SwingUtilities.invokeLater(lupa::doClick);
        JDialog seleccion = (JDialog) esperarVentana(w -> w instanceof JDialog && ((JDialog) w).getTitle().equals("Seleccion de Localidad"));
        Table tabla = buscarTodos(seleccion, Table.class).stream().filter(t -> t.isShowing() && t.getRowCount() > 0).findFirst().get();
        StringBuilder nombres = new StringBuilder();
        // Every cell is gathered into nombres for the check below, and the row that holds
        // "Rosario" in any column is selected.
        enSwing(() -> {
            for (int f = 0; f < tabla.getRowCount(); f++) {
                for (int c = 0; c < tabla.getColumnCount(); c++) {
                    nombres.append(tabla.getValueAt(f, c)).append('|');
                    if ("Rosario".equals(tabla.getValueAt(f, c))) {
                        tabla.setRowSelectionInterval(f, f);
                    }
                }
            }
        });
        assertFalse(nombres.toString().contains("Pueblo Viejo"), nombres.toString());
        pulsar(seleccion, "Seleccion");
        // Choosing the locality must put its id, 1, in the parameter field.
        esperar(() -> campo(dialogo, "E#Localidad").getText().equals("1"));
        List<JDateChooser> fechas = buscarTodos(dialogo, JDateChooser.class);
        enSwing(() -> {
            fechas.get(0).setDate(java.sql.Date.valueOf("2026-01-01"));
            fechas.get(1).setDate(java.sql.Date.valueOf("2026-12-31"));
        });
        pulsar(dialogo, "Procesar");
        esperarFrame("JasperViewer");
        // sin impresoras el dialogo de impresion de Java lo avisa, y sigue la exportacion
        contestar("No print service found.", "OK");
        contestar("Salida: C:\\temp\\salida.xls", "OK");
        // Every cell of the first sheet is joined with '|' into one string, and the checks below
        // search that text.
        jxl.Sheet hoja = jxl.Workbook.getWorkbook(xls).getSheet(0);
        StringBuilder celdas = new StringBuilder();
        for (int r = 0; r < hoja.getRows(); r++) {
            for (int c = 0; c < hoja.getColumns(); c++) {
                celdas.append(hoja.getCell(c, r).getContents()).append('|');
            }
        }
        assertTrue(celdas.toString().contains("Localidad: Rosario"), celdas.toString());
        // The sheet must name the chosen locality, list a contact from it and report two contacts,
        // while a contact outside it must be missing.
        assertTrue(celdas.toString().contains("Ana Gomez") && celdas.toString().contains("Contactos: 2"), celdas.toString());
        assertFalse(celdas.toString().contains("Dario Sosa"), celdas.toString());
        esperar(() -> dialogo.isShowing());
        pulsar(dialogo, "Salir");
        esperar(() -> !dialogo.isShowing());
    }

    @Test
    void importaFilasDeLaPlanillaDirectoYConId() throws Exception {
        // Rows with id 0 are imported as new contacts; the second row has an empty locality name,
        // which the split in hoja keeps as an empty cell.
        File filas = hoja("contactos.xls", "0|Prueba Uno|2|Cordoba|01/04/2026|150.25|V", "0|Prueba Dos|3||02/04/2026|80|V");
        JFrame frame = abrir("Importar Contactos");
        // elegir archivo y cancelar no importa nada
        pulsar(frame, "Importar");
        // The file chooser is found as the first dialog that contains a JFileChooser, and
        // cancelling it must not import anything.
        JFileChooser fc = buscar(esperarVentana(w -> w instanceof JDialog && !buscarTodos(w, JFileChooser.class).isEmpty()), JFileChooser.class);
        enSwing(fc::cancelSelection);
        pulsar(frame, "Importar");
        elegirArchivo(filas);
        Table grilla = buscar(frame, Table.class);
        esperar(() -> grilla.getRowCount() == 2 && "Prueba Dos".equals(grilla.getValueAt(1, 1)));
        esperarValor("2", "SELECT count(*) FROM v_contacto WHERE \"Nombre\" LIKE 'Prueba%'");
        // One query joins alta, saldo and idlocalidad with spaces, so the date format, the
        // decimals and the locality are checked together.
        assertEquals("2026-04-01 150.25 2", Base.valor("SELECT alta || ' ' || saldo || ' ' || idlocalidad FROM contacto WHERE nombre = 'Prueba Uno'"));

        // With the Id variant, the ids given in the sheet are kept, so the highest contacto id
        // becomes 902.
        File conId = hoja("contactos_id.xls", "901|Prueba Tres|1|Rosario|03/04/2026|10|V", "902|Prueba Cuatro|2|Cordoba|04/04/2026|20|V");
        pulsar(abrir("Importar Contactos con Id"), "Importar");
        elegirArchivo(conId);
        esperarValor("902", "SELECT max(idcontacto) FROM contacto");
        assertEquals("Prueba Tres 2026-04-03", Base.valor("SELECT nombre || ' ' || alta FROM contacto WHERE idcontacto = 901"));
    }

    @Test
    void actualizaCadaFilaDeLaPlanillaConSuFuncion() throws Exception {
        // The first row holds attribute names (Id, _IdLocalidad, .Localidad and the rest) rather
        // than data, followed by one row for each contact to update.
        File filas = hoja("actualizar.xls", "Id|Nombre|_IdLocalidad|.Localidad|Alta|Saldo|Estado",
                "1|Ana Gomez de Paz|1|Rosario|10/01/2026|1200|V", "2|Bruno Diaz|1|Rosario|15/02/2026|300|V");
        JFrame frame = abrir("Actualizar Contactos");
        pulsar(frame, "Actualizar");
        elegirArchivo(filas);
        // The saldo comes back with two decimals, so "300.00" is what the database prints for 300.
        esperarValor("300.00", "SELECT saldo FROM contacto WHERE idcontacto = 2");
        assertEquals("Ana Gomez de Paz 1200.00", Base.valor("SELECT nombre || ' ' || saldo FROM contacto WHERE idcontacto = 1"));
        // The grid ends with three rows for this sheet of one header line and two data lines.
        assertEquals(3, buscar(frame, Table.class).getRowCount());
    }

    @Test
    void comandoCorreElScriptSoloAlConfirmar() throws Exception {
        File respaldo = new File("respaldo_sai.sql");
        respaldo.delete();
        ejecutarProcedimiento("menu/Utilidades/Respaldo");
        // After No there is nothing to wait for, so a fixed one-second pause comes before checking
        // that no file was written.
        contestar("Confirma ?", "No");
        dormir(1000);
        assertFalse(respaldo.exists());
        ejecutarProcedimiento("menu/Utilidades/Respaldo");
        contestar("Confirma ?", "Yes");
        // The file is accepted only once it contains the dump's closing line, so a partly written
        // file does not count.
        esperar(() -> {
            try {
                return respaldo.exists() && Files.readString(respaldo.toPath()).contains("PostgreSQL database dump complete");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(Files.readString(respaldo.toPath()).contains("CREATE TABLE public.contacto"));
        respaldo.delete();
    }

    @Test
    void procJavaMuestraEsperaLlamaALaClaseYTermina() {
        ejecutarProcedimiento("menu/Sueldos/Actualiza Cuit");
        JDialog dialogo = parametros("Actualiza Cuit");
        pulsar(dialogo, "Procesar");
        contestar("Confirma ?", "Yes");
        contestar("Fin de Proceso...", "OK");
        // Window.getWindows also returns windows that are not showing, so the Espera window is
        // found after it has been hidden; a width above zero shows it was laid out with its
        // progress bar.
        Window espera = java.util.Arrays.stream(Window.getWindows()).filter(w -> w instanceof Espera).findFirst().get();
        assertTrue(espera.getWidth() > 0 && !espera.isShowing());
        assertTrue(buscar(espera, javax.swing.JProgressBar.class).getWidth() > 0);
        // The parameter dialog must come back after the process, and salir then closes it.
        esperar(() -> dialogo.isShowing());
        salir(dialogo);
    }

    @Test
    void importacionAvisaLasFilasQueNoEntran() throws Exception {
        // la localidad 99 no existe: esa fila no entra y se avisa al terminar
        File filas = hoja("contactos_error.xls", "0|Fila Cinco|99|Ninguna|05/04/2026|5|V", "0|Fila Seis|1|Rosario|06/04/2026|6|V");
        pulsar(abrir("Importar Contactos"), "Importar");
        elegirArchivo(filas);
        // The message counts the rows that were not imported, here 1.
        contestar("1 registros no importados", "OK");
        // Two FILTER counts joined by a space: "0 1" means the row with the unknown locality is
        // missing and the other row was stored.
        assertEquals("0 1", Base.valor("SELECT count(*) FILTER (WHERE nombre = 'Fila Cinco') || ' ' || count(*) FILTER (WHERE nombre = 'Fila Seis') FROM contacto"));
    }
}
