/*
 * Copies a ModeloTabla into a new jxl workbook at the given file, on a single sheet named "Datos".
 * Column names fill sheet row 0, and model row r goes to sheet row r+1. Columns whose type code is
 * NUMERIC, DECIMAL or INTEGER become number cells; every other column becomes a trimmed text
 * label. A cell that fails to write is printed to standard error and skipped, so the rest of the
 * export continues. After the workbook is written and closed, a success dialog is shown.
 */
package procedimientos.controller;

import java.io.File;
import java.io.IOException;
import java.sql.Types;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import libreria.Funciones;

import procedimientos.model.ModeloTabla;

public class ExportadorExcel implements ExportadorAbstracto {

    @Override
    public void exportar(AbstractTableModel modelo, File destino) throws IOException {
        // The cast needs a ModeloTabla; any other AbstractTableModel throws ClassCastException
        // here.
        ModeloTabla modeloTabla = (ModeloTabla) modelo;
        try {
            WritableWorkbook libro = Workbook.createWorkbook(destino);
            WritableSheet hoja = libro.createSheet("Datos", 0);
            
            for (int columna = 0; columna < modeloTabla.getColumnCount(); columna++) {
                try {
                    // jxl takes coordinates as (column, row), so the titles go across row 0.
                    Label titulo = new Label(columna, 0, modeloTabla.getColumnNames()[columna]);
                    hoja.addCell(titulo);
                } catch (WriteException e) {
                    System.err.println( e.getMessage() );
                }
            }
            
            for (int fila = 0; fila < modeloTabla.getRowCount(); fila++) {
                for (int columna = 0; columna < modeloTabla.getColumnCount(); columna++) {
                    try {
                        // A null value is replaced in the model itself with the text "Null", so
                        // exporting changes the model's data.
                        if(modeloTabla.getRow(fila).get(columna) == null)
                            modeloTabla.setValueAt("Null", fila, columna);
                        // Column types are stored as strings holding java.sql.Types codes; for
                        // example "4" parses to Types.INTEGER and selects a number cell.
                        if (Integer.parseInt(modeloTabla.getColumnTypes()[columna]) == Types.NUMERIC || Integer.parseInt(modeloTabla.getColumnTypes()[columna]) == Types.DECIMAL || Integer.parseInt(modeloTabla.getColumnTypes()[columna]) == Types.INTEGER) {
                            // The row is shifted by one because the header occupies row 0; the
                            // value is trimmed and passed through Funciones.eliminarComa before
                            // parsing as a double.
                            jxl.write.Number number = new jxl.write.Number(columna, (fila + 1), Double.valueOf(Funciones.eliminarComa(modeloTabla.getRow(fila).get(columna).toString().trim())));
                            hoja.addCell(number);
                        } else {
                            Label celda = new Label(columna, fila + 1, modeloTabla.getRow(fila).get(columna).toString().trim());
                            hoja.addCell(celda);
                        }
                    } catch (WriteException e) {
                        System.err.println( e.getMessage() );
                    }
                }
            }

            // Nothing reaches the file until write is called, and it must come before close.
            libro.write();
            libro.close();

            JOptionPane.showMessageDialog(null, "Exportacion realizada con exito", "Atencion", JOptionPane.INFORMATION_MESSAGE);
        } catch (WriteException ex) {
            System.err.println(ex.getMessage());
        }
    }
}
