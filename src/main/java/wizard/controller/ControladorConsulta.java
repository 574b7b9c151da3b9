/*
 * Drives a listing screen for one entity: it reads per-entity metadata keys (visible columns, base
 * tables, filters, restrictions, report, selector), builds the model and view, and fills the table
 * from the database view v_<entity>. A row picked in the base table becomes the reference entity,
 * and actualizarVistas then narrows the listing to that reference's Id plus any configured filter.
 * Visualizing copies the selected row into the entity and opens the edit dialog in view mode, and
 * printing opens a report with the row's Id. The constructor alone leaves the model and view
 * unset; crear adds the inicializar call that builds them.
 */
package wizard.controller;

import ensamblador.Main;
import ensamblador.Procedimiento;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import libreria.Funciones;
import libreria.PreImpresion;

import org.jdesktop.application.Action;

import wizard.model.Entidad;
import wizard.model.ModeloGestion;
import wizard.view.Boton;
import wizard.view.VistaWizard;

public class ControladorConsulta extends ControladorVista {
    /**
     * Mode stored by setModo before the edit dialog is loaded, so the dialog knows it is only
     * showing the record.
     */
    public static final int MODO_VISUALIZAR = 4;
    private ControladorEdicion controlEdicion;
    private Entidad referencia;
    private int modo;
    /**
     * Column names hidden in the listing; starting empty means controlarNoVisible hides nothing
     * when no metadata is configured.
     */
    private String[] novisibles = new String[0];

    public ControladorConsulta(Procedimiento parent) {
        super(parent);
        try {
            // The key is "NOVISIBLESELECTOR" plus the upper-cased entity name and holds a comma
            // list. A missing key makes toString throw, and the catch keeps the empty array.
            novisibles = getMetadatos().get("NOVISIBLESELECTOR" + getEntidad().getNombre().toUpperCase()).toString().split(",");
        } catch (Exception ex) {
        }
    }

    /**
     * Factory that pairs construction with inicializar so that the model and view exist before
     * use.
     */
    public static ControladorConsulta crear(Procedimiento parent) {
        ControladorConsulta consulta = new ControladorConsulta(parent);
        consulta.inicializar();
        return consulta;
    }

    public void inicializar() {
        String entidad = "";
        String[] bases = new String[0];
        String[] tblDebiles = new String[0];

        try {
            entidad = getMetadatos().get("ENTIDAD" + getEntidad().getNombre().toUpperCase()).toString();
        } catch (Exception ex) {
        }
        try {
            bases = getMetadatos().get("BASE" + getModelo().getEntidad().getNombre().toUpperCase()).toString().split(",");
        } catch (Exception ex) {
        }
        try {
            tblDebiles = getMetadatos().get("DEBIL" + getModelo().getEntidad().getNombre().toUpperCase()).toString().split(",");
        } catch (Exception ex) {
        }

        // Order matters: the model must exist before it is initialized with the metadata, and the
        // view before the edit controller that is built on this controller.
        crearModelo();
        ((ModeloGestion) getModelo()).inicializar(entidad, bases, tblDebiles);
        crearVista();
        setControlEdicion(new ControladorEdicion(this, false));
    }

    @Action
    public void goCalculador() {
        try {
            // Launches the calculator through cmd.exe, so it works only where that shell exists; a
            // launch failure is only printed.
            Runtime.getRuntime().exec("cmd.exe /c calc");
        } catch (IOException ex) {
            System.out.println("Error ejecucion comando calucladorea...");
        }
    }

    @Action
    public void goExportar() {
        try {
            final File f = Funciones.chooseExcelFile(getProcedimiento().getFrame(), getMetadatos().get("ENTIDAD").toString());
            new ExportadorExcel().exportar(getVista().getTabla().getBaseModel(), f);
        } catch (IOException ex) {
            System.out.println("Error ejecucion exportacion...");
        }
    }

    @Action
    public void goFiltrar() {
        // Toggles the filter header. Toolbar component 9 is assumed to be the search button, so
        // reordering the toolbar breaks this cast or changes the wrong icon.
        getVista().getTabla().setFilterHeaderVisible(!getVista().getTabla().isFilterHeaderVisible());
        JButton btnBuscar = (JButton) getVista().getToolBar().getComponent(9);
        if (getVista().getTabla().isFilterHeaderVisible()) {
            btnBuscar.setIcon(new ImageIcon(getClass().getResource("/Buscar.gif")));
        } else {
            btnBuscar.setIcon(new ImageIcon(getClass().getResource("/Filtro.gif")));
        }
    }

