package wizard.model;

import jxl.Sheet;

/**
 * Modelo de la hoja excel a importar del wizard: el mismo de procedimientos.
 */
public class SheetTableModel extends procedimientos.model.SheetTableModel {

    public SheetTableModel(Sheet sheet) {
        super(sheet);
    }
}
