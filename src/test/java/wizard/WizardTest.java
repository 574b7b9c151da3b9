/*
 * Exercises procedures of category Wizard against the sample database. Some tests start Main, run
 * a procedure file (the sample menu file or a temporary one written here) and drive its step
 * dialogs and the resulting frame as a user would, while others call Entidad, ModeloTabla and
 * ExportadorExcel directly. Private helpers find text-less buttons by tooltip or name, write field
 * values and fire focus-lost so the form takes them, pick table rows by the text in column 1, and
 * run the Seleccion search dialog. Effects are checked with Base by polling a query, since UI
 * actions are queued with invokeLater and finish later. Tests delete their own rows before or
 * after, and rely on rows of the sample data that the assertions name.
 */
package wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pruebas.Pantalla.*;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import javax.swing.event.TableModelEvent;

import org.jdesktop.application.Application;
import org.junit.jupiter.api.Test;

import com.toedter.calendar.WJDateChooser;

import ensamblador.Decodificador;
import ensamblador.Main;
import pruebas.Base;
import wizard.controller.ExportadorExcel;
import wizard.model.Entidad;
import wizard.model.ModeloTabla;
import wizard.view.Table;

/** C4: el asistente (CATEGORIA=Wizard) de la muestra, sus pasos y su Gestion de Prospecto con Visita. */
class WizardTest {

    /**
     * Matches the title exactly, unlike esperarFrame which uses contains, so a step dialog is only
     * found once it shows that exact step; it still waits up to 60 s through esperarVentana.
     */
    private static JDialog dialogo(String titulo) {
        return (JDialog) esperarVentana(w -> w instanceof JDialog && titulo.equals(((JDialog) w).getTitle()));
    }

    /** Boton sin texto, por su ayuda o su nombre (los iconos de la muestra estan en blanco). */
    private static void pulsarAyuda(Container c, String ayuda) {
        // A match on either tooltip or component name counts; the first button in depth-first
        // component order wins, and the click is queued without waiting for it.
        for (JButton b : buscarTodos(c, JButton.class)) {
            if (ayuda.equals(b.getToolTipText()) || ayuda.equals(b.getName())) {
                SwingUtilities.invokeLater(b::doClick);
                return;
            }
        }
        throw new AssertionError("No hay boton " + ayuda);
    }

    /** Escribe en el campo y lo deja, como el usuario (el formulario toma el valor al perder el foco). */
    private static void escribir(Container c, String campo, String texto) {
        // Looks the field up by component name; get() throws NoSuchElementException, not an
        // AssertionError, when no field has that name.
        JTextField t = buscarTodos(c, JTextField.class).stream().filter(f -> campo.equals(f.getName())).findFirst().get();
        enSwing(() -> {
            t.setText(texto);
            // Each focus listener gets focusLost directly instead of moving real focus, so the
            // form stores the value without depending on which window has keyboard focus.
            for (FocusListener l : t.getFocusListeners()) {
                l.focusLost(new FocusEvent(t, FocusEvent.FOCUS_LOST));
            }
        });
    }

    private static void elegirFila(JTable tabla, String nombre) {
        enSwing(() -> {
            // Compares the text of column 1, so the table must show the name there; the first
            // matching row is selected. The AssertionError thrown here comes out of invokeAndWait
            // wrapped, and enSwing rethrows it inside another AssertionError.
            for (int fila = 0; fila < tabla.getRowCount(); fila++) {
                if (nombre.equals(tabla.getValueAt(fila, 1).toString())) {
                    tabla.setRowSelectionInterval(fila, fila);
                    return;
                }
            }
            throw new AssertionError("No esta " + nombre);
        });
    }

    /** Boton de busqueda de un campo _Id<tipo>: elige la fila en el dialogo Seleccion. */
    private static void seleccionar(Container formulario, String tipo, String nombre) {
        // The search button is found by the type name as tooltip or component name; in the dialog
        // the first showing table with more than one row is used, the row is chosen, a button
        // starting with Seleccion confirms, and the helper waits until the dialog closes.
        pulsarAyuda(formulario, tipo);
        Window seleccion = esperarVentana(w -> w instanceof JDialog && ((JDialog) w).getTitle().equals("Seleccion de " + tipo));
        elegirFila(buscarTodos(seleccion, JTable.class).stream().filter(t -> t.isShowing() && t.getRowCount() > 1).findFirst().get(), nombre);
        pulsar(seleccion, "Seleccion");
        esperar(() -> !seleccion.isShowing());
    }

