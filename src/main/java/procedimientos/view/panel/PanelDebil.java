/*
 * Shows the rows of a dependent entity in a sortable table, with an optional row of totals and
 * four buttons that add, modify, delete and view a record. The constructor takes the controller
 * from the view, then inicializaTablas builds the totals panel and the scrolled table before
 * initComponents lays them out. That order is needed because initComponents and crearPanelBotones
 * read panelDatos, panelTotal and totalizador. The table's columns come from a query on the
 * entity's v_ view, relabelled from the metadata, and some columns are hidden by giving them zero
 * width. Buttons, a double click and the Enter, Delete and Insert keys all hand the action to the
 * controller.
 */
package procedimientos.view.panel;

import ensamblador.Main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import libreria.Funciones;

import procedimientos.controller.ControladorDebil;
import procedimientos.controller.ControladorEdicion;
import procedimientos.model.Entidad;
import procedimientos.model.ModeloTabla;
import procedimientos.view.Boton;
import procedimientos.view.Table;
import procedimientos.view.VistaDebil;

public class PanelDebil extends JPanel {
    protected ControladorEdicion controlEdicion;
    protected ControladorDebil   controlador;
    protected VistaDebil         vista;
    /**
     * Comma-separated total specs read from the metadata; it stays empty when the entity defines
     * none, and then no totals panel is shown.
     */
    protected String             totalizador="";
    protected PanelEntidad       parent;
    /**
     * Added to altoPanel by getAltoPanel.
     */
    protected int                altoTotal;
    protected int                anchoTotal=250;
    protected int                altoPanel=100;
    protected int                anchoPanel=500;
    /**
     * One slot per total spec: crearPanelTotal reads total[i] for each spec, so the spec list may
     * hold at most three entries.
     */
    protected Double []          total={0.0,0.0,0.0};
    protected JScrollPane        panelDatos;
    protected JPanel             panelTotal=null;
    protected ModeloTabla        modelo ;
    protected Table              tabla;

    private   JButton  btnAgregar;
    private   JButton  btnModificar;
    private   JButton  btnEliminar;
    private   JButton  btnVisualizar;

    public PanelDebil(VistaDebil vista){
        this.vista   =vista;
        // The view's controller must be a ControladorDebil; any other type throws
        // ClassCastException here.
        this.controlador=(ControladorDebil)vista.getControlador();
        this.inicializar();
    }

    public void inicializar(){
        // Tables first: initComponents adds panelDatos and the totals panel, so both must exist
        // before it runs.
        this.inicializaTablas();
        this.initComponents();
    }

    public void inicializaTablas(){
        try {
            // Key is "TOTAL" plus the upper-cased entity type. If it is missing, get returns null
            // and toString throws; the catch then leaves totalizador empty and panelTotal null.
            totalizador=controlador.getMetadatos().get("TOTAL"+getEntidad().getTipoEntidad().toUpperCase()).toString();
            panelTotal= crearPanelTotal();
        } catch (Exception e) { }
        // Built outside the try, so the table exists whether or not totals are defined.
        panelDatos=crearPanelDatos();
    }

