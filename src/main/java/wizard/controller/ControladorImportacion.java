/*
 * Imports rows from the first sheet of an Excel workbook into the metadata's entity, and lists
 * that entity's stored rows in a table. The constructor reads MODOIMPORTACION, then builds the
 * model and the view in that order. Importar asks for a file and shows the sheet in the view's
 * table. Each row's cells are copied into the entity attributes by column position, then the row
 * is inserted through the agregar_registro database function in mode Id or through agregarEntidad
 * otherwise. Failed rows are reported one by one and the import continues.
 */
package wizard.controller;

import ensamblador.Main;
import ensamblador.Procedimiento;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import libreria.Funciones;

import org.jdesktop.application.Action;

import wizard.model.ModeloGestion;
import wizard.model.SheetTableModel;
import wizard.view.Boton;
import wizard.view.VistaImportacion;

public class ControladorImportacion extends ControladorVista {

    // Componentes Modelo
    protected ModeloGestion modelo;
    // Componentes Vista
    protected VistaImportacion vista;
    // Variables
    private String modo = "";

    public ControladorImportacion(Procedimiento parent) {
        super(parent);
        try {
            // A missing key throws and is ignored, so the mode stays empty and rows go through
            // agregarEntidad.
            modo = getMetadatos().get("MODOIMPORTACION").toString();
        } catch (Exception ex) {
        }

        // The model and view are built here, so both exist as soon as construction ends.
        inicializar();
    }

    public void inicializar() {
        crearModelo();
        crearVista();
    }

    @Override
    public void crearModelo() {
        try {
            // On failure the trace is printed and modelo stays null.
            modelo = new ModeloGestion(this);
            setModelo(modelo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public ModeloGestion getModelo() {
        // Returns the concrete field set in crearModelo rather than the base class's copy.
        return modelo;
    }

    @Override
    public void crearVista() {
        try {
            // Componentes Vista
            vista = new VistaImportacion(this);
            setVista(vista);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Action
    public void actualizarVistas() {
        // Reads all rows of the v_<entity> view ordered by Id, e.g. v_Cliente for entity Cliente.
        String query = "select * from v_" + this.modelo.getEntidad().getNombre() + " order by \"Id\"";
        System.out.println("Consulta " + query);
        this.vista.getTabla().getBaseModel().executeQuery(query, Main.conexion.getStatement());

        // Acomodar columnas
        for (int column = 0; column < this.vista.getTabla().getBaseModel().getColumnCount(); column++) {
            // Widths come from the base model and are applied to columns looked up by name.
            int ancho = this.vista.getTabla().getBaseModel().getAnchoColumna(column);
            this.vista.getTabla().getColumn(this.vista.getTabla().getBaseModel().getColumnNames()[column]).setPreferredWidth(ancho);
        }

    }

    @Override
    public void seleccionarLinea(int idx) {
       
    }

    // Acciones del Usuario
    @Action
    public JPanel crearPanelBotones() {
        JButton btnImportar = Boton.getButton("/Importar.gif", "Importar", "Importar Registros.", null, null);
        btnImportar.setMnemonic('I');
        btnImportar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnImportarActionPerformed(evt);
            }
        });

        JPanel panelBotones = new JPanel();
        panelBotones.add(btnImportar);
        return panelBotones;

    }

    @Action
    protected void formFocusGained(FocusEvent evt) {
    }

    @Action
    protected void formFocusLost(FocusEvent evt) {
    }

    protected void btnImportarActionPerformed(ActionEvent evt) {
        // The ENTIDAD metadata value is passed to the chooser, and a cancelled choice returns null
        // so nothing is imported.
        File file = Funciones.chooseExcelFile(getProcedimiento().getFrame(), getMetadatos().get("ENTIDAD").toString());
        if (file == null) {
            return;
        }
        getProcedimiento().getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Cargar hojas
        Sheet sheet = readExcelSheet(file);
        if (sheet != null) {
            // The view's table gets a new model built from the sheet, and its row and column
            // counts then drive both loops.
            displaySheet(sheet, vista.getTabla());

            // recorrer registros
            for (int i = 0; i < vista.getTabla().getModel().getRowCount(); i++) {
                // recorrer columnas
                for (int j = 0; j < vista.getTabla().getModel().getColumnCount(); j++) {
                    // jxl takes column, then row. Column j feeds attribute j, so the sheet's
                    // columns must follow the entity's attribute order starting at attribute 0.
                    Cell celda = sheet.getCell(j, i);
                    String valor = celda.getContents().toString();
                    String nombre = modelo.getEntidad().getNombreAtributo(j);
                    modelo.getEntidad().setValorAtributo(nombre, valor.trim());
                }
                if (modo.compareTo("Id") == 0) {
                    // procedimiento almacenado
                    try {
                        // The schema and entity name are the first two arguments, followed by an
                        // array literal built from getValoresAtributos.
                        String query = "select agregar_registro('" + Main.conexion.getEsquema() + "','" + modelo.getEntidad().getNombre() + "',array[" + modelo.getEntidad().getValoresAtributos() + "])";
                        System.out.println(query);
                        ResultSet resultSet = Main.conexion.getStatement().executeQuery(query);
                        resultSet.next();
                    } catch (SQLException ex) {
                        System.err.println(ex.getMessage());
                        // Rows are counted from 1 in the message, and the loop continues with the
                        // next row.
                        JOptionPane.showMessageDialog(getProcedimiento().getFrame(), "Error en Importacion de la fila " + (i + 1) + " " + ex.getMessage(), "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);
                    }
                } else if (modelo.getEntidad().agregarEntidad() <= 0) {
                    // A result of 0 or less from agregarEntidad marks the row as failed.
                    JOptionPane.showMessageDialog(getProcedimiento().getFrame(), "Error en Importacion de la fila " + (i + 1), "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        // Restores the wait cursor set before the import.
        getProcedimiento().getFrame().setCursor(Cursor.getDefaultCursor());

    }

    protected Sheet readExcelSheet(File file) {
        // Reading Excel
        Workbook wbk = null;
        try {
            // A workbook without sheets, or one that cannot be read, shows an error and yields
            // null, which skips the import.
            wbk = Workbook.getWorkbook(file);
            // compruebo que el libro contiene hojas
            if (wbk.getNumberOfSheets() <= 0) {
                JOptionPane.showMessageDialog(
                        getProcedimiento().getFrame(), "Error en Importacion", file.getPath() + "No posse hojas ", JOptionPane.ERROR_MESSAGE);

                return null;
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(
                    getProcedimiento().getFrame(), "Error en Importacion", "No puede leer archivo excel " + file.getPath(), JOptionPane.ERROR_MESSAGE);
            return null;
        }
        // Only the first sheet is used.
        return wbk.getSheet(0);
    }

    protected void displaySheet(Sheet sheet, JTable table) {
        table.setModel(new SheetTableModel(sheet));
    }
}