    /** Espera que la consulta de la base de muestra de el valor (null: sin filas). */
    private static void esperarBase(String sql, String valor) {
        esperar(() -> {
            try {
                // Any exception from the query counts as not matching yet, so polling goes on
                // until the value appears or the 60 s limit is reached; null equals null when the
                // query returns no rows.
                return Objects.equals(valor, Base.valor(sql));
            } catch (Exception e) {
                return false;
            }
        });
    }

    private static void esperarProspecto(String columna, String valor) {
        // The column argument can be any SQL expression, as the concatenation in the main test
        // shows.
        esperarBase("select " + columna + " from prospecto where nombre = 'Prueba Asistente'", valor);
    }

    /** Las listas de columnas del INSERT/UPDATE no empiezan con coma si la columna 1 no se escribe. */
    @Test
    void columnasSinSeparadorInicial() throws Exception {
        Base.conectar();
        Entidad visita = new Entidad("Visita", new java.util.HashMap());
        // Column names, type codes and sizes go in parallel arrays of four entries; only Nombre
        // gets a value, and the assertions expect both lists to hold just that column with no
        // leading comma.
        visita.inicializarMetaDatos(4, new String[] {"Id", ".Prospecto", "Nombre", "IdExterno"},
                new String[] {"4", "12", "12", "4"}, new String[] {"10", "50", "60", "10"});
        visita.setValorAtributo("Nombre", "Llamado");
        assertEquals("nombre", visita.getCamposEntidad());
        assertEquals("nombre = 'Llamado'", visita.getValoresCamposEntidad());
    }

    /** Un paso cuya entidad tiene busqueda: el dialogo Seleccion sin BASE y su pestaña Gestionar con la aplicacion. */
    @Test
    void busquedaEnUnPaso() throws Exception {
        File menu = File.createTempFile("asistente", "");
        // A temporary procedure with a single wizard step, so the expected title below is step 1
        // of 1 and TITULO gives the frame title waited for at the end.
        java.nio.file.Files.writeString(menu.toPath(), "TITULO=Paso Cliente\nCATEGORIA=Wizard\nENTIDAD=Prospecto\nWIZARD1=Gestion:Cliente\n");
        // Main must be running before ejecutarProcedimiento, which builds the Decodificador from
        // the application instance.
        Main.main(new String[0]);
        esperarFrame("SAI - Sistema Administracion de Informacion.");
        ejecutarProcedimiento(menu.getPath());
        JDialog paso = dialogo("Paso 1 de 1: Cliente");
        pulsar(paso, "Modificar");
        JDialog cliente = dialogo("Modificar Cliente");
        pulsarAyuda(cliente, "CategoriaIva");
        JDialog busqueda = dialogo("Seleccion de CategoriaIva");
        // No showing button may carry the text 'left button'; the test uses this to tell that the
        // search dialog came up without BASE.
        assertTrue(buscarTodos(busqueda, JButton.class).stream().noneMatch(b -> b.isShowing() && "left button".equals(b.getText())));
        File xls = new File(System.getProperty("java.io.tmpdir"), "CategoriaIva.xls");
        // The export writes a file named after the entity in the temp directory; deleting it first
        // makes the exists check prove this run wrote it.
        xls.delete();
        pulsarTip(busqueda, "Exportar a Excel");
        pulsar(esperarDialogo("Exportacion realizada con exito"), "OK");
        assertTrue(xls.exists());
        // Cancels the three nested dialogs innermost first, then waits for the frame titled from
        // TITULO.
        pulsar(busqueda, "Cancelar");
        pulsar(cliente, "Cancelar");
        pulsar(paso, "Cancelar");
        esperarFrame("SAI - Paso Cliente");
    }

