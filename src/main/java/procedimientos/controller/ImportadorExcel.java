/*
 * Writes a ModeloTabla into a new workbook at the fixed path c:/datos.xls instead of reading from
 * any file. It uses one sheet named "Datos", with column names in row 0 and model row r in sheet
 * row r+1. Every value, numeric or not, is written as an untrimmed text label. Cells that fail are
 * printed to standard error and skipped.
 */
package procedimientos.controller;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import procedimientos.model.ModeloTabla;

/**
 * @ImportadorExcel Implementacion de la interfaz ImportadorAbstracto
 * para archivos Excel.
 */
public class ImportadorExcel implements ImportadorAbstracto {

    /**
     * Escribe los datos del modelo tabla en el archivo excel c:/datos.xls
     */
    @Override
    public void importar(AbstractTableModel modelo) throws IOException {
        // Passing anything other than a ModeloTabla throws ClassCastException.
        ModeloTabla modeloTabla = (ModeloTabla) modelo;
        try {
            // The destination does not depend on the model or any argument.
            WritableWorkbook libro = Workbook.createWorkbook(new File("c:/datos.xls"));
            WritableSheet hoja = libro.createSheet("Datos", 0);
            // One Label variable is reused for both the header cells and the data cells.
            Label celda;
            for (int columna = 0; columna < modeloTabla.getColumnCount(); columna++) {
                try {
                    celda = new Label(columna, 0, modeloTabla.getColumnNames()[columna]);
                    hoja.addCell(celda);
                } catch (WriteException e) {
                    System.err.println( e.getMessage() );
                }
            }
            for (int fila = 0; fila < modeloTabla.getRowCount(); fila++) {
                for (int columna = 0; columna < modeloTabla.getColumnCount(); columna++) {
                    try {
                        // A null value is overwritten in the model with "Null", so the model keeps
                        // that text after the call.
                        if(modeloTabla.getRow(fila).get(columna) == null)
                            modeloTabla.setValueAt("Null", fila, columna);
                        // The +1 skips the header row; here toString is not trimmed, unlike the
                        // exporter.
                        celda = new Label(columna, fila + 1, modeloTabla.getRow(fila).get(columna).toString());
                        hoja.addCell(celda);
                    } catch (WriteException e) {
                        System.err.println( e.getMessage() );
                    }
                }
            }
            libro.write();
            libro.close();
            // This is reached only when no WriteException escaped the outer try block.
            JOptionPane.showMessageDialog(null, "Exportacion realizada con exito", "Atencion", JOptionPane.INFORMATION_MESSAGE);
        } catch (WriteException ex) {
            System.err.println(ex.getMessage());
        }
    }
}
