/*
 * Declares the contract for writing a table model's data to a given file, which may fail with
 * IOException.
 */
package procedimientos.controller;

import java.io.File;
import java.io.IOException;

import javax.swing.table.AbstractTableModel;

public interface ExportadorAbstracto 
{

	public void exportar(AbstractTableModel data, File archivoXLS) throws IOException;
}