    @Action
    public void goSeleccionarTodo() {
        seleccionarTodo();
    }

    @Action
    public void goAnularFiltroBase() {
        // Acts only while a reference Id is set. It restores the reference column that
        // actualizarVistas hid (min 0, max 300, stored width), clears the Id and reloads, so the
        // listing shows every row again.
        if (getModelo().getReferencia().getValorAtributo("Id").length() > 0) {
            int pos = getModelo().getEntidad().getNroAtributo("." + getModelo().getReferencia().getNombre());
            int w = getVista().getTabla().getBaseModel().getAnchoColumna(pos);
            getVista().getTabla().getColumn(getVista().getTabla().getBaseModel().getColumnNames()[pos]).setMinWidth(0);
            getVista().getTabla().getColumn(getVista().getTabla().getBaseModel().getColumnNames()[pos]).setMaxWidth(300);
            getVista().getTabla().getColumn(getVista().getTabla().getBaseModel().getColumnNames()[pos]).setPreferredWidth(w);
            getModelo().getReferencia().setValorAtributo("Id", "");
            actualizarVistas();
        }
    }

    @Action
    public void imprimirEntidad(Integer eId) {
        String archivoJasper = "";
        try {
            // A missing "REPORTE" key leaves an empty name, which still yields the path
            // "./reportes/.jasper".
            archivoJasper = getVista().getMetadatos().get("REPORTE").toString();
        } catch (Exception ex) {
        }
        HashMap parametros = new HashMap();
        String id = eId.toString();
        // The report receives the Id under the parameter "E#" plus the entity name.
        parametros.put("E#" + getModelo().getEntidad().getNombre(), id);

        int pos = 0;
        String[] archivosReporte = archivoJasper.split(",");
        // With several comma-separated reports, the entity's 1-based "Formato" attribute picks
        // one: "a,b" with Formato "2" gives pos 1 and "./reportes/b.jasper". An out-of-range or
        // non-numeric value falls back to the first report.
        if (archivosReporte.length > 1) {
            try {
                pos = Integer.parseInt(getModelo().getEntidad().getValorAtributo("Formato")) - 1;
                if (pos < 0 || pos >= archivosReporte.length) {
                    pos = 0;
                }
            } catch (Exception ex) {
            }
        }
        String reportFile = "./reportes/" + archivosReporte[pos] + ".jasper";
        PreImpresion preImp = new PreImpresion(reportFile, parametros);
        preImp.mostrar();
    }

    @Action
    public void visualizarEntidad() {
        int row = getVista().getTabla().getSelectedRow();
        if (row != -1) {
            // The selected view row is mapped through sorting to the model row and then through
            // getBaseRow to the base model index used by cargarEntidad.
            row = getVista().getTabla().convertRowIndexToModel(row);
            row = getVista().getTabla().getBaseRow(row);
            // The mode and title are set before the entity is loaded and the dialog shown, so the
            // dialog opens read-only with the row's data.
            setModo(MODO_VISUALIZAR);
            getControlEdicion().getEdicion().setTitle("Visualizar " + getModelo().getEntidad().getNombre());
            cargarEntidad(row);
            getControlEdicion().visualizar();
            getControlEdicion().getEdicion().setVisible(true);
        }
    }
    
