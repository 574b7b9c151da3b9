/*
 * Runs a table-based management screen for one entity. The model and view are built from metadata
 * keys (ENTIDAD, BASE, DEBIL), and one ControladorEdicion dialog is reused for adding, modifying,
 * deleting, annulling and viewing records. Most record actions follow the same path: map the
 * selected table row to a base-model row, copy it into the shared Entidad with cargarEntidad, set
 * the mode here and on the edit and weak-entity controllers, show the modal dialog, validate,
 * persist through Entidad and run Procesador (in either order), then requery with actualizarVistas
 * and reselect a row. Optional features switch on when their metadata key is present. The code
 * probes for a key with get(key).toString() inside a try block, so a missing key throws and the
 * feature is skipped. The fields debil, panel and atributos hold state shared across these calls,
 * so inicializar must run before any action.
 */
package wizard.controller;

import ensamblador.Main;
import ensamblador.Procedimiento;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import libreria.Funciones;
import libreria.PreImpresion;

import wizard.controller.validador.Formula;
import wizard.controller.validador.Inicializador;
import wizard.controller.validador.Procesador;
import wizard.controller.validador.ValidadorEntidad;
import wizard.model.Entidad;
import wizard.model.ModeloGestion;
import wizard.view.Boton;
import wizard.view.EdicionEntidad;
import wizard.view.EditorMultiple;
import wizard.view.VistaGestion;
import wizard.view.panel.PanelDatos;
import wizard.view.panel.PanelEntidad;
import wizard.view.panel.PanelGestion;

public class ControladorGestion extends ControladorVista {

    /**
     * Created in inicializar. Its dialog and panel serve every operation, and setModo calls into
     * it, so no action or mode change may run before inicializar.
     */
    private ControladorEdicion controlEdicion;
    /**
     * Panel from the edit controller's view. The formulas in the multi-record flows are evaluated
     * against it.
     */
    private PanelEntidad panel;
    /**
     * Values chosen in the multi-record editor, keyed by attribute name. guardarAtributos fills it
     * from the confirmed row and recuperarAtributos replays it onto the rows that follow.
     */
    private HashMap atributos;
    /**
     * Comma-separated DEBIL metadata. An empty string means there are no weak entities, so
     * agregarDebil and the per-weak-controller loop in setModo are skipped.
     */
    private String debil = "";

    public ControladorGestion() {
    }

    public ControladorGestion(Procedimiento parent) {
        super(parent);
    }

