package wizard.model.filters;

import wizard.model.TableFilter;

/**
 * Filtro por expresion regular del wizard: el mismo de procedimientos.
 */
public class RegExpFilter extends procedimientos.model.filters.RegExpFilter implements TableFilter {

    public RegExpFilter(boolean ignorarMayusculas) {
        super(ignorarMayusculas);
    }
}