    @Action
    public void actualizarVistas() {
        String esquema = Main.conexion.getEsquema();
        String sql = "select * from " + esquema + ".v_" + getModelo().getEntidad().getNombre();
        String filtro = "";
        try {
            // The filter text is upper-cased whole, and its key uses the entity name as written,
            // not upper-cased like the other keys.
            filtro = getMetadatos().get("FILTRO" + getModelo().getEntidad().getNombre()).toString().toUpperCase();
        } catch (Exception ex) {
        }

        String agregado = " where ";
        // Example: schema s, entity Factura, reference Cliente with Id 7 and filter X > 0 give
        // select * from s.v_Factura where "_IdCliente" = 7 and X > 0 order by "Id". With no
        // reference, the filter follows " where " directly.
        if (getModelo().getReferencia().getNombre().length() > 0 && getModelo().getReferencia().getValorAtributo("Id").length() > 0) {
            sql += " where \"_Id" + getModelo().getReferencia().getNombre() + "\" = " + getModelo().getReferencia().getValorAtributo("Id");
            if (filtro.length() > 0) {
                agregado = " and ";
            }
        }
        if (filtro.length() > 0) {
            sql += agregado + filtro;
        }
        sql += " order by \"Id\"";
        System.out.println("Consulta " + sql);
        // The query runs through the shared connection statement and replaces the table's rows.
        getVista().getTabla().getBaseModel().executeQuery(sql, Main.conexion.getStatement());

        for (int i = 0; i < getVista().getTabla().getBaseModel().getColumnCount(); i++) {
            int w = getVista().getTabla().getBaseModel().getAnchoColumna(i);
            // While a reference is active, its own column (named "." plus the reference name) gets
            // width 0, since every row would show the same value.
            if (w > 0 && getModelo().getReferencia().getNombre().length() > 0 && getModelo().getReferencia().getValorAtributo("Id").length() > 0) {
                if (getVista().getTabla().getBaseModel().getColumnName(i).compareTo("." + getModelo().getReferencia().getNombre()) == 0) {
                    w = 0;
                }
            }
            // Columns with stored width 0 or listed in novisibles are collapsed by pinning both
            // min and max width to 0.
            if (w == 0 || controlarNoVisible(getVista().getTabla().getBaseModel().getColumnName(i))) {
                getVista().getTabla().getColumn(getVista().getTabla().getBaseModel().getColumnNames()[i]).setMinWidth(0);
                getVista().getTabla().getColumn(getVista().getTabla().getBaseModel().getColumnNames()[i]).setMaxWidth(0);
            }
            getVista().getTabla().getColumn(getVista().getTabla().getBaseModel().getColumnNames()[i]).setPreferredWidth(w);
        }
    }

