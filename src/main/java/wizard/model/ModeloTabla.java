/*
 * Runs one SQL query and keeps every row in memory as a read-only Swing table model. executeQuery
 * is the single entry point: it replaces the column labels, JDBC type codes, precisions and
 * measured text widths, reloads the rows and then tells listeners the structure changed. The width
 * methods (getAnchoBase, getAnchoColumna, getAnchoOriginal) read those arrays to pick a pixel
 * width per column, so they are meaningful only after a successful executeQuery. getColumnClass
 * reads the kept ResultSetMetaData, so it also needs a prior call.
 */
package wizard.model;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import libreria.Funciones;

public class ModeloTabla extends AbstractTableModel {

    private ResultSet resultSet;
    private int numberOfColumns;
    private String[] columnNames = new String[]{};
    private String[] columnTypes = new String[]{};
    private String[] columnFormat = new String[]{};
    /**
     * Longest text seen per column, in characters, counting both the label and every cell's text;
     * the width methods multiply it by 8.
     */
    private Integer[] columnAncho = new Integer[]{};
    /**
     * Each element is one row, an ArrayList with one cell per column in query order.
     */
    private ArrayList rows = new ArrayList();
    private ResultSetMetaData metaData;

    public DecimalFormat decimalformat = new DecimalFormat("##0.00000");

    /**
     * Returns true once every row is read and the model is rebuilt, and false when there is no
     * statement or anything throws.
     */
    public boolean executeQuery(String query, Statement statement) {

        if (statement == null) {
            System.err.println("No existe conexion para ejecutar query.");
            return false;
        }

        try {

            resultSet = statement.executeQuery(query);
            metaData = resultSet.getMetaData();

            numberOfColumns = metaData.getColumnCount();

            columnNames = new String[numberOfColumns];
            columnTypes = new String[numberOfColumns];
            columnFormat = new String[numberOfColumns];
            columnAncho = new Integer[numberOfColumns];

            for (int column = 0; column < numberOfColumns; column++) {
                columnNames[column] = metaData.getColumnLabel(column + 1);

                int type = metaData.getColumnType(column + 1);

                // The stored code for a TIMESTAMP column becomes DATE's code, so columnTypes reads
                // 91 where the driver said 93; the row loop below still checks the raw metadata
                // type.
                if (type == Types.TIMESTAMP) {
                    type = Types.DATE;
                }

                columnTypes[column] = String.valueOf(type);

                // Precision is kept as text; getColumnFormat returns it and the width methods
                // parse it, with "1" forcing the fixed 60-pixel width.
                columnFormat[column] = String.valueOf(metaData.getPrecision(column + 1));

                // Width starts at the label length, e.g. a label "Nombre" gives 6 before any cell
                // is measured.
                columnAncho[column] = 0;

                if (columnNames[column].length() > columnAncho[column]) {
                    columnAncho[column] = columnNames[column].length();
                }

            }

            // Clearing first makes a second call replace the old rows instead of adding to them.
            rows.clear();

            while (resultSet.next()) {
                ArrayList newRow = new ArrayList();

                String valor = "";
                // JDBC columns are 1-based, so the cell for column i lands at index i - 1 of the
                // row and of columnAncho.
                for (int i = 1; i <= getColumnCount(); i++) {
                    
                    if (metaData.getColumnType(i) == Types.NUMERIC) {
                        // NUMERIC cells are stored as formatted, right-justified strings, not
                        // numbers, so getValueAt yields String for them; a null value is stored as
                        // an empty string.
                        valor = resultSet.getObject(i) == null ? "" : Funciones.justificarNumero(Funciones.formatearNumero(columnNames[i - 1], resultSet.getObject(i).toString()), 15);
                        newRow.add(valor);

                    }else if (metaData.getColumnType(i) == Types.TIMESTAMP) {
                        // Keeps the first 10 characters of the timestamp text, e.g. "2020-01-31
                        // 10:00:00.0" becomes "2020-01-31"; a null value becomes an empty string.
                        valor = resultSet.getObject(i) == null ? "" : resultSet.getObject(i).toString().substring(0, 10);
                        newRow.add(valor);

                    }else{
                        valor = resultSet.getObject(i) == null ? "" : resultSet.getObject(i).toString();
                        // Other types keep the original object (null included), while valor holds
                        // its text only for measuring width.
                        newRow.add(resultSet.getObject(i));
                    }
                    
                    // Widths are measured on the text actually shown, so a NUMERIC cell counts its
                    // padded length of 15 or more.
                    if (valor.length() > columnAncho[i - 1]) {
                        columnAncho[i - 1] = valor.length();
                    }
                    
                }

                rows.add(newRow);
                
            }
            
            // After a full read the ResultSet is closed and dropped; the Statement stays with the
            // caller.
            resultSet.close();
            resultSet = null;
            
            // A structure event rather than a data event makes an attached JTable rebuild its
            // columns, since the new query may have a different column set.
            fireTableStructureChanged();
            
            return true;
            
        } catch (Exception e) {
            System.out.println("Error en Modelo Execute Query... ");
            e.printStackTrace();
        
        }

        return false;
    }
    
