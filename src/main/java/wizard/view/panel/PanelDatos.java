/*
 * Builds a scrollable, sortable and filterable table that lists every row of an entity's database
 * view, using a metadata map for an optional where clause, column labels and hidden columns.
 * getPanelDatos runs the query and loads the entity's attribute metadata. It then relabels columns
 * through modificarVistas, hands the model to the table and sizes the columns through
 * procesarAncho. Every metadata key is a prefix followed by the entity name in upper case. When a
 * key is missing, the exception it causes is swallowed and that feature is skipped.
 */
package wizard.view.panel;

import ensamblador.Main;

import java.util.HashMap;

import javax.swing.JScrollPane;

import wizard.model.Entidad;
import wizard.model.ModeloTabla;
import wizard.model.filters.RegExpFilter;
import wizard.view.Table;

public class PanelDatos {

  public static JScrollPane getPanelDatos(Table tabla, ModeloTabla modelo, Entidad entidad, HashMap metadatos) {
    tabla.setAutoCreateRowSorter(true);
    tabla.setPopUpSelectorEnabled(true);
    tabla.getPopUpSelector().setCaseSensitive(false);
    tabla.setAutoResizeMode(Table.AUTO_RESIZE_OFF);
    tabla.setAutoscrolls(true);
    String esquema = Main.conexion.getEsquema();
    // The view is named "v_" plus the entity name inside the connection's schema; for example,
    // schema ventas and entity Cliente give "select * from ventas.v_Cliente".
    String query = "select * from " + esquema + ".v_" + entidad.getNombre();

    try {
      // A missing FILTRO key makes get return null and toString throw. The empty catch absorbs
      // this, so the query runs without a where clause.
      String filtro = metadatos.get("FILTRO" + entidad.getNombre().toUpperCase()).toString();
      query = query + " where " + filtro;
    } catch (Exception ex) {
    }
    query += " order by \"Nombre\"";

    System.out.println("PanelDatos " + query);
    if (modelo.executeQuery(query, Main.conexion.getStatement())) {
      // Attribute metadata is taken before modificarVistas renames the columns, so the entity
      // keeps the raw column names.
      entidad.inicializarMetaDatos(modelo.getColumnCount(), modelo.getColumnNames(), modelo.getColumnTypes(), modelo.getColumnFormats());
      modificarVistas(metadatos, modelo, entidad);
      tabla.setModel(modelo);
      // Runs after setModel because it looks columns up in the table by the model's column names.
      procesarAncho(tabla, entidad, metadatos, modelo);
      for (int column = 0; column < modelo.getColumnCount(); column++) {
        tabla.installFilter(column, new RegExpFilter(true));
      }
    } else {
      System.err.println("Error Visualizar Entidad");
    }
    // Filtering is switched on even when the query failed.
    tabla.setFilteringEnabled(true);
    JScrollPane panel = new JScrollPane();
    panel.setAutoscrolls(true);
    panel.setViewportView(tabla);
    // Selects the last row and scrolls its second column into view. With 5 rows, idx is 4; an
    // empty model gives -1 and nothing is selected.
    int idx = modelo.getRowCount() - 1;
    if (idx >= 0) {
      tabla.setRowSelectionInterval(idx, idx);
      tabla.scrollRectToVisible(tabla.getCellRect(idx, 1, true));
    }
    return panel;
  }

  /**
   * A column whose width is 0, or whose name appears in the comma-separated NOVISIBLESELECTOR
   * list, is collapsed by pinning its minimum and maximum widths to 0.
   */
  public static void procesarAncho(Table tabla, Entidad entidad, HashMap metadatos, ModeloTabla modelo) {
    String[] novisibles = new String[0];
    try {
      novisibles = (metadatos.get("NOVISIBLESELECTOR" + entidad.getNombre().toUpperCase()).toString()).split(",");
    } catch (Exception ex) {
    }
    int anchoMinimo = 410;
    int anchoMaximo = 1000;
    int anchoPanel = 0;
    int ancho = 0;
    for (int column = 0; column < modelo.getColumnCount(); column++) {
      // With no rows the model's getAnchoOriginal width is used; otherwise getAnchoColumna is
      // used.
      if (modelo.getRowCount() == 0) {
        ancho = modelo.getAnchoOriginal(column);
      } else {
        ancho = modelo.getAnchoColumna(column);
      }
      if (ancho == 0 || controlarNoVisible(modelo.getColumnNames()[column], novisibles)) {
        tabla.getColumn(modelo.getColumnNames()[column]).setMinWidth(0);
        tabla.getColumn(modelo.getColumnNames()[column]).setMaxWidth(0);
      }
      tabla.getColumn(modelo.getColumnNames()[column]).setPreferredWidth(ancho);
      anchoPanel += ancho;
    }
    // The summed width is held between 410 and 1000; for example, 1200 becomes 1000 and 300
    // becomes 410.
    if (anchoPanel < anchoMinimo) {
      anchoPanel = anchoMinimo;
    } else if (anchoPanel > anchoMaximo) {
      anchoPanel = anchoMaximo;
    }
  }

  /**
   * LABEL metadata is a comma list of column_label pairs, each split on "_", so "Precio_Precio
   * Unitario" maps Precio to "Precio Unitario". A pair without "_" throws on par[1], and the outer
   * catch then abandons all relabeling. A label that holds a further underscore keeps only the
   * text up to it.
   */
  public static void modificarVistas(HashMap metadatos, ModeloTabla modelo, Entidad entidad) {
    try {
      String[] labels = (metadatos.get("LABEL" + entidad.getNombre().toUpperCase()).toString()).split(",");
      if (labels.length > 0) {
        HashMap rotulos = new HashMap();
        for (int i = 0; i < labels.length; i++) {
          String[] par = labels[i].split("_");
          rotulos.put(par[0], par[1]);
        }
        for (int column = 0; column < modelo.getColumnCount(); column++) {
          try {
            (rotulos.get(modelo.getColumnName(column))).toString();//para capturar el error
            // A column with no entry throws on the line above, so the catch skips just that column
            // and leaves both its entity label and its header unchanged.
            entidad.setRotuloAtributo(column, rotulos.get(modelo.getColumnName(column)).toString());
            modelo.setColumnName(column, rotulos.get(modelo.getColumnName(column)).toString());
          } catch (Exception ex) {
          }
        }
      }
    } catch (Exception ex) {
    }
  }

  /**
   * Exact, case-sensitive match against each listed name; an empty list returns false.
   */
  private static boolean controlarNoVisible(String atributo, String[] novisibles) {
    for (int i = 0; i < novisibles.length; i++) {
      if (novisibles[i].equals(atributo)) return true;
    }
    return false;
  }
}
