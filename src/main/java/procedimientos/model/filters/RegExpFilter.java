package procedimientos.model.filters;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import procedimientos.model.TableFilter;

/**
 * Filtro de una columna por expresion regular: acepta las celdas cuyo texto contiene
 * el texto buscado; un texto vacio no filtra.
 */
public class RegExpFilter implements TableFilter {
    private boolean ignorarMayusculas;
    private String texto = "";
    private Pattern patron;

    public RegExpFilter(boolean ignorarMayusculas) {
        this.ignorarMayusculas = ignorarMayusculas;
    }

    public void setFilter(Object obj) {
        texto = (obj == null) ? "" : obj.toString();
    }

    public void compile() {
        int flags = ignorarMayusculas ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0;
        try {
            patron = Pattern.compile(texto, flags);
        } catch (PatternSyntaxException e) {
            // Si no es una expresion valida se busca el texto tal cual
            patron = Pattern.compile(Pattern.quote(texto), flags);
        }
    }

    public boolean accept(Object obj) {
        return patron == null || patron.matcher(String.valueOf(obj)).find();
    }

    public boolean isFiltering() {
        return texto.length() > 0;
    }
}
