/*
 * Swing table model that loads the result of one SQL query into memory and serves it to a JTable.
 * executeQuery reads column labels, types and precisions from the result metadata, copies every
 * row into a list of lists, closes the result set and fires a table-changed event. After that the
 * getters answer from those arrays and rows alone. Column types are kept as strings of
 * java.sql.Types codes, so getColumnClass and the width methods parse or compare them. The width
 * methods derive pixel widths from column names, types, precision and the longest text seen in
 * each column.
 */
package procedimientos.model;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

 /**
  * <b>Modelo de Datos</b><br>
  *  Heredado desde AbstractTableModel.
  *  Obtiene los datos de la entidad a desplegar en una tabla.
  */
 public class ModeloTabla extends AbstractTableModel {
     /**
      * Held only while executeQuery runs; it is closed and set to null once the rows are copied,
      * so close usually finds nothing to release.
      */
     private ResultSet resultSet;//MYSQL
     private int numberOfColumns;     //MYSQL
     private String[] columnNames = {};
     /**
      * Types codes stored as decimal strings, with DECIMAL stored as NUMERIC and TIMESTAMP stored
      * as DATE.
      */
     private String[] columnTypes = {};
     /**
      * Column precision as reported by the driver, stored as a decimal string.
      */
     private String[] columnFormat = {};
     /**
      * Longest text length seen per column, header included; the width methods multiply it by 8
      * pixels per character.
      */
     private Integer[] columnAncho = {};
     /**
      * Each element is an ArrayList holding one result row in column order.
      */
     private ArrayList rows = new ArrayList();
         private ResultSetMetaData metaData;//MYSQL
     public DecimalFormat decimalformat = new DecimalFormat("##0.00000");

     /**
      * Metodo que obtiene el ResultSet desde una query SQL utilizando el método executeQuery del objeto statement
      * recibe un String con la query SQL y un objeto statement, almacenando directamente en sus variables internas
      * la información de las filas y columnas obtenidas.
      * Registra información que debera ser obtenida posteriormente de cada celda de la tabla utilizando los
      * métodos getColumnName, getColumnFormat, getColumnClass, getRowCount, getColumnCount y getValueAt
      *
      * @param  queryString Varchar representando la query SQL para obtener el ResultSet.
      * @param  statement Objeto statement representando la conexión a la base de datos.
      * @return    boolean true si la query se ejecuto correctamente
      */
     public boolean executeQuery(String queryString, Statement statement ) {
        ArrayList row;
        // Without a statement no query runs and the previous data stays in place.
        if (statement == null) {
            Logger.getLogger(ModeloTabla.class.getName()).log(Level.SEVERE, "No Existe Conexion a Base de Datos...");
            return false;
        }
        try {
            Logger.getLogger(ModeloTabla.class.getName()).log(Level.INFO, queryString);
            resultSet = statement.executeQuery(queryString);  //MYSQL
            metaData = resultSet.getMetaData();      //MYSQL
            numberOfColumns = metaData.getColumnCount();  //MYSQL
            // New arrays are allocated for every query, so arrays a caller got earlier from the
            // getters keep the old values.
            columnNames = new String[numberOfColumns];
            columnTypes = new String[numberOfColumns];
            columnFormat = new String[numberOfColumns];
            columnAncho = new Integer[numberOfColumns];
            for (int column = 0; column < numberOfColumns; column++) {
                // JDBC columns are 1-based, hence column + 1, while these arrays are 0-based.
                columnNames[column] = metaData.getColumnLabel(column + 1);
                int type = metaData.getColumnType(column + 1);
                // Because of this mapping, getColumnClass reports DECIMAL columns as Double, and
                // TIMESTAMP columns, now stored as DATE, fall to its default String branch.
                if (type == java.sql.Types.DECIMAL) {
                    type = java.sql.Types.NUMERIC;
                }
                else {
                    if (type == java.sql.Types.TIMESTAMP) {
                        type = java.sql.Types.DATE;
                    }
                }
                columnTypes[column] = String.valueOf(type);
                columnFormat[column] = String.valueOf(metaData.getPrecision(column + 1));  //MYSQL
                // Starts from the header length, so a column labelled "Nombre" begins at 6.
                columnAncho[column] = 0;
                if (columnNames[column].length() > columnAncho[column]){
                    columnAncho[column] = columnNames[column].length();
                }
            }
            // Rows from any earlier query are dropped here, just before the new rows are read.
            rows.clear();
            String valor = "";
            while ( resultSet.next() ) {  //MYSQL
                row = new ArrayList();
                valor = "";
                // getColumnCount returns numberOfColumns, already set above for this query.
                for ( int i = 1; i <= getColumnCount(); i++ ) {
                    // Checks the raw metadata type, not the mapped one; a timestamp cell keeps
                    // only the first ten characters of its text, and a null timestamp becomes an
                    // empty string.
                    if ( metaData.getColumnType( i ) == java.sql.Types.TIMESTAMP ) {  //MYSQL
                        try {
                            valor = resultSet.getObject(i).toString().substring( 0, 10 );
                        }
                        catch ( Exception ex ) {
                            valor = "";
                        }
                        row.add( valor);
                    }
                    else {
                        // A null value counts as an empty text for the width and is stored as null.
                        valor = String.valueOf(resultSet.getObject(i) == null ? "" : resultSet.getObject(i)); //MYSQL
                        // The original object is stored so the cell keeps its JDBC type; valor
                        // only feeds the width count.
                        row.add(resultSet.getObject(i));  //MYSQL
                    }
                    if (valor.length() > columnAncho[i -1 ]){
                        columnAncho[i - 1] = valor.length();
                    }
                }
                rows.add( row );
            }
             resultSet.close(); //MYSQL
             resultSet = null;
             // Tells listening tables that both the structure and the data changed.
             fireTableChanged(new TableModelEvent(this));
             return true;
        }
        catch ( Exception ex ) {
            // Any SQL or cell error is logged and reported as false, and no change event is fired.
            Logger.getLogger(ModeloTabla.class.getName()).log(Level.SEVERE, null, ex);
            System.out.println( "Error en Modelo Execute Query... " );
            ex.printStackTrace();
            return false;
        }
    }

     /**
      * Metodo que obtiene el número de columnas que posee la tabla.
      *
      * @return int entregando el número de columnas de la tabla
      */
     public int getColumnCount() {
         return numberOfColumns;
     }

     /**
      * getColumnFormat() and getColumnFormats() return the same array.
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
     * Casts the stored element; indice must lie in 0 to getRowCount()-1.
     */
    public ArrayList getRow(int indice) {
      return (ArrayList) getRows().get( indice );
    }

    /**
     * Metodo que obtiene el número de filas que posee la tabla.
     *
     * @return int entregando el número de filas de la tabla
     */
     public int getRowCount() {
         return rows.size();
     }

     /**
      * Metodo para liberar (cerrar) el ResultSet entregado por el método executeQuery
      *
      * @see procedimientos.model.ModeloTabla
      */
     public void close() throws SQLException{
         // Still holds a result set only when executeQuery stopped on an exception after running
         // the query.
         if (resultSet != null) {
             resultSet.close();
         }
     }

    /**
     * Metodo para eliminar los datos contenidos en la clase ResultSet
     *
     * @see procedimientos.model.ModeloTabla
     */
     public void finalize() throws Throwable {
         super.finalize();
          close();
     }

     /**
      * Obtiene el nombre presentado internamente por la tabla para una determinada columna, por defecto esta
      * etiqueta es usada para presentar el rótulo de cada columna en la tabla.
      * recibe como parametro el número de columna a consultar.
      *
      * @param  column    Int entregando el número de columna.
      * @return    varchar
      */
     public String getColumnName(int column){
         // A null name is reported as an empty string, so the startsWith checks in the width
         // methods do not fail.
         if (columnNames[column] != null) {
             return columnNames[column];
         }else {
             return "";
         }
     }
     /**
      * Modifica el nombre presentado internamente por la tabla para una determinada columna de la tabla.
      * recibe como parametro el número de columna a modificar y el nuevo nombre.
      *
      * @param  column    Int entregando el número de columna.
      * @param  nombre    Nuevo nombre de la columna.
      */
     public void setColumnName(int column, String nombre){
         columnNames[column] = nombre;
         // Fires a full change event so the header shows the new name.
         fireTableChanged(new TableModelEvent(this));
     }

     /**
      * Metodo que obtiene el formato utilizado para mostrar los datos.
      * recibe como parametro el número de columna a consultar.
      *
      * @param  column    Int entregando el número de columna.
      * @return    String
      */
     public String getColumnFormat(int column){
        if (columnFormat[column] != null) {
           return columnFormat[column];
        }
        else {
            // The fallback "0" means no precision, and getAnchoColumna then uses the text length
            // instead.
            return "0";
        }
     }

    /**
     * Metodo que obtiene la clase utilizada por la tabla para representar el objeto a insertar en la celda
     * recibe como parametro el número de columna a consultar.
     *
     * @param  column    Int entregando el número de columna
     * @return    Object
     *
     * @see java.lang.Class
     */
     public Class getColumnClass(int column) {
         // Parses the stored Types code; DECIMAL and TIMESTAMP columns arrive here already
         // rewritten by executeQuery.
         int type = Integer.parseInt(columnTypes[column]);
         switch (type) {
             case java.sql.Types.CHAR:
             case java.sql.Types.VARCHAR:
             case java.sql.Types.LONGVARCHAR:
                 return String.class;
             case java.sql.Types.BIT:
                 return Boolean.class;
             case java.sql.Types.TINYINT:
             case java.sql.Types.SMALLINT:
                 return Integer.class;
             case java.sql.Types.INTEGER:
                 return Integer.class;
             case java.sql.Types.BIGINT:
                 return Long.class;
             case java.sql.Types.NUMERIC:
             case java.sql.Types.FLOAT:
             case java.sql.Types.DOUBLE:
                 return Double.class;
             case java.sql.Types.TIMESTAMP:
             case java.sql.Types.TIME:
               return java.sql.Time.class;
             default:
               return String.class;
         }
     }

     /**
      * Metodo que obtiene información de si la celda debe ser editable o no por el usuario
      * recibe como parametro el número de fila y de columna a consultar.
      *
      * @param  row    Int entregando el número de fila
      * @param  column    Int entregando el número de columna
      * @return boolean    true para celdas editables, false para celdas no editables
      */
     public boolean isCellEditable(int row, int column) {
         // Every cell is read-only, so a JTable never calls setValueAt from editing.
         return false;
     }

    /**
     * Metodo que obtiene los datos desde una posicion del buffer de datos de la tabla
     * recibe como parametro el número de fila y de columna a consultar.
     *
     * @param  aRow    Int entregando el número de fila
     * @param  aColumn    Int entregando el número de columna
     * @return    Object
     */
     public Object getValueAt(int aRow, int aColumn) {
        ArrayList row = ( ArrayList ) rows.get( aRow );
        return row.get( aColumn );
     }

    /**
     * Metodo que escribe un valor en una posicion determinada del buffer de datos de la tabla
     * recibe como parametro el número de fila y de columna a consultar.
     *
     * @param  value    Object escribiendo el valor en las coordenadas de la tabla
     * @param  aRow    Int entregando el número de fila
     * @param  aColumn    Int entregando el número de columna
     */
    public void setValueAt(Object value, int aRow, int aColumn) {
         // Replaces one cell in place and fires no event.
         ArrayList dataRow = (ArrayList) rows.get(aRow);
         dataRow.set(aColumn, value);
     }

    /**
     * Metodo que agregar una fila al buffer de datos de la tabla
     * recibe como parametro el objeto que recibirá como array list los datos a incorporar al
     * buffer de datos del modelo
     *
     * @param  dataRow    Array list
     *
     * @see procedimientos.model.ModeloTabla
     */
    public void addRow(ArrayList dataRow) {
          // Appends without firing an event; the list needs getColumnCount elements so getValueAt
          // works for every column.
          rows.add(dataRow);
      }

   /**
      * Metodo que obtiene el ancho a utilizar por columna como estandar basado en la información entregada por el
      * modelo
      * recibe como parametro el número de columna a consultar.
      *
      * @param  column    Int entregando el número de columna.
      * @return    Int
      */
     public int getAnchoBase(int column) {
        // A column name starting with a dot gets width 0, which a caller can use to hide the
        // column.
        if (getColumnName( column ).startsWith( "." ) ){
           return 0;
        }
        return getAnchoColumna( column );
     }
     /**
      * Rules are tried in order. Names starting with Id, _Id or #Id give 0. Estado, Formato, Tipo
      * or precision 1 give 60. More than six columns use the longest text times 8. Otherwise
      * VARCHAR (code 12) gives 180 or 260 by column count, and any other type uses precision times
      * 8, or text length times 8 when precision is 0. For example, an INTEGER column with
      * precision 11 in a 5-column query gets 88.
      */
     public int getAnchoColumna(int column){
        int ancho = 0;
        // The empty branch keeps ancho at 0 for id columns.
        if (getColumnName(column).startsWith("Id" ) || getColumnName(column).startsWith("_Id" ) ||
            getColumnName(column).startsWith("#Id" ) ){ 
        }
        else
        if (getColumnName( column ).compareTo( "Estado" ) == 0|| getColumnName(column).compareTo( "Formato" ) == 0
            || getColumnName(column).compareTo( "Tipo" ) == 0 || getColumnFormat(column).compareTo("1") == 0) {
            ancho = 60;
        }
        else
        if (getColumnCount() > 6){
           // For example, a longest value of 25 characters gives 200.
           ancho = (int) columnAncho[column] * 8;
        }
        else {
          if (getColumnTypes()[column].compareTo(String.valueOf(java.sql.Types.VARCHAR)) == 0){
             if (numberOfColumns > 4){
                ancho = 180;
              }
              else {
                ancho = 260;
              }
          }
          else {
            // The stored precision came from getPrecision or defaults to "0", so it parses as an
            // integer.
            int formato = Integer.valueOf(getColumnFormat(column));
            if (formato > 0){
               ancho = formato * 8;
            }else {
               ancho = (int) columnAncho[column] * 8;
            }
          }
        }
        return ancho;
      }


     /**
      * Works like getAnchoColumna, but also treats Codigo as narrow and ignores the six-column
      * rule. Non-text columns default to 120 when precision is not positive, so NUMERIC precision
      * 10 gives 80 and precision 0 gives 120.
      */
     public int getAnchoOriginal(int column){
        int ancho = 0;
        if (getColumnName(column).startsWith("Id" ) || getColumnName(column).startsWith("_Id" ) ||
            getColumnName(column).startsWith("#Id" ) ){ 
        }
        else
        if (getColumnName( column ).compareTo( "Codigo" ) == 0 || getColumnName( column ).compareTo( "Estado" ) == 0|| getColumnName(column).compareTo( "Formato" ) == 0
            || getColumnName(column).compareTo( "Tipo" ) == 0 || getColumnFormat(column).compareTo("1") == 0) {
            ancho = 60;
        }
        else
        if (getColumnTypes()[column].compareTo(String.valueOf(java.sql.Types.VARCHAR)) == 0){
           if (numberOfColumns > 4){
              ancho = 180;
           }
           else {
              ancho = 260;
           }
        }
        else {
          ancho = 120;
          int formato = Integer.valueOf(getColumnFormat(column));
          if (formato > 0){
             ancho = formato * 8;
          }
        }
        return ancho;
      }
 }
