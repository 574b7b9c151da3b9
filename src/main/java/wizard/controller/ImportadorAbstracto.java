package wizard.controller;

import java.io.IOException;

import javax.swing.table.AbstractTableModel;

/**
 * Abstraccion del importador: importar recibe el modelo tabla cuyos datos se estan mostrando.
 */
public interface ImportadorAbstracto {

	public void importar(AbstractTableModel modelo) throws IOException;
}