    @Test
    void pasosYRegistrosDelAsistente() throws Exception {
        // Removes rows left by an earlier failed run, so the inserts and null checks below start
        // from a known state.
        Base.ejecutar("delete from prospecto where nombre = 'Prueba Asistente'");
        Base.ejecutar("delete from rubro where nombre = 'Rubro Prueba'");
        Main.main(new String[0]);
        esperarFrame("SAI - Sistema Administracion de Informacion.");
        // Same call as ejecutarProcedimiento, here on the sample menu file.
        SwingUtilities.invokeLater(() -> new Decodificador(Application.getInstance())
                .ejecutar(new File("menu/Ventas/Asistente Clientes")));

        // Pasos WIZARD1 (Rubro) y WIZARD2 (Asesor): Siguiente, Atras, un alta en el paso y Aceptar
        JDialog pasos = dialogo("Paso 1 de 2: Rubro");
        assertFalse(botonTip(pasos, "Copiar Registros").isEnabled()); // el paso no tiene MULTIPLES
        // Avanzar and Retroceder only change the title of the same dialog, so the test polls that
        // title instead of waiting for a new window.
        pulsarAyuda(pasos, "Avanzar");
        esperar(() -> pasos.getTitle().equals("Paso 2 de 2: Asesor"));
        pulsarAyuda(pasos, "Retroceder");
        esperar(() -> pasos.getTitle().equals("Paso 1 de 2: Rubro"));
        pulsar(pasos, "Agregar");
        JDialog rubro = dialogo("Agregar Rubro");
        escribir(rubro, "Nombre", "Rubro Prueba");
        escribir(rubro, "Estado", "V");
        pulsar(rubro, "Aceptar");
        // Waiting on the database proves the insert from the step ran before the steps are
        // accepted.
        esperarBase("select estado from rubro where nombre = 'Rubro Prueba'", "V");
        pulsar(pasos, "Aceptar");
        esperar(() -> !pasos.isShowing());

        JFrame frame = esperarFrame("SAI - Asistente de Clientes");
        // The two tables are told apart by column count: the main grid has more than five columns,
        // the base-filter table at most five.
        Table grilla = buscarTodos(frame, Table.class).stream().filter(t -> t.getColumnCount() > 5).findFirst().get();
        Table bases = buscarTodos(frame, Table.class).stream().filter(t -> t.getColumnCount() <= 5).findFirst().get();

        // Alta con la busqueda _IdRubro (ya con el rubro del paso 1), un valor invalido rechazado y una fila de detalle
        pulsar(frame, "Agregar");
        JDialog alta = dialogo("Agregar Prospecto");
        escribir(alta, "Nombre", "Prueba Asistente");
        // Picks the rubro added in step 1, so that insert must already be visible in the search
        // dialog.
        seleccionar(alta, "Rubro", "Rubro Prueba");
        seleccionar(alta, "Asesor", "Ana Perez");
        escribir(alta, "Presupuesto", "12a");
        escribir(alta, "Estado", "V");
        pulsar(alta, "Aceptar");
        // The non-numeric Presupuesto is rejected with the value shown upper-cased as 12A, and the
        // null check shows no prospect row was written.
        pulsar(esperarDialogo("Error al validar campo numerico Presupuesto 12A"), "OK");
        assertNull(Base.valor("select estado from prospecto where nombre = 'Prueba Asistente'"));
        escribir(alta, "Presupuesto", "1500");
        // Agregar inside the prospect form opens the Visita detail, which is added before the
        // prospect itself is accepted.
        pulsar(alta, "Agregar");
        JDialog visita = dialogo("Agregar Visita");
        escribir(visita, "Nombre", "Primer llamado");
        escribir(visita, "Estado", "V");
        pulsar(visita, "Aceptar");
        esperar(() -> !visita.isShowing());
        pulsar(alta, "Aceptar");
        // One concatenated string checks the rubro by name through a subquery, the chosen asesor
        // id and the presupuesto, which comes back as 1500.00.
        esperarProspecto("(select nombre from rubro r where r.idrubro = prospecto.idrubro) || ' ' || idasesor || ' ' || presupuesto",
                "Rubro Prueba 1 1500.00");
        // The join on idprospecto proves the visit was stored under the new prospect.
        esperarBase("select v.nombre from visita v join prospecto p using (idprospecto) where p.nombre = 'Prueba Asistente'", "Primer llamado");

        // Modificar, Visualizar (sin Aceptar) y Anular
        elegirFila(grilla, "Prueba Asistente");
        pulsar(frame, "Modificar");
        JDialog cambio = dialogo("Modificar Prospecto");
        escribir(cambio, "Presupuesto", "1750.50");
        pulsar(cambio, "Aceptar");
        esperarProspecto("presupuesto", "1750.50");
        elegirFila(grilla, "Prueba Asistente");
        pulsar(frame, "Visualizar");
        JDialog vista = dialogo("Visualizar Prospecto");
        // View mode shows the form with Aceptar disabled, so only Cancelar closes it.
        assertFalse(buscarTodos(vista, JButton.class).stream().filter(b -> "Aceptar".equals(b.getText())).findFirst().get().isEnabled());
        pulsar(vista, "Cancelar");
        elegirFila(grilla, "Prueba Asistente");
        pulsar(frame, "Anular");
        pulsar(dialogo("Anular Prospecto"), "Aceptar");
        // Anular keeps the row and sets estado to A; Eliminar further down removes it.
        esperarProspecto("estado", "A");

        // Fila de filtros, filtro base y su anulacion, exportar
        pulsarAyuda(frame, "Filtrar Registros.");
        // Filtrar Registros shows the filter header of the grid, polled because the click is
        // queued.
        esperar(grilla::isFilterHeaderVisible);
        elegirFila(bases, "Rubro Prueba");
        // A synthetic single click at (5,5) on the base table applies the selected rubro as base
        // filter; afterwards every loaded row must hold Rubro Prueba in column 3.
        enSwing(() -> bases.dispatchEvent(new MouseEvent(bases, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
        esperar(() -> grilla.getRowCount() > 0 && grilla.getBaseModel().getRows().stream()
                .allMatch(f -> ((java.util.List) f).get(3).equals("Rubro Prueba")));
        pulsarAyuda(frame, "Anular Filtro Base.");
        // After Anular Filtro Base, rows of another rubro from the sample data appear again.
        esperar(() -> grilla.getBaseModel().getRows().stream().anyMatch(f -> ((java.util.List) f).get(3).equals("Kioscos")));
        File xls = File.createTempFile("prospectos", ".xls");
        pulsarAyuda(frame, "Exportar a Excel.");
        // The export asks for the target through a file chooser, so the temp file is chosen there
        // and its length polled before the success message is closed.
        elegirArchivo(xls);
        esperar(() -> xls.length() > 0);
        pulsar(esperarDialogo("Exportacion realizada con exito"), "OK");

        // Eliminar borra el registro y su detalle
        elegirFila(grilla, "Prueba Asistente");
        pulsar(frame, "Eliminar");
        pulsar(dialogo("Eliminar Prospecto"), "Aceptar");
        // A null estado means no row remains; the visit count then shows the detail row went with
        // it, and the frame must stay open.
        esperarProspecto("estado", null);
        assertEquals("0", Base.valor("select count(*) from visita where nombre = 'Primer llamado'"));
        assertTrue(frame.isShowing());
        // The step-1 rubro is deleted only after the prospect that used it is gone.
        Base.ejecutar("delete from rubro where nombre = 'Rubro Prueba'");
    }

    /** Entidad: busqueda por un valor escrito, el Id de su propia alta aunque otra fila tenga uno mayor, textos vacios al iniciar. */
    @Test
    void entidadBusquedaAltaEInicio() throws Exception {
        Base.conectar();
        Entidad rubro = new Entidad("Rubro", new java.util.HashMap());
        // Looks up the Id of the rubro whose Nombre is Almacenes, which is 1 in the sample data.
        assertEquals("1", rubro.filtrarEntidad("Rubro", "Nombre", "Almacenes", "Id", "", ""));
        Base.ejecutar("delete from rubro where nombre in ('Rubro Ajeno', 'Rubro Propio')");
        // A row with a much higher id is inserted first, so agregarEntidad must return the id of
        // its own insert rather than the largest one in the table.
        Base.ejecutar("insert into rubro (idrubro, nombre, estado) values (900000, 'Rubro Ajeno', 'V')");
        rubro.inicializar();
        // After inicializar a text attribute reads as an empty string, not null.
        assertEquals("", rubro.getValorAtributo("Nombre"));
        rubro.setValorAtributo("Nombre", "Rubro Propio");
        rubro.setValorAtributo("Estado", "V");
        int id = rubro.agregarEntidad();
        assertEquals(Base.valor("select idrubro from rubro where nombre = 'Rubro Propio'"), String.valueOf(id));
        Base.ejecutar("delete from rubro where nombre in ('Rubro Ajeno', 'Rubro Propio')");
    }

    /** Grilla con NULL y fecha-hora: carga, su clase de columna, el aviso de nuevas columnas y la exportacion de la celda vacia. */
    @Test
    void grillaConNulos() throws Exception {
        Base.conectar();
        ModeloTabla modelo = new ModeloTabla();
        java.util.List<Integer> eventos = new java.util.ArrayList<>();
        modelo.addTableModelListener(e -> eventos.add(e.getFirstRow()));
        // The only row holds null in every column but Id; the timestamp column 2 is expected with
        // class String, and the first event is HEADER_ROW, which tells listeners the columns
        // changed.
        assertTrue(modelo.executeQuery("select 1 as \"Id\", null::numeric as \"Importe\", null::timestamp as \"Hora\", null::text as \"Nombre\"",
                Main.conexion.getConexion().createStatement()));
        assertEquals(1, modelo.getRowCount());
        assertEquals(String.class, modelo.getColumnClass(2));
        assertEquals(TableModelEvent.HEADER_ROW, eventos.get(0));
        File xls = File.createTempFile("nulos", ".xls");
        // The export runs on another thread because it brings up a dialog that this thread must
        // close; any exception there is dropped, so a failed export shows as a timeout waiting for
        // the dialog.
        new Thread(() -> {
            try {
                new ExportadorExcel().exportar(modelo, xls);
            } catch (Exception e) {
            }
        }).start();
        pulsar(esperarDialogo("Exportacion realizada con exito"), "OK");
    }

    /** Alta con la busqueda vaciada y luego con la fecha vaciada: avisos de validacion y nada guardado. */
    @Test
    void altaConCamposVacios() throws Exception {
        Main.main(new String[0]);
        esperarFrame("SAI - Sistema Administracion de Informacion.");
        SwingUtilities.invokeLater(() -> new Decodificador(Application.getInstance())
                .ejecutar(new File("menu/Ventas/Asistente Clientes")));
        // Accepts step 1 directly to reach the main frame.
        pulsar(dialogo("Paso 1 de 2: Rubro"), "Aceptar");
        JFrame frame = esperarFrame(" - Asistente de Clientes");
        pulsar(frame, "Agregar");
        JDialog alta = dialogo("Agregar Prospecto");
        assertEquals("", campo(alta, "Nombre").getText());
        escribir(alta, "Nombre", "Prueba Vacios");
        escribir(alta, "Estado", "V");
        seleccionar(alta, "Asesor", "Ana Perez");
        enSwing(() -> campo(alta, "_IdRubro").setText("")); // vaciado y Alt+A sin dejar el campo
        pulsar(alta, "Aceptar");
        // This error shows the emptied field is checked on Aceptar even though no focus-lost ran.
        pulsar(esperarDialogo("Error No existe Entidad Rubro"), "OK");
        seleccionar(alta, "Rubro", "Almacenes");
        // The date chooser is found by its component name Alta and cleared, so the next Aceptar
        // must fail the date validation.
        enSwing(() -> buscarTodos(alta, WJDateChooser.class).stream().filter(d -> "Alta".equals(d.getName())).findFirst().get().setDate(null));
        pulsar(alta, "Aceptar");
        pulsar(esperarDialogo("Error al validar campo fecha Alta"), "OK");
        pulsar(alta, "Cancelar");
        // Neither rejected attempt nor Cancelar may leave a row behind.
        assertNull(Base.valor("select idprospecto from prospecto where nombre = 'Prueba Vacios'"));
    }

    /** Pulsa una tecla sobre el componente, como el usuario con el foco en el. */
    private static void tecla(java.awt.Component c, int codigo) {
        // Only keyPressed is delivered, straight to each key listener, so no window focus is
        // needed and the call returns after the listeners ran.
        enSwing(() -> {
            for (java.awt.event.KeyListener l : c.getKeyListeners()) {
                l.keyPressed(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, codigo,
                        java.awt.event.KeyEvent.CHAR_UNDEFINED));
            }
        });
    }

    private static JButton aceptar(Container c) {
        // Finds Aceptar by exact text, unlike the prefix match of pulsar, and returns it instead
        // of clicking it.
        return buscarTodos(c, JButton.class).stream().filter(b -> "Aceptar".equals(b.getText())).findFirst().get();
    }

    /** Teclas sobre Aceptar, RESTRINGE=Exportar, fechas borradas en el alta y en la edicion multiple (MULTIPLES con fecha). */
    @Test
    void teclasRestriccionYFechasBorradas() throws Exception {
        File menu = File.createTempFile("asistente", "");
        // RESTRINGE=Exportar and MULTIPLES with two columns, one of them a date, set up the checks
        // on the frame and on the multiple edit below.
        java.nio.file.Files.writeString(menu.toPath(), "TITULO=Asistente Restringido\nCATEGORIA=Wizard\nENTIDAD=Prospecto\n"
                + "RESTRINGE=Exportar\nMULTIPLES=Presupuesto,Alta\nWIZARD1=Gestion:Rubro\n");
        Main.main(new String[0]);
        esperarFrame("SAI - Sistema Administracion de Informacion.");
        ejecutarProcedimiento(menu.getPath());
        JDialog paso = dialogo("Paso 1 de 1: Rubro");
        tecla(aceptar(paso), java.awt.event.KeyEvent.VK_RIGHT); // solo Enter acepta
        // Checked right away, since tecla runs the listeners synchronously through enSwing.
        assertTrue(paso.isShowing());
        pulsar(paso, "Aceptar");
        JFrame frame = esperarFrame("Asistente Restringido");
        // RESTRINGE=Exportar shows as the export toolbar button being disabled.
        assertFalse(botonTip(frame, "Exportar a Excel.").isEnabled());

        // Fecha borrada en el alta: al dejar el campo queda vacia en la entidad y el campo se vuelve a mostrar
        pulsar(frame, "Agregar");
        JDialog alta = dialogo("Agregar Prospecto");
        // Takes the text field of the date chooser so it can be cleared and left by hand, as
        // escribir does with plain fields.
        JTextField fecha = (JTextField) buscar(alta, com.toedter.calendar.JDateChooser.class).getDateEditor().getUiComponent();
        enSwing(() -> {
            fecha.setText("");
            for (FocusListener l : fecha.getFocusListeners()) {
                l.focusLost(new FocusEvent(fecha, FocusEvent.FOCUS_LOST));
            }
        });
        assertFalse(fecha.getText().isEmpty());
        pulsar(alta, "Cancelar");

        // Edicion multiple: una fecha marcada y borrada se rechaza; Enter sobre Aceptar guarda lo editado
        Table grilla = buscarTodos(frame, Table.class).stream().filter(t -> t.getColumnCount() > 5).findFirst().get();
        elegirFila(grilla, "Kiosco El Sol");
        pulsarAyuda(frame, "Editar Registros.");
        JDialog multiple = dialogo("Edicion Multiple Prospecto");
        com.toedter.calendar.JDateChooser elegido = buscar(multiple, com.toedter.calendar.JDateChooser.class);
        // Clicks every checkbox of the multiple edit, marking both Presupuesto and Alta.
        for (javax.swing.JCheckBox marca : buscarTodos(multiple, javax.swing.JCheckBox.class)) {
            enSwing(marca::doClick);
        }
        enSwing(() -> ((JTextField) elegido.getDateEditor().getUiComponent()).setText(""));
        enSwing(aceptar(multiple)::doClick);
        // With the marked date emptied, Aceptar must leave the dialog open.
        assertTrue(multiple.isShowing());
        enSwing(() -> {
            elegido.setDate(java.sql.Date.valueOf("2026-05-20"));
            campo(multiple, "Presupuesto").setText("900");
        });
        // Enter on Aceptar saves; the query joins presupuesto, shown with two decimals, and the
        // new date.
        tecla(aceptar(multiple), java.awt.event.KeyEvent.VK_ENTER);
        esperarBase("select presupuesto || ' ' || alta from prospecto where nombre = 'Kiosco El Sol'", "900.00 2026-05-20");
        // Restores the presupuesto of the sample row for later runs.
        Base.ejecutar("update prospecto set presupuesto = 800 where nombre = 'Kiosco El Sol'");
    }
}
