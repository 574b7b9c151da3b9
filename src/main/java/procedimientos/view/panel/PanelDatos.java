/*
 * Builds the scroll pane for an entity's data table. It queries v_ plus the entity type in the
 * connection's schema, ordered by "Nombre" and filtered by the FILTRO entry when present. It then
 * records the column metadata in the entity, renames columns from the LABEL entry, sizes or hides
 * columns, installs one RegExpFilter per column and selects the last row. The caller supplies the
 * ModeloTabla, so it keeps access to the loaded rows.
 */
package procedimientos.view.panel;

import ensamblador.Main;

import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import procedimientos.model.Entidad;
import procedimientos.model.ModeloTabla;
import procedimientos.model.filters.RegExpFilter;
import procedimientos.view.Table;

/**
 * PanelDatos -> Panel donde se visualiza la Tabla de Reultados de Consultas Dependientes
 * se refiere a los Elementos que no provienen de una relación N:M
 * @see TitlePanel
 * @see PanelBase
 */
public class PanelDatos {

    public static JScrollPane getPanelDatos(Table tabla, ModeloTabla modelo, Entidad entidad, HashMap metadatos) {
        tabla.setAutoCreateRowSorter(true);
        tabla.setPopUpSelectorEnabled(true);
        tabla.getPopUpSelector().setCaseSensitive(false);
        tabla.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tabla.setAutoscrolls(true);
        String query;
        String esquema = Main.conexion.getEsquema();
        try {
            // The key is "FILTRO" plus the upper-cased type; a missing key throws and falls
            // through to the unfiltered query.
            String filtro = metadatos.get("FILTRO" + entidad.getTipoEntidad().toUpperCase()).toString();
            
            query = "SELECT * FROM " + esquema + ".v_" + entidad.getTipoEntidad() + " WHERE " + filtro + " ORDER BY \"Nombre\"";
        } catch (Exception e) {
            query = "SELECT * FROM " + esquema + ".v_" + entidad.getTipoEntidad() + " ORDER BY \"Nombre\"";
        }
        if (modelo.executeQuery(query, Main.conexion.getStatement())) {
            /* Asignar titulos */
            entidad.inicializarMetaDatos(modelo.getColumnCount(),
                    modelo.getColumnNames(),
                    modelo.getColumnTypes(),
                    modelo.getColumnFormats());
            // Columns are renamed before the model is set on the table and before widths are
            // applied.
            modificarVistas(metadatos, modelo, entidad);
            tabla.setModel(modelo);
            procesarAncho(tabla, entidad, metadatos, modelo);
            /* Instalar filtros basados en expresiones regulares */
            for (int column = 0; column < modelo.getColumnCount(); column++) {
                tabla.installFilter(column, new RegExpFilter(true));
            }
        } else {
            // A failed query is only logged; filtering is still enabled and the pane is returned
            // around the table.
            System.err.println("Error Visualizar Entidad");
        }
        tabla.setFilteringEnabled(true);


        JScrollPane panel = new JScrollPane();
        panel.setAutoscrolls(true);
        panel.setWheelScrollingEnabled(true);
        panel.setViewportView(tabla);

        // Selecciona y muestra la última fila
        int idx = modelo.getRowCount() - 1;
        // An empty model gives idx -1 and skips selection; with 5 rows, row 4 is selected and the
        // rectangle of its column 1 is scrolled into view.
        if (idx >= 0) {
            tabla.setRowSelectionInterval(idx, idx);
            tabla.scrollRectToVisible(tabla.getCellRect(idx, 1, true));
        }
        return panel;
    }

    /**
     * Ajusta el ancho de las columnas y oculta las no visibles
     */
    public static void procesarAncho(Table tabla, Entidad entidad, HashMap metadatos, ModeloTabla modelo) {
        String[] novisibles = new String[0];
        try {
            novisibles = metadatos.get("NOVISIBLESELECTOR" + entidad.getTipoEntidad().toUpperCase()).toString().split(",");
        } catch (Exception e) {
        }
        int anchoMinimo = 410;
        int anchoMaximo = 1000;
        int anchoPanel = 0;
        int ancho = 0;
        /* Columnas Visibles */
        for (int column = 0; column < modelo.getColumnCount(); column++) {
            // With no rows the original width is used; otherwise the column width is taken from
            // the loaded data.
            if (modelo.getRowCount() == 0) {
                ancho = modelo.getAnchoOriginal(column);
            } else {
                ancho = modelo.getAnchoColumna(column);
            }
            // Hidden columns get minimum and maximum widths of 0, which keep them collapsed even
            // though the preferred width is then set to ancho.
            if (ancho == 0 || controlarNoVisible(modelo.getColumnNames()[column], novisibles)) {
                tabla.getColumn(modelo.getColumnNames()[column]).setMinWidth(0);
                tabla.getColumn(modelo.getColumnNames()[column]).setMaxWidth(0);
            }
            tabla.getColumn(modelo.getColumnNames()[column]).setPreferredWidth(ancho);
            anchoPanel += ancho;
        }
        if (anchoPanel < anchoMinimo) {
            anchoPanel = anchoMinimo;
        } else if (anchoPanel > anchoMaximo) {
            anchoPanel = anchoMaximo;
        }
    }

    /**
     * Cambiar el nombre de las Columnas Visualizadas
     */
    public static void modificarVistas(HashMap metadatos, ModeloTabla modelo, Entidad entidad) {
        String[] labels;
        try {
            // Labels come as comma-separated "column_label" pairs, e.g. "Nombre_Denominación"; an
            // entry without "_" throws on par[1], and the outer catch then drops all renaming.
            labels = metadatos.get("LABEL" + entidad.getTipoEntidad().toUpperCase()).toString().split(",");
            if (labels.length > 0) {
                HashMap rotulos = new HashMap();
                for (int i = 0; i < labels.length; i++) {
                    String[] par = labels[i].split("_");
                    rotulos.put(par[0], par[1]);
                }
                for (int column = 0; column < modelo.getColumnCount(); column++) {
                    try {
                        // The lookup runs first so that a column with no label throws on null and
                        // is skipped by the inner catch, keeping its name.
                        rotulos.get(modelo.getColumnName(column)).toString();
                        // The entity label is set before the model is renamed, because both
                        // lookups use the model's current column name as the key.
                        entidad.setRotuloAtributo(column, rotulos.get(modelo.getColumnName(column)).toString());
                        modelo.setColumnName(column, rotulos.get(modelo.getColumnName(column)).toString());
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same exact, case-sensitive, untrimmed match as the hidden-column check in PanelBase.
     */
    private static boolean controlarNoVisible(String atributo, String[] novisibles) {
        for (int i = 0; i < novisibles.length; i++) {
            if (novisibles[i].equals(atributo)) {
                return true;
            }
        }
        return false;
    }
}
