package procedimientos.model;

import javax.swing.table.AbstractTableModel;

import jxl.Sheet;

/**
 * Modelo de solo lectura que muestra en una tabla la hoja de un libro excel:
 * una fila por fila de la hoja y el texto de cada celda.
 */
public class SheetTableModel extends AbstractTableModel {
    private Sheet sheet;

    public SheetTableModel(Sheet sheet) {
        this.sheet = sheet;
    }

    public int getRowCount() {
        return sheet.getRows();
    }

    public int getColumnCount() {
        return sheet.getColumns();
    }

    public Object getValueAt(int row, int column) {
        return sheet.getCell(column, row).getContents();
    }
}