    private boolean controlarNoVisible(String atributo) {
        // Exact, case-sensitive match against the configured names.
        for (int i = 0; i < getNovisibles().length; i++) {
            if (getNovisibles()[i].equals(atributo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a SQL condition from the "PARAMETROSCONSULTA" map. Each key is a type letter, an
     * operator character and the column name: "#" means equality, "_" a lower bound and "|" an
     * upper bound. Type E adds the "_Id" prefix to the column, types F and P are quoted as text,
     * and anything else is formatted as a number. Example: "F#Nombre"="O'Hara" gives "Nombre"  =
     * 'O''Hara', and "N_Total"="10" with "N|Total"="20" gives "Total"  between 10 and 20.
     */
    public String generarFiltro() {
        String filtro = "";
        
        HashMap mColumnas = new HashMap();
        HashMap mValores = new HashMap();
        HashMap mDesde = new HashMap();
        HashMap mHasta = new HashMap();
        try {
            HashMap map = (HashMap) getMetadatos().get("PARAMETROSCONSULTA");
            if (!map.isEmpty()) {
                System.out.println(" Procesa GenerarFiltro");
                Iterator iter = map.keySet().iterator();
                while (iter.hasNext()) {
                    String param = iter.next().toString();
                    // One entry per column; when the same column has both bounds, the prefix of
                    // whichever key comes last wins, but "_" and "|" are handled alike below.
                    mColumnas.put(param.substring(2), param.substring(0, 2));
                    if (param.substring(1, 2).compareTo("#") == 0) {
                        mValores.put(param.substring(2), map.get(param));
                    } else if (param.substring(1, 2).compareTo("_") == 0) {
                        mDesde.put(param.substring(2), map.get(param));
                    } else if (param.substring(1, 2).compareTo("|") == 0) {
                        mHasta.put(param.substring(2), map.get(param));
                    }
                }
            }
            // Conditions are joined with " and " in HashMap order, so their order in the result is
            // not fixed.
            Iterator iter = mColumnas.keySet().iterator();
            while (iter.hasNext()) {
                String condicion = "";
                String col = iter.next().toString();
                String tipo = mColumnas.get(col).toString();
                condicion += "\"";
                if (tipo.startsWith("E")) {
                    condicion += "_Id";
                }
                condicion += col + "\" ";
                if (tipo.substring(1, 2).compareTo("#") == 0) {
                    if (mValores.get(col).toString().length() > 0) {
                        if (tipo.startsWith("F") || tipo.startsWith("P")) {
                            condicion += " = '" + mValores.get(col).toString().replace("'", "''") + "'";
                        } else {
                            condicion += " = " + valorNumerico(mValores.get(col));
                        }
                    } else {
                        // An empty equality value drops the condition instead of matching the
                        // empty string.
                        condicion = "";
                    }
                } else if (tipo.substring(1, 2).compareTo("_") == 0 || tipo.substring(1, 2).compareTo("|") == 0) {
                    // A range is applied only when both bounds are non-empty; otherwise the column
                    // is left out.
                    if (mDesde.get(col).toString().length() > 0 && mHasta.get(col).toString().length() > 0) {
                        if (tipo.startsWith("F") || tipo.startsWith("P")) {
                            condicion += " between '" + mDesde.get(col).toString().replace("'", "''") + "' and '" + mHasta.get(col).toString().replace("'", "''") + "'";
                        } else {
                            condicion += " between " + valorNumerico(mDesde.get(col)) + " and " + valorNumerico(mHasta.get(col));
                        }
                    } else {
                        condicion = "";
                    }
                }
                System.out.println("Filtro = " + filtro + " Condicion = " + condicion);
                if (condicion.length() > 0) {
                    if (filtro.length() > 0) {
                        filtro += " and " + condicion;
                    } else {
                        filtro = condicion;
                    }
                }
                System.out.println("Filtro = " + filtro);
            }
        } catch (Exception ex) {
            System.out.println("Error Parametros Consulta");
            ex.printStackTrace();
        }
        System.out.println(filtro);
        return filtro;
    }

    private String valorNumerico(Object valor) {
        try {
            // Normalizes through BigDecimal, so " 1e3 " becomes 1000 and no raw text reaches the
            // SQL.
            return new BigDecimal(valor.toString().trim()).toPlainString();
        } catch (NumberFormatException e) {
            // Un valor que no es numero deja la condicion sin filas que la cumplan
            return "null";
        }
    }

    @Action
    public void cargarEntidad(int row) {
        // Copies the base row into the entity attribute by attribute, by column index. A null cell
        // or any error stores a single space instead.
        for (int i = 0; i < getVista().getTabla().getBaseModel().getColumnCount(); i++) {
            try {
                getModelo().getEntidad().setValorAtributo(getModelo().getEntidad().getNombreAtributo(i), // nombre
                        getVista().getTabla().getBaseModel().getRow(row).get(i).toString());
            } catch (Exception ex) {
                getModelo().getEntidad().setValorAtributo(getModelo().getEntidad().getNombreAtributo(i), " "); // nombre
            }
        }

    }

    @Action
    public JPanel crearPanelBotones() {
        String restricciones = "";
        String[] restringe = new String[0];
        try {
            // "RESTRINGE" plus the upper-cased entity name lists actions to disable, comma
            // separated.
            restricciones = getMetadatos().get("RESTRINGE" + getModelo().getEntidad().getNombre().toUpperCase()).toString();
            restringe = restricciones.split(",");
        } catch (Exception ex) {
        }

        JButton btnVisualizar = Boton.getButton("/Visualizar.png", "Visualizar", "Visualizar Registro.", null, null);
        btnVisualizar.setMnemonic('V');
        btnVisualizar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });
        controlarRestringe(restringe, btnVisualizar);

        JPanel p = new JPanel();
        p.add(btnVisualizar);
        // The print button is added only when a report is configured.
        controlarOperacion(getMetadatos(), p);
        return p;
    }
    
    @Action
    private void controlarOperacion(HashMap metadatos, JPanel p) {
        try {
            // fails when no report is configured, so no print button is added
            metadatos.get("REPORTE").toString();
            JButton btnImprimir = Boton.getButton("/Imprimir.gif", "Imprimir Registro.", "Imprimir", null, null);
            btnImprimir.setMnemonic('I');
            btnImprimir.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    btnImprimirActionPerformed(evt);
                }
            });
            p.add(btnImprimir);
        } catch (Exception ex) {
        }

    }

    @Action
    private void controlarRestringe(String[] restringe, JButton btnVisualizar) {
        // Enabled by default and disabled when any restriction equals the button text exactly.
        btnVisualizar.setEnabled(true);
        String action = btnVisualizar.getText();
        for (int i = 0; i < restringe.length; i++) {
            if (restringe[i].equals(action)) {
                btnVisualizar.setEnabled(false);
                break;
            }
        }

    }

    @Action
    protected void formFocusGained(FocusEvent evt) {
    }

    @Action
    protected void formFocusLost(FocusEvent evt) {
    }

    @Action
    protected void tblBaseMouseEntered(java.awt.event.MouseEvent evt) {
        procesarVistas();
    }

    @Action
    protected void tblBaseMouseClicked(java.awt.event.MouseEvent evt) {
        procesarVistas();
    }

    @Action
    protected void tblBaseKeyTyped(java.awt.event.KeyEvent evt) {
        procesarVistas();
    }

    @Action
    protected void tblEntidadMouseClicked(java.awt.event.MouseEvent evt) {
        mouseClicked(evt);
        // The click is handled first, so a double click opens the record before the selector runs.
        procesarSelector();
    }

    @Action
    protected void tblEntidadKeyPressed(java.awt.event.KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_TAB:
                ((Component) evt.getSource()).transferFocus();
                break;
            case KeyEvent.VK_ENTER:
                visualizarEntidad();
                break;
        }
        procesarSelector();
    }

    public void seleccionarLinea(int row) {
        // A negative row does nothing. Rows past the end make setRowSelectionInterval throw
        // IllegalArgumentException.
        if (row >= 0) {
            getVista().getTabla().setRowSelectionInterval(row, row);
            if (getVista().getTabla().getSelectedRow() >= 0) {
                procesarSelector();
            }
            // Scrolls so that column 1 of the selected row is visible.
            getVista().getTabla().scrollRectToVisible(getVista().getTabla().getCellRect(row, 1, true));
        }
    }

    protected void btnVisualizarActionPerformed(ActionEvent evt) {
        visualizarEntidad();
    }

    protected void btnImprimirActionPerformed(ActionEvent evt) {
        int row = getVista().getTabla().getSelectedRow();
        if (row != -1) {
            row = getVista().getTabla().convertRowIndexToModel(row);
            row = getVista().getTabla().getBaseRow(row);
            // Column 0 of the base row is taken as the record Id and must parse as an int.
            imprimirEntidad(Integer.parseInt(getVista().getTabla().getBaseModel().getRow(row).get(0).toString()));
        }

    }

    public void procesarSelector() {
        try {
            // fails when the entity has no selector configured
            getMetadatos().get("SELECTOR" + getModelo().getEntidad().getNombre()).toString().toUpperCase();
            Selector.ejecutar(getVista().getPanel());
        } catch (Exception ex) {
        }
    }

    protected void mouseClicked(MouseEvent e) {

        int curRow = getVista().getTabla().rowAtPoint(new Point(e.getX(), e.getY()));
        // A click outside every row clears the selection, and only a left double click opens the
        // record.
        if (curRow == -1) {
            getVista().getTabla().clearSelection();
            return;
        }
        if (SwingUtilities.isLeftMouseButton(e)) {
            if (e.getClickCount() == 2) {
                visualizarEntidad();
            }
        }
    }

    public void procesarVistas() {
        cargarBase();
    }

    public void cargarBase() {
        try {
            int row = getVista().getTblBase().getSelectedRow();
            if (row != -1) {
                // The same view-to-model-to-base mapping as visualizarEntidad, applied to the base
                // table.
                row = getVista().getTblBase().convertRowIndexToModel(row);
                row = getVista().getTblBase().getBaseRow(row);
                for (int i = 0; i < getVista().getTblBase().getBaseModel().getColumnCount(); i++) {
                    // The reference attributes take the base table's column names, so they must
                    // match the entity's attribute names.
                    getModelo().getReferencia().setValorAtributo(getVista().getTblBase().getModel().getColumnName(i),
                            getVista().getTblBase().getModel().getValueAt(row, i).toString());
                }
            }
        } catch (Exception ex) {
        }
        // Reloads even when nothing is selected or loading failed, leaving any earlier reference
        // in force.
        actualizarVistas();
    }

    public void seleccionarTodo() {
        if (getVista().getTabla().getRowCount() > 0) {
            // Selects every row from 0 to the last one; an empty table is left alone.
            getVista().getTabla().setRowSelectionInterval(0, getVista().getTabla().getRowCount() - 1);
        }

    }

    @Override
    public int getModo() {
        return modo;
    }

    @Override
    public void setModo(int modo) {
        this.modo = modo;
    }

    @Override
    public void crearModelo() {
        try {
            // Failures are only printed, so the model stays unset and later calls fail.
            setModelo(new ModeloGestion(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void crearVista() {
        try {
            setVista(new VistaWizard(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ControladorEdicion getControlEdicion() {
        return controlEdicion;
    }

    public void setControlEdicion(ControladorEdicion controlEdicion) {
        this.controlEdicion = controlEdicion;
    }

    public Entidad getReferencia() {
        return referencia;
    }

    public String[] getNovisibles() {
        return novisibles;
    }

    public void setNovisibles(String[] novisibles) {
        this.novisibles = novisibles;
    }
}
