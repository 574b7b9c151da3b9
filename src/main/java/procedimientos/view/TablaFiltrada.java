package procedimientos.view;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import procedimientos.model.FilterCellEditor;
import procedimientos.model.TableFilter;

/**
 * Tabla con filtros por columna: el modelo de la clase dada (el ModeloTabla de cada paquete)
 * recibido en setModel queda como modelo base y se muestra a traves de un modelo filtrado
 * (una fila se ve si el filtro de cada columna la acepta). Bajo los titulos hay una fila de campos, uno por filtro, que se
 * muestra u oculta con setFilterHeaderVisible. Con clic derecho sobre un titulo, el
 * selector emergente busca un texto en esa columna.
 */
public abstract class TablaFiltrada<M extends AbstractTableModel> extends JTable {
    private final Class<M> claseBase;
    private M baseModel;
    private ModeloFiltrado modeloFiltrado;
    private boolean filteringEnabled = true;
    private HashMap<Integer, TableFilter> filtros = new HashMap<Integer, TableFilter>();
    private HashMap<Integer, EditorFiltro> editores = new HashMap<Integer, EditorFiltro>();
    private JPanel cabeceraFiltros = new JPanel(null) {
        // Cada campo de filtro se ubica debajo del titulo de su columna
        @Override
        public void doLayout() {
            for (Iterator<Integer> it = editores.keySet().iterator(); it.hasNext();) {
                int columna = it.next();
                int vista = columna < getModel().getColumnCount() ? convertColumnIndexToView(columna) : -1;
                Rectangle r = vista >= 0 ? getTableHeader().getHeaderRect(vista) : new Rectangle();
                editores.get(columna).setBounds(r.x, 0, r.width, getHeight());
            }
        }

        @Override
        public Dimension getPreferredSize() {
            return new Dimension(getColumnModel().getTotalColumnWidth(), new JTextField().getPreferredSize().height);
        }
    };
    private boolean popUpSelectorEnabled;
    private SelectorPopUp popUpSelector = new SelectorPopUp();

