package wizard.controller;

import java.io.File;
import java.io.IOException;

import javax.swing.table.AbstractTableModel;

/**
 * Estrategia para exportar datos desde un grid.
 */
public interface ExportadorAbstracto {

	/** Exportar datos. */
	public void exportar(AbstractTableModel modelo, File file) throws IOException;
}
