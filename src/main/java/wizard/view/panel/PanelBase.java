/*
 * Builds the scroll pane for a reference table by querying the view v_ plus the entity name in the
 * connection's schema, optionally filtered by FILTROBASE and sorted by the "Nombre" column. On
 * success it hands the result's column count, names, types and formats to the entity, attaches the
 * model and hides columns of zero width or listed in the entity's NOVISIBLESELECTOR metadata. Any
 * exception is printed and a scroll pane around the table is still returned.
 */
package wizard.view.panel;

import ensamblador.Main;

import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import wizard.model.Entidad;
import wizard.model.ModeloTabla;
import wizard.view.Table;

public class PanelBase {

    public static JScrollPane getPanelBase(Table tabla, Entidad entidad, HashMap metadatos) {
        String novisibles[] = new String[0];
        try {
            // The key is NOVISIBLESELECTOR plus the upper-cased name; a missing key throws inside
            // the try and leaves the empty array. Matching is exact, so "Id, Codigo" yields "
            // Codigo", which does not hide a column named Codigo.
            novisibles = metadatos.get("NOVISIBLESELECTOR" + entidad.getNombre().toUpperCase()).toString().split(",");
        } catch (Exception e) {
        }
        try {
            tabla.setAutoCreateRowSorter(true);
            tabla.setPopUpSelectorEnabled(true);
            tabla.getPopUpSelector().setCaseSensitive(false);
            tabla.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            tabla.setAutoscrolls(true);
            tabla.installHeader();
            String esquema = Main.conexion.getEsquema();
            String query = "select * from " + esquema + ".v_" + entidad.getNombre();
            try {
                // Without FILTROBASE the exception is swallowed and no where clause is added; with
                // schema s, entity Zona and filter activo the query becomes select * from s.v_Zona
                // where activo order by "Nombre".
                String filtroBase = metadatos.get("FILTROBASE").toString();
                query = query + " where " + filtroBase;
            } catch (Exception e) {
            }

            query = query + " order by \"Nombre\"";
            System.out.println("PanelBase " + query);
            ModeloTabla modelo = new ModeloTabla();
            //Si pudo crear el modelo Inicializo los metadatos y completo el modelo
            if (modelo.executeQuery(query, Main.conexion.getStatement())) {
                entidad.inicializarMetaDatos(modelo.getColumnCount(), modelo.getColumnNames(), modelo.getColumnTypes(), modelo.getColumnFormats());
                tabla.setModel(modelo);
                for (int column = 0; column < modelo.getColumnCount(); column++) {
                    int ancho = modelo.getAnchoBase(column);
                    // A zero width hides the column, as does any name listed in novisibles; the
                    // column stays in the model.
                    if (ancho == 0 || controlarNoVisible(modelo.getColumnNames()[column], novisibles)) {
                        tabla.getColumn(modelo.getColumnNames()[column]).setMinWidth(0);
                        tabla.getColumn(modelo.getColumnNames()[column]).setMaxWidth(0);
                    }
                    tabla.getColumn(modelo.getColumnNames()[column]).setPreferredWidth(ancho);
                }
            }
        } catch (Exception ex) {
            System.err.println(ex.getMessage());
            ex.printStackTrace();
        }
        JScrollPane panel = new JScrollPane();
        panel.setViewportView(tabla);
        return panel;
    }

    private static boolean controlarNoVisible(String atributo, String[] novisibles) {
        for (int i = 0; i < novisibles.length; i++) {
            if (novisibles[i].equals(atributo)) {
                return true;
            }
        }
        return false;
    }
}