    protected TablaFiltrada(Class<M> claseBase) {
        this.claseBase = claseBase;
        cabeceraFiltros.setVisible(false);
        getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mostrarSelector(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                mostrarSelector(e);
            }
        });
    }

    /**
     * Un modelo de la clase base queda como modelo base y se muestra filtrado; otro se usa tal cual.
     */
    @Override
    public void setModel(TableModel modelo) {
        // JTable pone su modelo por defecto antes de que claseBase tenga valor
        if (claseBase != null && claseBase.isInstance(modelo)) {
            if (modeloFiltrado != null) {
                baseModel.removeTableModelListener(modeloFiltrado);
            }
            baseModel = claseBase.cast(modelo);
            modeloFiltrado = new ModeloFiltrado();
            super.setModel(modeloFiltrado);
        } else {
            super.setModel(modelo);
        }
    }

    public M getBaseModel() {
        return baseModel;
    }

    /**
     * Fila del modelo base que corresponde a una fila del modelo filtrado.
     */
    public int getBaseRow(int modelRow) {
        if (modeloFiltrado != null && getModel() == modeloFiltrado) {
            return modeloFiltrado.filas.get(modelRow);
        }
        return modelRow;
    }

    public void installFilter(int column, TableFilter filtro) {
        filtros.put(column, filtro);
        if (editores.containsKey(column)) {
            cabeceraFiltros.remove(editores.get(column));
        }
        final TableFilter filtroColumna = filtro;
        EditorFiltro editor = new EditorFiltro();
        editor.addPropertyChangeListener(editor.getFilterChangePropertyName(), new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                filtroColumna.setFilter(evt.getNewValue());
                filtroColumna.compile();
                filtrar();
            }
        });
        editores.put(column, editor);
        cabeceraFiltros.add(editor);
        cabeceraFiltros.revalidate();
    }

    public void setFilteringEnabled(boolean filteringEnabled) {
        this.filteringEnabled = filteringEnabled;
        filtrar();
    }

    public boolean isFilterHeaderVisible() {
        return cabeceraFiltros.isVisible();
    }

    public void setFilterHeaderVisible(boolean visible) {
        cabeceraFiltros.setVisible(visible);
        cabeceraFiltros.revalidate();
    }

    /**
     * Coloca los titulos y debajo la fila de filtros en el JScrollPane que contiene la tabla.
     */
    public void installHeader() {
        Container padre = getParent();
        if (padre instanceof JViewport && padre.getParent() instanceof JScrollPane
                && ((JScrollPane) padre.getParent()).getViewport() == padre) {
            JPanel cabecera = new JPanel(new BorderLayout());
            cabecera.add(getTableHeader(), BorderLayout.NORTH);
            cabecera.add(cabeceraFiltros, BorderLayout.SOUTH);
            ((JScrollPane) padre.getParent()).setColumnHeaderView(cabecera);
        }
    }

    @Override
    protected void configureEnclosingScrollPane() {
        super.configureEnclosingScrollPane();
        installHeader();
    }

    public void setPopUpSelectorEnabled(boolean popUpSelectorEnabled) {
        this.popUpSelectorEnabled = popUpSelectorEnabled;
    }

    public SelectorPopUp getPopUpSelector() {
        return popUpSelector;
    }

    // Los campos de filtro siguen el ancho y el orden de las columnas
    @Override
    public void columnMarginChanged(ChangeEvent e) {
        super.columnMarginChanged(e);
        if (cabeceraFiltros != null) cabeceraFiltros.revalidate();
    }

    @Override
    public void columnMoved(TableColumnModelEvent e) {
        super.columnMoved(e);
        if (cabeceraFiltros != null) cabeceraFiltros.revalidate();
    }

    private void filtrar() {
        if (modeloFiltrado != null) {
            modeloFiltrado.filtrar();
        }
    }

    private void mostrarSelector(MouseEvent e) {
        int columna = getTableHeader().columnAtPoint(e.getPoint());
        if (popUpSelectorEnabled && e.isPopupTrigger() && columna >= 0) {
            popUpSelector.mostrar(columna);
        }
    }

    /**
     * Vista filtrada del modelo base: filas guarda, en orden, las filas base aceptadas.
     * Los cambios del modelo base llegan como cambios de datos, asi la tabla conserva
     * anchos, columnas ocultas y titulos.
     */
    private class ModeloFiltrado extends AbstractTableModel implements TableModelListener {
        private ArrayList<Integer> filas = new ArrayList<Integer>();

        ModeloFiltrado() {
            baseModel.addTableModelListener(this);
            calcularFilas();
        }

        public int getRowCount() {
            return filas.size();
        }

        public int getColumnCount() {
            return baseModel.getColumnCount();
        }

        @Override
        public String getColumnName(int column) {
            return baseModel.getColumnName(column);
        }

        @Override
        public Class getColumnClass(int column) {
            return baseModel.getColumnClass(column);
        }

        public Object getValueAt(int row, int column) {
            return baseModel.getValueAt(filas.get(row), column);
        }

        public void tableChanged(TableModelEvent e) {
            filtrar();
        }

        void filtrar() {
            calcularFilas();
            fireTableDataChanged();
        }

        private void calcularFilas() {
            filas.clear();
            for (int fila = 0; fila < baseModel.getRowCount(); fila++) {
                if (aceptar(fila)) {
                    filas.add(fila);
                }
            }
        }

        private boolean aceptar(int fila) {
            if (!filteringEnabled) {
                return true;
            }
            for (Iterator<Integer> it = filtros.keySet().iterator(); it.hasNext();) {
                int columna = it.next();
                TableFilter filtro = filtros.get(columna);
                if (columna < baseModel.getColumnCount() && filtro.isFiltering()
                        && !filtro.accept(baseModel.getValueAt(fila, columna))) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Campo de la fila de filtros: avisa cada cambio de su texto.
     */
    private class EditorFiltro extends JTextField implements FilterCellEditor, DocumentListener {

        EditorFiltro() {
            getDocument().addDocumentListener(this);
        }

        public void setValue(Object valor) {
            setText(valor == null ? "" : valor.toString());
        }

        public Object getValue() {
            return getText();
        }

        public String getFilterChangePropertyName() {
            return "filtro";
        }

        public void insertUpdate(DocumentEvent e) {
            firePropertyChange(getFilterChangePropertyName(), null, getText());
        }

        public void removeUpdate(DocumentEvent e) {
            firePropertyChange(getFilterChangePropertyName(), null, getText());
        }

        public void changedUpdate(DocumentEvent e) {
        }
    }

    /**
     * Selector emergente para elegir la columna de busqueda: muestra un campo bajo el
     * titulo y selecciona la primera fila cuyo valor en esa columna contiene el texto.
     */
    public class SelectorPopUp extends JPopupMenu {
        private boolean caseSensitive = true;
        private JTextField buscado = new JTextField(15);
        private int columna;

        SelectorPopUp() {
            add(buscado);
            buscado.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    buscar();
                }

                public void removeUpdate(DocumentEvent e) {
                    buscar();
                }

                public void changedUpdate(DocumentEvent e) {
                }
            });
            buscado.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setVisible(false);
                }
            });
        }

        public void setCaseSensitive(boolean caseSensitive) {
            this.caseSensitive = caseSensitive;
        }

        void mostrar(int columna) {
            this.columna = columna;
            buscado.setText("");
            Rectangle r = getTableHeader().getHeaderRect(columna);
            show(getTableHeader(), r.x, r.y + r.height);
            buscado.requestFocusInWindow();
        }

        private void buscar() {
            String texto = caseSensitive ? buscado.getText() : buscado.getText().toLowerCase();
            for (int fila = 0; fila < getRowCount(); fila++) {
                String valor = String.valueOf(getValueAt(fila, columna));
                if ((caseSensitive ? valor : valor.toLowerCase()).contains(texto)) {
                    setRowSelectionInterval(fila, fila);
                    TablaFiltrada.this.scrollRectToVisible(getCellRect(fila, columna, true));
                    return;
                }
            }
        }
    }
}
