package wizard.controller;

import java.io.IOException;

import javax.swing.table.AbstractTableModel;

/**
 * Strategy for loading data into a grid table model.
 */
public interface ImportadorAbstracto {

	public void importar(AbstractTableModel modelo) throws IOException;
}