    public int getColumnCount() {
        return numberOfColumns;
    }

    /**
     * Same array as getColumnFormats returns; callers get the live array, so writing to it changes
     * what the width methods see.
     */
    public String[] getColumnFormat() {
        return columnFormat;
    }
    
    public String[] getColumnFormats() {
        return columnFormat;
    }

    public String[] getColumnNames() {
        return columnNames;
    }
    
    public String[] getColumnTypes() {
        return columnTypes;
    }

    public ArrayList getRows() {
        return rows;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..getRowCount()-1.
     */
    public ArrayList getRow(int indice) {
        return (ArrayList) getRows().get(indice);
    }
        
     public int getRowCount() {
        return rows.size();
    }


    /**
     * Acts only when executeQuery threw before reaching its own close.
     */
    public void close() throws SQLException {
        // executeQuery ya cierra y anula el resultSet al terminar
        if (resultSet != null) {
            resultSet.close();
        }
    }

    public void finalize() throws Throwable {
        close();
        super.finalize();
    }

    public String getColumnName(int column) {
        // A null label gives an empty name, which keeps the startsWith and compareTo checks in the
        // width methods from throwing.
        if (columnNames[column] != null) {
            return columnNames[column];
        } else {
            return "";
        }
    }

    public void setColumnName(int column, String nombre) {
        columnNames[column] = nombre;
        // Fires a whole-table change event so views pick up the new header text.
        fireTableChanged(new TableModelEvent(this));
    }

    public String getColumnFormat(int column) {
        // A missing precision reads as "0", which the width methods treat as no precision.
        if (columnFormat[column] != null) {
            return columnFormat[column];
        } else {
            return "0";
        }
    }
    
    /**
     * Chosen from the raw JDBC type, not from columnTypes, so TIMESTAMP still maps to String.
     * NUMERIC falls to Object here, and its cells are Strings built in executeQuery.
     */
    public Class getColumnClass(int column) {
        int type;

        try {
            type = metaData.getColumnType(column + 1);
        } catch (SQLException e) {
            return super.getColumnClass(column);
        }

        switch (type) {
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.TINYINT:
                return Integer.class;

            case Types.DOUBLE:
            case Types.FLOAT:
                return Double.class;

            case Types.CHAR:
            case Types.LONGVARCHAR:
            case Types.VARCHAR:
            case Types.TIMESTAMP: // executeQuery keeps its cells as text
                return String.class;

            case Types.BIT:
                return Boolean.class;

            case Types.DATE:
                return java.sql.Date.class;

            case Types.TIME:
                return java.sql.Time.class;

            case Types.BIGINT:
                return Long.class;

            default:
                return Object.class;
        }
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public Object getValueAt(int aRow, int aColumn) {

        ArrayList row = (ArrayList) rows.get(aRow);
        
        return row.get(aColumn);
    }

    /**
     * Replaces the cell in place and fires no table event.
     */
    public void setValueAt(Object value, int row, int column) {
        ArrayList dataRow = (ArrayList) rows.get(row);
        dataRow.set(column, value);
    }

    /**
     * Appends the row as given, with no check of its length against the column count and no table
     * event.
     */
    public void addRow(ArrayList dataRow) {
        rows.add(dataRow);
    }

    /**
     * Labels beginning with "." get width 0; every other column gets getAnchoColumna's width.
     */
    public int getAnchoBase(int column) {
        if (getColumnName(column).startsWith(".")) {
            return 0;
        } else {
            return getAnchoColumna(column);
        }

    }
    
    /**
     * Rules apply in order and the first match wins. Labels starting with Id, _Id or #Id give 0.
     * The exact names Codigo, Estado, Formato or Tipo, or precision "1", give 60. With more than 6
     * columns the width is the measured width times 8, e.g. 12 characters give 96. Otherwise
     * VARCHAR gets 180 when there are more than 4 columns and 260 when there are fewer. Any other
     * type gets precision times 8, e.g. 10 gives 80, or the measured width times 8 when the
     * precision is 0.
     */
    public int getAnchoColumna(int column) {
        int ancho = 0;
        int formato = 0;

        if (getColumnName(column).startsWith("Id") || 
            getColumnName(column).startsWith("_Id") || 
            getColumnName(column).startsWith("#Id")) {
            ancho = 0;
            
        } else if (getColumnName(column).compareTo("Codigo") == 0 || 
                   getColumnName(column).compareTo("Estado") == 0  || 
                   getColumnName(column).compareTo("Formato") == 0 || 
                   getColumnName(column).compareTo("Tipo") == 0 ||
                   getColumnFormat(column).compareTo("1") == 0) {
            
            ancho = 60;
            
        } else if (getColumnCount() > 6) {
            ancho = columnAncho[column] * 8;
            
        } else {
            
            if ((getColumnTypes()[column]).compareTo(String.valueOf(Types.VARCHAR)) == 0) {
                if (numberOfColumns > 4) {
                    ancho = 180;
                } else {
                    ancho = 260;
                }
            } else {
                ancho = 0;

                formato = Integer.valueOf(getColumnFormat(column));

                if (formato > 0) {
                    ancho = formato * 8;
                } else {
                    ancho = columnAncho[column] * 8;
                }

            }

        }

        return ancho;
    }

    /**
     * Follows the same order as getAnchoColumna but has no branch for more than 6 columns and
     * never uses measured widths. A non-VARCHAR column starts at 120 and becomes precision times 8
     * only when the precision is above 0, e.g. 0 stays 120 and 20 gives 160.
     */
    public int getAnchoOriginal(int column) {
        int ancho = 0;

        if (getColumnName(column).startsWith("Id") || 
            getColumnName(column).startsWith("_Id") || 
            getColumnName(column).startsWith("#Id")) {
            ancho = 0;
        } else if (getColumnName(column).compareTo("Codigo") == 0 || 
                   getColumnName(column).compareTo("Estado") == 0  || 
                   getColumnName(column).compareTo("Formato") == 0 || 
                   getColumnName(column).compareTo("Tipo") == 0 ||
                   getColumnFormat(column).compareTo("1") == 0) {

            ancho = 60;
        } else {

            if ((getColumnTypes()[column]).compareTo(String.valueOf(Types.VARCHAR)) == 0) {
                if (numberOfColumns > 4) {
                    ancho = 180;
                } else {
                    ancho = 260;
                }
            } else {

                ancho = 120;
                // ahora prueba si tiene formato y setea el ancho tambien.

                int formato = Integer.valueOf(getColumnFormat(column));

                if (formato > 0) {
                    ancho = formato * 8;
                }

            }

        }

        return ancho;
    }
    
    
    
}