    /**
     * The model and view are created before the edit controller because the panel is taken from
     * its view. DEBIL is read last, and it stays empty when the key is absent because toString on
     * the null value throws and the catch keeps the default.
     */
    public void inicializar() {
        System.out.println("Crear Modelo ...");
        crearModelo();
        System.out.println("Crear Vista ...");
        crearVista();
        System.out.println("Crear Controlador Edicion ...");
        controlEdicion = new ControladorEdicion(this, false);
        controlEdicion.inicializar();
        panel = (PanelEntidad) controlEdicion.getVista().getPanel();
        System.out.println("Controlar Debil ...");
        try {
            debil = this.getMetadatos().get("DEBIL").toString();
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }

    @Override
    public void crearModelo() {
        String nombre = this.getMetadatos().get("ENTIDAD").toString();
        String[] bases = new String[0];
        String[] debiles = new String[0];
        try {
            bases = this.getMetadatos().get("BASE").toString().split(",");
        } catch (Exception e) {
        }
        try {
            debiles = this.getMetadatos().get("DEBIL").toString().split(",");
        } catch (Exception e) {
        }
        // Exceptions from building or initializing the model are logged and not rethrown, so
        // inicializar goes on to create the view.
        try {
            this.setModelo(new ModeloGestion(this));
            ((ModeloGestion) this.getModelo()).inicializar(nombre, bases, debiles);
        } catch (Exception ex) {
            System.err.println(ex.getMessage());
            ex.printStackTrace();
        }
    }

    @Override
    public void crearVista() {
        // Failures while building the view are only logged, and getVista then returns whatever the
        // superclass holds.
        try {
            System.out.println("Crear Vista Gestion..." + this.getMetadatos().get("ENTIDAD"));
            this.setVista(new VistaGestion(this));
        } catch (Exception e) {
            System.err.println(e.getMessage());

        }
    }

    public PanelEntidad getPanel() {
        return this.panel;
    }

    @Override
    public VistaGestion getVista() {
        return (VistaGestion) super.getVista();
    }

    @Override
    public Entidad getEntidad() {
        return this.getModelo().getEntidad();
    }

    @org.jdesktop.application.Action
    public void goCalculador() {
        try {
            // Starts the command through cmd.exe and does not wait for it. An IOException is only
            // printed.
            Runtime.getRuntime().exec("cmd.exe /c calc");
        } catch (IOException ex) {
            System.out.println("Error ejecucion comando calucladorea...");
        }
    }

    @org.jdesktop.application.Action
    public void goExportar() {
        try {
            // The entity name is passed to the file chooser along with the frame. A null result,
            // as when the user cancels, skips the export; otherwise the table's base model is
            // written to the chosen file.
            File file = Funciones.chooseExcelFile(this.getProcedimiento().getFrame(), this.getMetadatos().get("ENTIDAD").toString());
            if (file != null) new ExportadorExcel().exportar(this.getVista().getTabla().getBaseModel(), file);
        } catch (IOException ex) {
            System.out.println("Error ejecucion exportacion...");
        }
    }

    @org.jdesktop.application.Action
    public void goFiltrar() {
        // Toggles the filter header first, so the visibility test below reads the new state.
        this.getVista().getTabla().setFilterHeaderVisible(!this.getVista().getTabla().isFilterHeaderVisible());
        // The ninth toolbar component is the filter button; its icon shows which action the next
        // click performs.
        JButton boton = (JButton) this.getVista().getToolBar().getComponent(8);
        if (this.getVista().getTabla().isFilterHeaderVisible()) {
            boton.setIcon(new ImageIcon(getClass().getResource("/Buscar.gif")));
        } else {
            boton.setIcon(new ImageIcon(getClass().getResource("/Filtro.gif")));
        }
    }

    @org.jdesktop.application.Action
    public void goSeleccionarTodo() {
        this.seleccionarTodo();
    }

    @org.jdesktop.application.Action
    public void goAnularFiltroBase() {
        try {
            if (this.getModelo().getReferencia().getValorAtributo("Id").length() > 0) {
                // The reference column is named "." plus the reference entity name. Its entity
                // attribute index is used directly as the base-model column index.
                int column = this.getEntidad().getNroAtributo("." + this.getModelo().getReferencia().getNombre());
                int ancho = this.getVista().getTabla().getBaseModel().getAnchoColumna(column);
                this.getVista().getTabla().getColumn(this.getVista().getTabla().getBaseModel().getColumnNames()[column]).setMinWidth(0);
                this.getVista().getTabla().getColumn(this.getVista().getTabla().getBaseModel().getColumnNames()[column]).setMaxWidth(300);
                this.getVista().getTabla().getColumn(this.getVista().getTabla().getBaseModel().getColumnNames()[column]).setPreferredWidth(ancho);
                this.getModelo().getReferencia().setValorAtributo("Id", "");
                this.actualizarVistas();
            }
        } catch (Exception e) {
        }
    }

    @org.jdesktop.application.Action
    public void goEditarRegistros() {
        int indice = this.getVista().getTabla().getSelectedRow();
        if (indice != -1) {
            int[] filas = this.getVista().getTabla().getSelectedRows();
            int cant = this.getVista().getTabla().getSelectedRowCount();
            EditorMultiple editor = new EditorMultiple(this.getEntidad(), this, true);
            editor.setTitle("Edicion Multiple " + this.getEntidad().getNombre());
            Formula formula = new Formula();
            boolean indicador = true;
            for (int i = 0; i < cant; i++) {
                // The view row goes through the sorter to a model row, and getBaseRow then maps it
                // to the base-model row that cargarEntidad reads.
                indice = this.getVista().getTabla().convertRowIndexToModel(filas[i]);
                indice = this.getVista().getTabla().getBaseRow(indice);
                this.cargarEntidad(indice);
                if (indicador) {
                    editor.visualizar();
                    // Redisplays the dialog, keeping what the user entered, until validation
                    // passes or the user cancels or exits. A failed validation shows the warning
                    // below and loops again.
                    while (true) {
                        editor.setVisible(true);
                        if (editor.getReturnStatus() == EditorMultiple.RET_SALIR) {
                            return;
                        }
                        if (editor.getReturnStatus() == EditorMultiple.RET_CANCEL) {
                            break;
                        }
                        // Order: validate, run Procesador, capture and apply the ticked
                        // attributes, recompute formulas on the panel, and only then persist. The
                        // formulas therefore see the scaled values.
                        if (ValidadorEntidad.ejecutar(this.getVista().getPanel())) {
                            Procesador.modificar((PanelGestion) this.getVista().getPanel());
                            this.guardarAtributos(editor);
                            formula.ejecutar(this.panel);
                            this.getEntidad().modificarEntidad();
                            if (editor.getReturnStatus() == EditorMultiple.RET_PROCESAR) {
                                indicador = false;
                            }
                            break;
                        }
                        JOptionPane.showMessageDialog(this.getProcedimiento().getFrame(), "Error en Modificar " + this.getEntidad().getNombre(), "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    // Rows after RET_PROCESAR skip both validation and Procesador. Only the stored
                    // values, the formulas and the save are applied.
                    this.recuperarAtributos(editor);
                    formula.ejecutar(this.panel);
                    this.getEntidad().modificarEntidad();
                }
            }
            this.actualizarVistas();
            // The view row of the last processed row is selected again.
            this.getVista().getTabla().setRowSelectionInterval(filas[cant - 1], filas[cant - 1]);
            this.getVista().getTabla().requestFocusInWindow();
            this.procesarSelector();
        }
    }

    @org.jdesktop.application.Action
    public void goCopiarRegistros() {
        int indice = this.getVista().getTabla().getSelectedRow();
        if (indice != -1) {
            int[] filas = this.getVista().getTabla().getSelectedRows();
            int cant = this.getVista().getTabla().getSelectedRowCount();
            EditorMultiple editor = new EditorMultiple(this.getEntidad(), this, true);
            editor.setTitle("Copia Multiple " + this.getEntidad().getNombre());
            Formula formula = new Formula();
            boolean indicador = true;
            for (int i = 0; i < cant; i++) {
                indice = this.getVista().getTabla().convertRowIndexToModel(filas[i]);
                indice = this.getVista().getTabla().getBaseRow(indice);
                this.cargarEntidad(indice);
                if (indicador) {
                    editor.visualizar();
                    while (true) {
                        editor.setVisible(true);
                        if (editor.getReturnStatus() == EditorMultiple.RET_SALIR) {
                            return;
                        }
                        if (editor.getReturnStatus() == EditorMultiple.RET_CANCEL) {
                            break;
                        }
                        if (ValidadorEntidad.ejecutar(this.getVista().getPanel())) {
                            Procesador.agregar((PanelGestion) this.getVista().getPanel());
                            this.guardarAtributos(editor);
                            formula.ejecutar(this.panel);
                            this.getEntidad().agregarEntidad();
                            if (editor.getReturnStatus() == EditorMultiple.RET_PROCESAR) {
                                indicador = false;
                            }
                            break;
                        }
                        JOptionPane.showMessageDialog(this.getVista().getPanel(), "Error en Agregar " + this.getEntidad().getNombre(), "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    this.recuperarAtributos(editor);
                    formula.ejecutar(this.panel);
                    this.getEntidad().agregarEntidad();
                }
            }
            this.actualizarVistas();
            // Reselects the view index of the last originally selected row after the refresh, then
            // runs the selector.
            this.getVista().getTabla().setRowSelectionInterval(filas[cant - 1], filas[cant - 1]);
            this.getVista().getTabla().requestFocusInWindow();
            this.procesarSelector();
        }
    }

    @org.jdesktop.application.Action
    public void agregarEntidad(HashMap metadatos) {
        String inicializador = "";
        try {
            inicializador = metadatos.get("INICIALIZADOR" + this.getEntidad().getNombre().toUpperCase()).toString();
        } catch (Exception e) {
        }
        String agregarmultiple = "";
        try {
            agregarmultiple = metadatos.get("AGREGARMULTIPLE" + this.getEntidad().getNombre().toUpperCase()).toString();
        } catch (Exception e) {
        }
        this.setModo(Funciones.MODO_AGREGAR);
        controlEdicion.getEdicion().setTitle("Agregar " + this.getEntidad().getNombre());
        while (true) {
            // Resets the shared entity before any initializer runs, so values from a previous
            // record do not carry into the new one.
            getEntidad().inicializar();
            if (this.getModo() == Funciones.MODO_AGREGAR && inicializador.length() > 0) {
                Inicializador.ejecutar((PanelGestion) this.getVista().getPanel());
            }
            controlEdicion.inicializarEdicion();
            controlEdicion.visualizar();
            while (true) {
                controlEdicion.getEdicion().setVisible(true);
                if (controlEdicion.getEdicion().getReturnStatus() != EdicionEntidad.RET_CANCEL) {
                    if (!ValidadorEntidad.ejecutar(this.getVista().getPanel())) {
                        continue;
                    }
                    Procesador.agregar((PanelGestion) this.getVista().getPanel());
                    Integer id;
                    // agregarEntidad returns the new record's id. Zero or a negative value counts
                    // as a failure and reopens the same dialog.
                    if ((id = this.getEntidad().agregarEntidad()) <= 0) {
                        JOptionPane.showMessageDialog(this.getVista().getPanel(), "Error en Agregar " + this.getEntidad().getNombre(), "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);
                        continue;
                    }
                    // Weak entities are added only after the parent insert succeeds, because they
                    // need its new id.
                    if (debil.length() > 0) {
                        this.agregarDebil(id);
                    }
                    // Only prints when a report is configured; a missing key throws and skips it
                    try {
                        metadatos.get("REPORTE").toString();
                        this.imprimirEntidad(id);
                    } catch (Exception e) {
                    }
                    this.actualizarVistas();
                    // Selects the last row of the refreshed base model through seleccionarLinea.
                    // An empty result leaves the selection untouched.
                    int idx = this.getVista().getTabla().getBaseModel().getRowCount() - 1;
                    if (idx >= 0) {
                        this.seleccionarLinea(idx);
                    }
                }
                // Reached on cancel, or after one successful insert when AGREGARMULTIPLE is unset.
                if (controlEdicion.getEdicion().getReturnStatus() == EdicionEntidad.RET_CANCEL || agregarmultiple.length() == 0) {
                    this.getVista().getTabla().requestFocusInWindow();
                    return;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Weak controllers are addressed by their position in the comma list, and each one receives
     * the parent id. Callers check that debil is non-empty first, because splitting an empty
     * string yields one empty element.
     */
    public void agregarDebil(Integer id) {
        String[] debiles = this.debil.split(",");
        for (int i = 0; i < debiles.length; i++) {
            controlEdicion.getControladorDebil(i).agregarDebil(id);
        }

    }

    @org.jdesktop.application.Action
    public void imprimirEntidad(Integer id) {
        try {
            // Reads REPORTE from the view's metadata, whereas the callers check for it in the map
            // they were given.
            String reporte = this.getVista().getMetadatos().get("REPORTE").toString();
            HashMap parametrosReporte = new HashMap();
            String valor = id.toString();
            parametrosReporte.put("E#" + this.getEntidad().getNombre(), valor);
            String[] formatos = reporte.split(",");
            int indice = 0;
            if (formatos.length > 1) {
                try {
                    indice = Integer.parseInt(this.getEntidad().getValorAtributo("Formato")) - 1;
                    if (indice >= formatos.length || indice < 0) {
                        indice = 0;
                    }
                } catch (Exception e) {
                }
            }
            String reportFile = "./reportes/" + formatos[indice] + ".jasper";
            PreImpresion preimpresion = new PreImpresion(reportFile, parametrosReporte);
            preimpresion.mostrar();
        } catch (Exception e) {
        }
    }

    @org.jdesktop.application.Action
    public void anularEntidad(HashMap metadatos) {
        int indice = this.getVista().getTabla().getSelectedRow();
        if (indice != -1) {
            indice = this.getVista().getTabla().convertRowIndexToModel(indice);
            indice = this.getVista().getTabla().getBaseRow(indice);
            this.setModo(Funciones.MODO_ANULAR);
            try {
                metadatos.get("DEBIL").toString();
                this.setModo(0);
            } catch (Exception e) {
            }
            this.controlEdicion.getEdicion().setTitle("Anular " + this.getEntidad().getNombre());
            this.cargarEntidad(indice);
            this.controlEdicion.visualizar();
            this.controlEdicion.getEdicion().setVisible(true);
            if (controlEdicion.getEdicion().getReturnStatus() != EdicionEntidad.RET_CANCEL) {
                if (ValidadorEntidad.ejecutar(this.getVista().getPanel())) {
                    if (this.getEntidad().anularEntidad()) {
                        Procesador.anular((PanelGestion) this.getVista().getPanel());
                        this.actualizarVistas();
                        // Moves the selection up one row using the base-row index. For example,
                        // annulling base row 3 selects table row 2, while base rows 0 and 1 leave
                        // nothing reselected.
                        if (--indice > 0) {
                            this.getVista().getTabla().setRowSelectionInterval(indice, indice);
                            this.getVista().getTabla().requestFocusInWindow();
                            this.procesarSelector();
                        }
                    } else {
                        JOptionPane.showMessageDialog(this.getVista().getPanel(), "Error en Anular " + this.getEntidad().getNombre(), "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
    }

    @org.jdesktop.application.Action
    public void modificarEntidad(HashMap metadatos) {
        int indiceVista = this.getVista().getTabla().getSelectedRow();
        if (indiceVista != -1) {
            int indice = this.getVista().getTabla().convertRowIndexToModel(indiceVista);
            indice = this.getVista().getTabla().getBaseRow(indice);
            this.setModo(Funciones.MODO_MODIFICAR);
            this.controlEdicion.getEdicion().setTitle("Modificar " + this.getEntidad().getNombre());
            this.cargarEntidad(indice);
            this.controlEdicion.visualizar();
            while (true) {
                this.controlEdicion.getEdicion().setVisible(true);
                if (controlEdicion.getEdicion().getReturnStatus() == EdicionEntidad.RET_CANCEL) {
                    return;
                }
                if (ValidadorEntidad.ejecutar(this.getVista().getPanel())) {
                    Procesador.modificar((PanelGestion) this.getVista().getPanel());
                    if (this.getEntidad().modificarEntidad()) {
                        try {
                            // Printing needs a numeric Id. If the Id does not parse, the report is
                            // skipped and the refresh still runs.
                            Integer id = Integer.parseInt(this.getEntidad().getValorAtributo("Id"));
                            try {
                                metadatos.get("REPORTE").toString();
                                this.imprimirEntidad(id);
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                        }
                        this.actualizarVistas();
                        this.getVista().getTabla().setRowSelectionInterval(indiceVista, indiceVista);
                        this.getVista().getTabla().requestFocusInWindow();
                        this.procesarSelector();
                        return;
                    }
                } else {
                    JOptionPane.showMessageDialog(this.getVista().getPanel(), "Error en Modificar " + this.getEntidad().getNombre(), "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    @org.jdesktop.application.Action
    private void recuperarAtributos(EditorMultiple editor) {
        for (int i = 0; i < editor.getBanderas().length; i++) {
            if (((JCheckBox) editor.getBanderas()[i]).getSelectedObjects() != null) {
                String nombre = editor.getBanderas()[i].getName();
                this.getEntidad().setValorAtributo(nombre, this.atributos.get(nombre).toString());
            }
        }
    }

    @org.jdesktop.application.Action
    private void guardarAtributos(EditorMultiple editor) {
        this.atributos = new HashMap();
        for (int i = 0; i < editor.getBanderas().length; i++) {
            if (((JCheckBox) editor.getBanderas()[i]).getSelectedObjects() != null) {
                String nombre = editor.getBanderas()[i].getName();
                // The attribute type is stored as the text of a java.sql.Types code.
                int type = Integer.parseInt(this.getEntidad().getTipoAtributo(this.getEntidad().getNroAtributo(nombre)));
                // NUMERIC attributes are multiplied by the factor in the matching text field and
                // truncated toward zero to two decimals. For example, 12.345 with factor 1.1 gives
                // 13.5795, then 1357.95, cast to 1357, so 13.57. The value is formatted before
                // being both saved and applied.
                if (type == Types.NUMERIC) {
                    Double factor = Double.parseDouble(((JTextComponent) editor.getFactores()[i]).getText());
                    Double dato = this.getEntidad().calcularValor(nombre);
                    dato = (int) (dato * factor * 100) / 100.;
                    this.atributos.put(nombre, Funciones.formatearNumero(nombre, Funciones.eliminarComa(dato.toString())));
                    this.getEntidad().setValorAtributo(nombre, Funciones.formatearNumero(nombre, Funciones.eliminarComa(dato.toString())));
                } else {
                    // Any other type keeps the entity's current value as it is.
                    this.atributos.put(nombre, this.getEntidad().getValorAtributo(nombre));
                }
            }
        }
    }

    @org.jdesktop.application.Action
    public void eliminarEntidad(HashMap metadatos) {
        int indiceVista = this.getVista().getTabla().getSelectedRow();
        if (indiceVista != -1) {
            int indice = this.getVista().getTabla().convertRowIndexToModel(indiceVista);
            indice = this.getVista().getTabla().getBaseRow(indice);
            this.setModo(Funciones.MODO_ELIMINAR);
            this.controlEdicion.getEdicion().setTitle("Eliminar " + this.getEntidad().getNombre());
            this.cargarEntidad(indice);
            this.controlEdicion.visualizar();
            this.controlEdicion.getEdicion().setVisible(true);
            if (controlEdicion.getEdicion().getReturnStatus() != EdicionEntidad.RET_CANCEL) {
                if (this.getEntidad().eliminarEntidad()) {
                    Procesador.eliminar((PanelGestion) this.getVista().getPanel());
                    this.actualizarVistas();
                    // Moves the selection up one view row. For example, deleting view row 3
                    // selects row 2, while deleting row 0 or 1 selects nothing.
                    if (--indiceVista > 0) {
                        this.getVista().getTabla().setRowSelectionInterval(indiceVista, indiceVista);
                        this.getVista().getTabla().requestFocusInWindow();
                        this.procesarSelector();
                    }
                } else {
                    JOptionPane.showMessageDialog(this.getVista().getPanel(), "Error en Eliminar " + this.getEntidad().getNombre(), "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    @org.jdesktop.application.Action
    public void visualizarEntidad() {
        int indice = this.getVista().getTabla().getSelectedRow();
        if (indice != -1) {
            indice = this.getVista().getTabla().convertRowIndexToModel(indice);
            indice = this.getVista().getTabla().getBaseRow(indice);
            this.setModo(Funciones.MODO_VISUALIZAR);
            this.controlEdicion.getEdicion().setTitle("Visualizar " + this.getEntidad().getNombre());
            this.cargarEntidad(indice);
            this.controlEdicion.visualizar();
            this.controlEdicion.getEdicion().setVisible(true);
        }
    }

    @org.jdesktop.application.Action
    public void actualizarVistas() {
        String query = "select * from v_" + this.getEntidad().getNombre();
        String base = "";
        try {
            base = this.getMetadatos().get("BASE").toString();
            String esquema = Main.conexion.getEsquema();
            if (this.getModelo().getReferencia().getValorAtributo("Id").length() > 0) {
                query = "select * from " + esquema + ".v_" + this.getEntidad().getNombre() + " where \"_Id" + this.getModelo().getReferencia().getNombre() + "\" = " + this.getModelo().getReferencia().getValorAtributo("Id");
            }
        } catch (Exception e) {
        }
        try {
            String filtro = this.getMetadatos().get("FILTRO" + this.getEntidad().getNombre().toUpperCase()).toString();
            // The " where " check is lowercase, so it matches only the clause built above.
            // Otherwise the filter starts a new Where clause.
            query += (query.contains(" where ") ? " and " : " Where ") + filtro;
        } catch (Exception e) {
        }
        // Rows are always ordered by the Nombre column.
        query += " order by \"Nombre\"";
        System.out.println(query);
        this.getVista().getTabla().getBaseModel().executeQuery(query, Main.conexion.getStatement());
        // PanelDatos adjusts the freshly loaded model using the metadata before the column widths
        // are read.
        PanelDatos.modificarVistas(this.getMetadatos(), this.getVista().getTabla().getBaseModel(), this.getEntidad());
        // Hide the column that links to the selected reference while it is filtering the view
        for (int column = 0; column < this.getVista().getTabla().getBaseModel().getColumnCount(); column++) {
            int ancho = this.getVista().getTabla().getBaseModel().getAnchoColumna(column);
            // The column is hidden only when all four conditions hold: it has a stored width, BASE
            // is set, its name matches the reference column, and a reference Id is selected.
            if (ancho > 0 && base.length() > 0 && this.getVista().getTabla().getBaseModel().getColumnName(column).compareTo("." + this.getModelo().getReferencia().getNombre()) == 0 && this.getModelo().getReferencia().getValorAtributo("Id").length() > 0) {
                this.getVista().getTabla().getColumn(this.getVista().getTabla().getBaseModel().getColumnNames()[column]).setMinWidth(0);
                this.getVista().getTabla().getColumn(this.getVista().getTabla().getBaseModel().getColumnNames()[column]).setMaxWidth(0);
            }
        }
    }

    /**
     * Turns PARAMETROSCONSULTA into a condition list joined with "and". The first pass sorts
     * values into maps by operator and records each column's two-character prefix; a later key for
     * the same column overwrites that prefix. The second pass emits one condition per column, in
     * HashMap order, so the order of the conditions is not fixed. A missing map returns an empty
     * string. Any exception is logged, and whatever was built up to that point is returned.
     */
    public String generarFiltro() {
        System.out.println("GenerarFiltro");
        String filtro = "";
        HashMap atributo = new HashMap();
        HashMap valor = new HashMap();
        HashMap desde = new HashMap();
        HashMap hasta = new HashMap();
        try {
            HashMap parametros = (HashMap) this.getMetadatos().get("PARAMETROSCONSULTA");
            System.out.println("Generar Filtro = " + parametros);
            if (parametros != null) {
                System.out.println(" Procesa GenerarFiltro");
                // Keys: first char is the control type, second the operator (# value, _ from, | to), rest the column
                Iterator iterator = parametros.keySet().iterator();
                while (iterator.hasNext()) {
                    String control = iterator.next().toString();
                    atributo.put(control.substring(2), control.substring(0, 2));
                    if (control.substring(1, 2).compareTo("#") == 0) {
                        valor.put(control.substring(2), parametros.get(control));
                        continue;
                    }
                    if (control.substring(1, 2).compareTo("_") == 0) {
                        desde.put(control.substring(2), parametros.get(control));
                        continue;
                    }
                    if (control.substring(1, 2).compareTo("|") == 0) {
                        hasta.put(control.substring(2), parametros.get(control));

                    }
                }
                iterator = atributo.keySet().iterator();
                while (iterator.hasNext()) {
                    String columna = iterator.next().toString();
                    String control = atributo.get(columna).toString();
                    System.out.println("Filtro = " + filtro);

                    if (filtro.length() > 0) {
                        filtro += " and ";
                    }
                    filtro += "\"";
                    // A type code starting with E targets the column's id. For example, "E#Zona"
                    // with value 7 becomes "_IdZona" = '7', and "D_Fecha" plus "D|Fecha" give
                    // "Fecha" between the two values.
                    if (control.startsWith("E")) {
                        filtro += "_Id";
                    }
                    filtro += columna + "\" ";

                    if (control.substring(1, 2).compareTo("#") == 0) {
                        filtro += " = " + literal(valor.get(columna));
                    } else if (control.substring(1, 2).compareTo("_") == 0 || control.substring(1, 2).compareTo("|") == 0) {
                        filtro += " between " + literal(desde.get(columna)) + " and " + literal(hasta.get(columna));
                    }
                }
            } else {
                System.out.println("Parametros Consulta Vacio");
            }
        } catch (Exception e) {
            System.out.println("Error Parametros Consulta");
        }
        System.out.println(filtro);
        return filtro;
    }

    /**
     * Quotes the value and doubles any embedded single quote, so O'Hara becomes 'O''Hara'. A null
     * value throws.
     */
    private static String literal(Object valor) {
        return "'" + valor.toString().replace("'", "''") + "'";
    }

    @org.jdesktop.application.Action
    public void cargarEntidad(int indice) {
        for (int i = 0; i < this.getVista().getTabla().getBaseModel().getColumnCount(); i++) {
            try {
                this.getEntidad().setValorAtributo(this.getEntidad().getNombreAtributo(i), this.getVista().getTabla().getBaseModel().getRow(indice).get(i).toString());
            } catch (Exception e) {
                this.getEntidad().setValorAtributo(this.getEntidad().getNombreAtributo(i), " ");
            }
        }
    }

    @org.jdesktop.application.Action
    public JPanel crearPanelBotones() {
        String restringe = "";
        String[] operaciones = new String[0];
        try {
            restringe = this.getMetadatos().get("RESTRINGE" + this.getEntidad().getNombre().toUpperCase()).toString();
            operaciones = restringe.split(",");
        } catch (Exception e) {
        }
        JButton btnAgregar = Boton.getButton("/Agregar.gif", "Agregar", "Agregar Registro.", null, null);
        btnAgregar.setMnemonic('A');
        btnAgregar.setText("Agregar");
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        controlarRestringe(operaciones, btnAgregar);

        JButton btnModificar = Boton.getButton("/Modificar.gif", "Modificar", "Modificar Registro.", null, null);
        btnModificar.setMnemonic('M');
        btnModificar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnModificarActionPerformed(evt);
            }
        });
        controlarRestringe(operaciones, btnModificar);
        JButton btnEliminar = Boton.getButton("/Eliminar.gif", "Eliminar", "Eliminar Registro.", null, null);
        btnEliminar.setMnemonic('E');
        btnEliminar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEliminarActionPerformed(evt);
            }
        });
        controlarRestringe(operaciones, btnEliminar);
        JButton btnVisualizar = Boton.getButton("/Visualizar.png", "Visualizar", "Visualizar Registro.", null, null);
        btnVisualizar.setMnemonic('V');
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });
        controlarRestringe(operaciones, btnVisualizar);
        JPanel panelBotones = new JPanel();
        panelBotones.add(btnAgregar);
        panelBotones.add(btnModificar);
        panelBotones.add(btnEliminar);
        panelBotones.add(btnVisualizar);
        // The optional Anular and Imprimir buttons are added after the four fixed buttons.
        controlarOperacion(this.getMetadatos(), panelBotones);
        return panelBotones;
    }

    @org.jdesktop.application.Action
    private void controlarOperacion(HashMap metadatos, JPanel panelBotones) {
        try {
            metadatos.get("OPERACION").toString();
            JButton btnAnular = Boton.getButton("/Anular.png", "Anular", "Anular Registro.", null, null);
            btnAnular.setMnemonic('N');
            btnAnular.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    btnAnularActionPerformed(evt);
                }
            });
            panelBotones.add(btnAnular);
        } catch (Exception e) {
        }
        try {
            metadatos.get("REPORTE").toString();
            JButton btnImprimir = Boton.getButton("/Imprimir.png", "Imprimir", "Imprimir Registro.", null, null);
            btnImprimir.setMnemonic('I');
            btnImprimir.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    btnImprimirActionPerformed(evt);
                }
            });
            panelBotones.add(btnImprimir);
        } catch (Exception e) {
        }
    }

    @org.jdesktop.application.Action
    private void controlarRestringe(String[] operaciones, JButton boton) {
        boton.setEnabled(true);
        String operacion = boton.getText();
        for (int i = 0; i < operaciones.length; i++) {
            if (operaciones[i].equals(operacion)) {
                boton.setEnabled(false);
                break;
            }
        }
    }

    @org.jdesktop.application.Action
    protected void formFocusGained(java.awt.event.FocusEvent evt) {
    }

    @org.jdesktop.application.Action
    protected void formFocusLost(java.awt.event.FocusEvent evt) {
    }

    @org.jdesktop.application.Action
    protected void tblBaseMouseEntered(java.awt.event.MouseEvent evt) {
        this.procesarVistas();
    }

    /*
     * Tabla de Referencias
     */
    @org.jdesktop.application.Action
    protected void tblBaseMouseClicked(java.awt.event.MouseEvent evt) {
        this.procesarVistas();
    }

    @org.jdesktop.application.Action
    protected void tblBaseKeyTyped(java.awt.event.KeyEvent evt) {
        this.procesarVistas();
    }

    /*
     * Tabla de Entidades
     */
    @org.jdesktop.application.Action
    protected void tblEntidadMouseClicked(java.awt.event.MouseEvent evt) {
        // A double click may open the modify dialog. The selector runs afterwards either way.
        this.mouseClicked(evt);
        this.procesarSelector();
    }

    @org.jdesktop.application.Action
    protected void tblEntidadKeyPressed(java.awt.event.KeyEvent evt) {
        // Insert adds, Delete deletes, Enter modifies and Tab moves focus on. The selector runs
        // after every key, mapped or not.
        switch (evt.getKeyCode()) {
            case java.awt.event.KeyEvent.VK_INSERT:
                this.agregarEntidad(this.getMetadatos());
                break;
            case java.awt.event.KeyEvent.VK_DELETE:
                this.eliminarEntidad(this.getMetadatos());
                break;
            case java.awt.event.KeyEvent.VK_ENTER:
                this.modificarEntidad(this.getMetadatos());
                break;
            case java.awt.event.KeyEvent.VK_TAB:
                ((Component) evt.getSource()).transferFocus();
                break;
        }
        this.procesarSelector();
    }

    protected void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {
        this.visualizarEntidad();
    }

    protected void btnEliminarActionPerformed(java.awt.event.ActionEvent evt) {
        this.eliminarEntidad(this.getMetadatos());
    }

    protected void btnModificarActionPerformed(java.awt.event.ActionEvent evt) {
        this.modificarEntidad(this.getMetadatos());
    }

    protected void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {
        this.agregarEntidad(this.getMetadatos());
    }

    protected void btnAnularActionPerformed(java.awt.event.ActionEvent evt) {
        this.anularEntidad(this.getMetadatos());
    }

    protected void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        // Column 0 of the selected base row is taken as the record id for printing.
        int indice = this.getVista().getTabla().getSelectedRow();
        if (indice != -1) {
            indice = this.getVista().getTabla().convertRowIndexToModel(indice);
            indice = this.getVista().getTabla().getBaseRow(indice);
            this.imprimirEntidad(Integer.parseInt(this.getVista().getTabla().getBaseModel().getRow(indice).get(0).toString()));
        }
    }

    protected void mouseClicked(java.awt.event.MouseEvent e) {
        // A click outside any row clears the selection. Only a left double click opens modify.
        int curRow = this.getVista().getTabla().rowAtPoint(new java.awt.Point(e.getX(), e.getY()));
        if (curRow == -1) {
            this.getVista().getTabla().clearSelection();
            return;
        }
        if (javax.swing.SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
            this.modificarEntidad(this.getMetadatos());
        }
    }

    public void procesarSelector() {
        // Runs Selector only when SELECTOR plus the entity name, not upper-cased, is present.
        // Exceptions thrown by Selector are swallowed too.
        try {
            this.getMetadatos().get("SELECTOR" + this.getEntidad().getNombre()).toString().toUpperCase();
            Selector.ejecutar(this.getVista().getPanel());
        } catch (Exception e) {
        }
    }

    public void procesarVistas() {
        this.cargarBase();
    }

    public void cargarBase() {
        // Copies the selected reference row into the reference entity by column name. The main
        // table is then requeried every time, even with no selection or after an error.
        try {
            int indice = this.getVista().getTblBase().getSelectedRow();
            if (indice != -1) {
                indice = this.getVista().getTblBase().convertRowIndexToModel(indice);
                indice = this.getVista().getTblBase().getBaseRow(indice);
                for (int i = 0; i < this.getVista().getTblBase().getBaseModel().getColumnCount(); i++) {
                    this.getModelo().getReferencia().setValorAtributo(this.getVista().getTblBase().getModel().getColumnName(i), this.getVista().getTblBase().getModel().getValueAt(indice, i).toString());
                }
            }
        } catch (Exception e) {
        }
        this.actualizarVistas();
    }

    @Override
    public void seleccionarLinea(int idx) {
        if (idx >= 0) {
            this.getVista().getTabla().setRowSelectionInterval(idx, idx);
            if (this.getVista().getTabla().getSelectedRow() >= 0) {
                this.procesarSelector();
            }
            this.getVista().getTabla().scrollRectToVisible(this.getVista().getTabla().getCellRect(idx, 1, true));
        }
    }

    public void seleccionarTodo() {
        // The empty check avoids the IllegalArgumentException that a 0 to -1 range would raise.
        if (this.getVista().getTabla().getRowCount() > 0) {
            this.getVista().getTabla().setRowSelectionInterval(0, this.getVista().getTabla().getRowCount() - 1);
        }
    }
    
    
    public void setModo(int modo) {
        // Pushes the mode to the edit controller and re-initializes each weak controller by
        // position. It needs the controller built by inicializar.
        super.setModo(modo);
        controlEdicion.setModo(modo);
        if (this.debil.length() > 0) {
            String[] debiles = this.debil.split(",");
            for (int i = 0; i < debiles.length; i++) {
                controlEdicion.getControladorDebil(i).inicializarModo();
            }

        }

    }
}
