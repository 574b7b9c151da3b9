/*
 * Builds the scroll pane for the base table of a consultation. It configures the Table, then
 * queries the v_ view of the reference entity in the connection's schema, ordered by "Nombre" and
 * filtered by FILTROBASE when that key exists. It passes the resulting column metadata back into
 * the reference entity. It hides columns whose base width is zero or that are listed under
 * NOVISIBLESELECTOR plus the upper-cased entity type.
 */
package procedimientos.view.panel;

import ensamblador.Main;

import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import procedimientos.model.Entidad;
import procedimientos.model.ModeloTabla;
import procedimientos.view.Table;

/**
 * PanelBase -> Panel donde se visualiza la Tabla Base de Consultas Dependientes
 * se refiere a los Elementos que no provienen de una Relación N:M
 */
public class PanelBase {

    public static JScrollPane getPanelBase(Table tabla, Entidad referencia, HashMap metadatos) {
        String[] novisibles = new String[0];
        try {
            // A missing key makes toString throw; the exception is swallowed and the empty list is
            // kept, so no column is hidden by name.
            novisibles = metadatos.get("NOVISIBLESELECTOR" + referencia.getTipoEntidad().toUpperCase()).toString().split(",");
        } catch (Exception e) {
        }
        tabla.setAutoCreateRowSorter(true);
        tabla.setPopUpSelectorEnabled(true);
        tabla.getPopUpSelector().setCaseSensitive(false);
        tabla.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tabla.setAutoscrolls(true);
        tabla.installHeader();
        String query;
        String esquema = Main.conexion.getEsquema();
        try {
            String filtroBase = metadatos.get("FILTROBASE").toString();
            // FILTROBASE is pasted as raw SQL after WHERE; when the key is absent, the exception
            // selects the unfiltered query below.
            query = "SELECT * FROM " + esquema + ".v_" + referencia.getTipoEntidad() + " WHERE " + filtroBase + " ORDER BY \"Nombre\"";
        } catch (Exception e) {
            query = "select * from " + esquema + ".v_" + referencia.getTipoEntidad() + " ORDER BY \"Nombre\"";
        }
        ModeloTabla modelo = new ModeloTabla();
        // When the query fails, the model, metadata and widths are all skipped, and the pane still
        // wraps the bare table.
        if (modelo.executeQuery(query, Main.conexion.getStatement())) {
            /* Asignar titulos */
            referencia.inicializarMetaDatos(modelo.getColumnCount(),
                    modelo.getColumnNames(),
                    modelo.getColumnTypes(),
                    modelo.getColumnFormats());
            tabla.setModel(modelo);
            /* Columnas Visibles */
            for (int column = 0; column < modelo.getColumnCount(); column++) {
                int ancho = modelo.getAnchoBase(column);
                // Pinning the minimum and maximum widths to 0 keeps the column collapsed even
                // though the preferred width is set to ancho afterwards.
                if (ancho == 0 || controlarNoVisible(modelo.getColumnNames()[column], novisibles)) {
                    tabla.getColumn(modelo.getColumnNames()[column]).setMinWidth(0);
                    tabla.getColumn(modelo.getColumnNames()[column]).setMaxWidth(0);
                }
                tabla.getColumn(modelo.getColumnNames()[column]).setPreferredWidth(ancho);
            }
        }
        JScrollPane panel = new JScrollPane();
        panel.setViewportView(tabla);
        return panel;
    }

    /**
     * The match is exact and case-sensitive, and entries are not trimmed, so splitting "A, B"
     * yields " B", which does not match a column named "B".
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
