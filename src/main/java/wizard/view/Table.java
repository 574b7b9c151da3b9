/*
 * Tabla con filtros por columna sobre el ModeloTabla de wizard (ver procedimientos.view.TablaFiltrada).
 */
package wizard.view;

import procedimientos.view.TablaFiltrada;
import wizard.model.ModeloTabla;

public class Table extends TablaFiltrada<ModeloTabla> {

    public Table() {
        super(ModeloTabla.class);
    }
}
