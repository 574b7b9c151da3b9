/*
 * Tabla con filtros por columna sobre el ModeloTabla de procedimientos (ver TablaFiltrada).
 */
package procedimientos.view;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import procedimientos.model.ModeloTabla;

public class Table extends TablaFiltrada<ModeloTabla> {

    public Table() {
        super(ModeloTabla.class);
        // Los detalles agregan numeros ya formateados como texto: se muestran tal cual, a la derecha
        DefaultTableCellRenderer derecha = new DefaultTableCellRenderer();
        derecha.setHorizontalAlignment(SwingConstants.RIGHT);
        setDefaultRenderer(Double.class, derecha);
    }
}
