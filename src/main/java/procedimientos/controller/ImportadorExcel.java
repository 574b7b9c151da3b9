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
        ModeloTabla modelo1 = (ModeloTabla) modelo;
        try {
            WritableWorkbook libro = Workbook.createWorkbook(new File("c:/datos.xls"));
            WritableSheet hoja = libro.createSheet("Datos", 0);
            Label columna;
            for (int fila = 0; fila < modelo1.getColumnCount(); fila++) {
                try {
                    columna = new Label(fila, 0, modelo1.getColumnNames()[fila]);
                    hoja.addCell(columna);
                } catch (WriteException e) {
                    System.err.println( e.getMessage() );
                }
            }
            for (int j = 0; j < modelo1.getRowCount(); j++) {
                for (int fila1 = 0; fila1 < modelo1.getColumnCount(); fila1++) {
                    try {
                        if(modelo1.getRow(j).get(fila1) == null)
                            modelo1.setValueAt("Null", j, fila1);
                        columna = new Label(fila1, j + 1, modelo1.getRow(j).get(fila1).toString());
                        hoja.addCell(columna);
                    } catch (WriteException e) {
                        System.err.println( e.getMessage() );
                    }
                }
            }
            libro.write();
            libro.close();
            JOptionPane.showMessageDialog(null, "Exportacion realizada con exito", "Atencion", JOptionPane.INFORMATION_MESSAGE);
        } catch (WriteException ex) {
            System.err.println(ex.getMessage());
        }
    }
}