    //crea el modelo y la tabla de campos
    private JScrollPane crearPanelDatos() {
        String [] novisibles=new String[0];
        try {
            // Same lookup pattern with the "NOVISIBLESELECTOR" prefix; when the key is absent the
            // array stays empty, and only zero-width columns are hidden.
            novisibles= controlador.getMetadatos().get("NOVISIBLESELECTOR"+controlador.getEntidad().getTipoEntidad().toUpperCase()).toString().split(",");
        } catch (Exception e) {
        }

        modelo = new ModeloTabla();
        tabla = new Table();
        tabla.setAutoCreateRowSorter(true); //esto para que se pueda ordenar las columnas
        tabla.setPopUpSelectorEnabled(true); // se agrega poin up para elegir campo de busqueda
        tabla.getPopUpSelector().setCaseSensitive(false);
        tabla.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); //para activar scroll horizontal
        tabla.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tablaKeyPressed(evt);
            }
        });

        tabla.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tablaMouseClicked(evt);
            }
        });
        String esquema=Main.conexion.getEsquema();
        // The query serves to get the view's column names, types and formats; it fetches only rows
        // whose "Id" is 0.
        String query="SELECT * FROM "+esquema+".v_" + getEntidad().getTipoEntidad() + " WHERE \"Id\" = 0";
        if (modelo.executeQuery(query, Main.conexion.getStatement())) { //procesa  la SELECT y arma la tabla
            // Labels are applied to the model before it is attached to the table and before the
            // entity's metadata is set up from it.
            modificarVistas(controlador.getMetadatos(),modelo,controlador.getEntidad());
            tabla.setModel(modelo);
            getEntidad().inicializarMetaDatos(modelo.getColumnCount(),modelo.getColumnNames(),modelo.getColumnTypes(),modelo.getColumnFormats());

            tabla.setFilteringEnabled(false);   // desactiva el filtrado
            for (int column=0;column<modelo.getColumnCount();column++) {
                int ancho= modelo.getAnchoOriginal(column);
                // Hiding pins both minimum and maximum width to 0. The preferred width set below
                // is clamped by TableColumn, so a hidden column with an original width of 120
                // still shows as 0.
                if (ancho == 0 || controlarNoVisible(modelo.getColumnNames()[column],novisibles)) {
                    tabla.getColumn(modelo.getColumnNames()[column]).setMinWidth(0);
                    tabla.getColumn(modelo.getColumnNames()[column]).setMaxWidth(0);
                }
                tabla.getColumn(modelo.getColumnNames()[column]).setPreferredWidth(ancho);
            }
        } else {
            // On failure the table keeps no model, but the scroll pane is still built so the panel
            // can be laid out.
            System.err.println("Error Crear Panel Datos Debil");
        }
        panelDatos = new JScrollPane();
        // The scroll pane passes focus on as soon as it gets it, so focus traversal does not stop
        // on the wrapper.
        panelDatos.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                ((javax.swing.JComponent)evt.getSource()).transferFocus();
            }
        });
        
        panelDatos.setAutoscrolls(true);
        panelDatos.setViewportView(tabla);
        return panelDatos;
    }

    //Modificar etiquetas del modelo de la tabla con lo definido en los metadatos
    public static void modificarVistas(HashMap metadatos, ModeloTabla modelo, Entidad entidad) {
        try {
            String[] labels = metadatos.get("LABEL" + entidad.getTipoEntidad().toUpperCase()).toString().split(","); //viene algo asi : CODIGO_CODIGO,STRING_ALFABETICO
            if (labels.length > 0) {
                // Crea un HashMap con pares clave/valor y chequea los datos
                HashMap rotulos = new HashMap();
                for (int i=0; i<labels.length; i++) {
                    // Only par[0] and par[1] are kept, so a label with a second underscore is cut
                    // there. A pair with no underscore throws, and the outer catch then drops all
                    // relabelling.
                    String [] par=  labels[i].split("_");
                    rotulos.put(par[0], par[1]);
                }
                for (int column=0;column<modelo.getColumnCount();column++) {
                    try {
                    // lanza excepcion si la columna no tiene rotulo definido
                    rotulos.get(modelo.getColumnName(column)).toString();
                    // The lookup is repeated on the next line before setColumnName runs, so both
                    // calls still key on the original column name; renaming must stay last.
                    entidad.setRotuloAtributo(column,rotulos.get(modelo.getColumnName(column)).toString());
                    modelo.setColumnName(column,rotulos.get(modelo.getColumnName(column)).toString());
                    } catch (Exception e){ }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Exact, case-sensitive match with no trimming, so the list "a, b" hides "a" but not "b",
     * because the second entry is " b".
     */
    private boolean controlarNoVisible(String atributo, String[] novisibles) {
        for (int i=0;i<novisibles.length;i++){
            if (novisibles[i].equals(atributo)) return true;
        }
        return false;
    }

    /**
     * Each spec becomes a label and value pair. "Importe" shows "Total Importe: " in bold.
     * "Neto:x" shows only the part before the colon, "Total Neto: ", in red.
     */
    private JPanel crearPanelTotal() {
        panelTotal = new JPanel();
        String [] totales=totalizador.split(",");
        for (int i=0;i<totales.length;i++){
            
            // Vamos a crear dos JLabel, en el label 'label' iremos poniendo las etiquetas
            // del nombre de cada uno de los valores, mientras que en 'lblTotal' se mostrara
            // el valor numerico de la variable 'total' con fuente Arial, negrita y tamaño 18.
            //El modificador 4 es de alineacion  a la derecha
            JLabel lblTotal = new JLabel(Funciones.formatearNumero(total[i].toString(), 2), null, SwingConstants.RIGHT);
            lblTotal.setFont(new Font("Arial", Font.BOLD, 18));
            lblTotal.setBackground(Color.white);
            lblTotal.setForeground(Color.RED);
            // The value text is fixed when the panel is built, so later setTotal calls do not
            // change these labels unless the panel is rebuilt.
            String [] operandos=totales[i].split(":");
            JLabel label;
            if (operandos.length<2) {
                label = new JLabel("Total " + totales[i] + ": ", null, SwingConstants.LEFT);
                label.setFont(label.getFont().deriveFont(Font.BOLD));
            } else {
                label = new JLabel("Total " + operandos[0]+ ": ", null, SwingConstants.LEFT);
                label.setForeground(Color.RED);
                lblTotal.setForeground(Color.RED);
            }
            panelTotal.add(label);
            panelTotal.add(lblTotal);
        }
        return panelTotal;
    }

    //<editor-fold defaultstate="collapsed" desc="Getters y Setters.">
    public int getAltoPanel() {
        // The reported height adds altoTotal to the table area's altoPanel.
        return altoPanel+altoTotal;
    }

    public int getAnchoPanel() {
        return anchoPanel;
    }

    public ControladorDebil getControlador(){
        return controlador;
    }

    /**
     * Read through the controller's model on each call rather than cached.
     */
    public Entidad getEntidad() {
        return controlador.getModelo().getEntidad();
    }

    public JButton getBtnAgregar() {
        return btnAgregar;
    }

    public JButton getBtnModificar() {
        return btnModificar;
    }

    public JButton getBtnEliminar() {
        return btnEliminar;
    }

    public JButton getBtnVisualizar() {
        return btnVisualizar;
    }

    public PanelEntidad getEdicion(){
        return parent;
    }

    public HashMap getMetadatos() {
        return getControlador().getMetadatos();
    }

    public JPanel getPanelTotal() {
        return panelTotal;
    }

    public Table getTabla(){
        return tabla;
    }

    /**
     * Index i must be 0, 1 or 2 to fit the three-slot array.
     */
    public Double getTotal(int i){
        return total[i];
    }

    public VistaDebil getVista(){
        return vista;
    }

    public void setAltoPanel(int altoPanel) {
        this.altoPanel = altoPanel;
    }

    public void setAnchoPanel(int anchoPanel) {
        this.anchoPanel=anchoPanel;
    }

    public void setTotal(int i,Double valor){
        total[i]=valor;
    }
    //</editor-fold>
    protected void initComponents() {
        // Needs panelDatos from inicializaTablas, since it is added to the centre below.
        this.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // Both focus events go to overridable hooks, so subclasses can change focus handling.
        this.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }

            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                formFocusLost(evt);
            }
        });

        this.setLayout(new BorderLayout());
        this.add(panelDatos, BorderLayout.CENTER);
        // Buttons and the optional totals share the south area.
        this.add(crearPanelBotones(), BorderLayout.SOUTH);
    }

    //Crea el panel de Botones para Agregar, Modificar, Eliminar y Visualizar
    private JPanel crearPanelBotones(){
        // Each button sends its action to the matching controller call; the mnemonic lets the
        // look-and-feel shortcut key (Alt on most) press it.
        this.btnAgregar = Boton.getButton("/Agregar.gif", "Agregar", "Agregar Registro.", null, null);
        this.btnAgregar.setMnemonic(java.awt.event.KeyEvent.VK_A);
        this.btnAgregar.addActionListener(new java.awt.event.ActionListener() {
          @Override
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              btnAgregarActionPerformed(evt);
          }
        });

        this.btnModificar = Boton.getButton("/Modificar.gif", "Modificar", "Modificar Registro.", null, null);
        this.btnModificar.setMnemonic(java.awt.event.KeyEvent.VK_M);
        this.btnModificar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnModificarActionPerformed(evt);
            }
        });

        this.btnEliminar = Boton.getButton("/Eliminar.gif", "Eliminar", "Eliminar Registro.", null, null);
        this.btnEliminar.setMnemonic(java.awt.event.KeyEvent.VK_E);
        this.btnEliminar.addActionListener(new java.awt.event.ActionListener() {
          @Override
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              btnEliminarActionPerformed(evt);
          }
        });

        this.btnVisualizar = Boton.getButton("/Visualizar.png", "Visualizar", "Visualizar Registro.", null, null);
        this.btnVisualizar.setMnemonic(java.awt.event.KeyEvent.VK_V);
        this.btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
          @Override
          public void actionPerformed(java.awt.event.ActionEvent evt) {
              btnVisualizarActionPerformed(evt);
          }
        });

        JPanel panelBotones=new JPanel();
        panelBotones.add(this.btnAgregar);
        panelBotones.add(this.btnModificar);
        panelBotones.add(this.btnEliminar);
        panelBotones.add(this.btnVisualizar);

        JPanel panelBottom = new JPanel(new BorderLayout());
        // The totals panel is added only when specs exist; otherwise panelTotal is null and is not
        // placed.
        if (totalizador.length()> 0 )
            panelBottom.add(panelTotal, BorderLayout.CENTER);
        panelBottom.add(panelBotones, BorderLayout.SOUTH);
        return panelBottom;
    }

    //<editor-fold defaultstate="collapsed" desc="Events">
    protected void formFocusGained(FocusEvent evt) {
        ((JComponent)evt.getSource()).transferFocus();
    }

    /**
     * Empty hook kept for subclasses.
     */
    protected void formFocusLost(FocusEvent evt) {
    }

    protected void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt){
        getControlador().visualizarEntidad();
    }

    protected void btnEliminarActionPerformed(java.awt.event.ActionEvent evt){
        getControlador().eliminarEntidad();
    }

    protected void btnModificarActionPerformed(java.awt.event.ActionEvent evt){
        getControlador().modificarEntidad();
    }

    protected void btnAgregarActionPerformed(java.awt.event.ActionEvent evt){
        getControlador().agregarEntidad();
    }

    protected void tablaMouseClicked(java.awt.event.MouseEvent evt){
        this.mouseClicked(evt);
    }

    //Chequea que fila selecciono el usuario
    protected void mouseClicked(MouseEvent e) {
        // rowAtPoint gives -1 for a click below the last row; that clears the selection so no
        // stale row stays chosen.
        int curRow=tabla.rowAtPoint(new Point(e.getX(),e.getY()));
        if (curRow==-1){
            tabla.clearSelection();
            return;
        }
        // Only a left double click opens the row for modification; single clicks leave selection
        // to JTable.
        if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount()==2) {
            getControlador().modificarEntidad();
        }
    }

    //Procesador de teclas de la tabla
    public void tablaKeyPressed(java.awt.event.KeyEvent evt){
        // Keys map to the same controller calls as the buttons: Enter modifies, Delete deletes,
        // Insert adds.
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_TAB:
                ((JComponent)evt.getSource()).transferFocus();
                break;
            case KeyEvent.VK_ESCAPE:
                ((JComponent)evt.getSource()).transferFocus();
                Funciones.simularTecla(KeyEvent.VK_C); // simula la tecla C
                break;
            case KeyEvent.VK_ENTER:
                getControlador().modificarEntidad();
                break;
            case KeyEvent.VK_DELETE:
                getControlador().eliminarEntidad();
                break;
            case KeyEvent.VK_INSERT:
                getControlador().agregarEntidad();
                break;
        }
    }
    //</editor-fold>
}
