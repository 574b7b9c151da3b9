/*
 * Shows the detail rows of a dependent entity in a bordered panel. The panel holds a table built
 * from the entity's view, an optional row of totals, and Add, Modify, Delete and View buttons. The
 * buttons, double-clicks and keyboard shortcuts all forward to the ControladorDebil taken from the
 * VistaDebil. Construction builds the table and the totals panel first and lays them out
 * afterwards, because initComponents and crearPanelBotones read panelDatos, panelTotal and
 * totalizador. Metadata keys follow the prefix-plus-upper-case-entity-name scheme, and an absent
 * key silently disables the totals, the hidden columns or the labels.
 */
package wizard.view.panel;

import ensamblador.Main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import libreria.Funciones;

import wizard.controller.ControladorDebil;
import wizard.controller.ControladorEdicionWizard;
import wizard.model.Entidad;
import wizard.model.ModeloTabla;
import wizard.view.Boton;
import wizard.view.Table;
import wizard.view.VistaDebil;

public class PanelDebil extends PanelWizard {

  protected ControladorEdicionWizard controlEdicion;
  protected ControladorDebil controlador;
  protected VistaDebil vista;
  /**
   * Comma list from the TOTAL metadata. It stays empty when the key is missing, which keeps
   * panelTotal null and out of the layout.
   */
  protected String totalizador = "";
  protected PanelEntidad parent;
  protected int altoTotal;
  protected int anchoTotal = 250;
  protected int altoPanel = 100;
  protected int anchoPanel = 500;
  /**
   * Values shown by crearPanelTotal, one slot per TOTAL entry, so at most three entries have a
   * slot. The values are read only when the labels are created, so a later setTotal changes the
   * array but not the text already displayed.
   */
  protected Double[] total = {0.0, 0.0, 0.0};
  protected JScrollPane panelDatos;
  protected JPanel panelTotal = null;
  protected ModeloTabla modelo;
  protected Table tabla;
  private JButton btnAgregar;
  private JButton btnModificar;
  private JButton btnEliminar;
  private JButton btnVisualizar;

  public PanelDebil(VistaDebil vista) {
    this.vista = vista;
    // The view's controller must be a ControladorDebil, or the cast throws.
    controlador = (ControladorDebil) vista.getControlador();
    inicializar();
  }

  public void inicializar() {
    inicializaTablas();
    initComponents();
  }

  public void inicializaTablas() {
    try {
      // A missing TOTAL key throws here and skips crearPanelTotal; the data panel below is still
      // built.
      totalizador = controlador.getMetadatos().get("TOTAL" + getEntidad().getNombre().toUpperCase()).toString();
      panelTotal = crearPanelTotal();
     
    } catch (Exception ex) {
    }
    panelDatos = crearPanelDatos();
  }

  private JScrollPane crearPanelDatos() {
    String[] novisibles = new String[0];
    System.out.println("LLego por el JScrollPane crearPanelDatos");
    try {
      novisibles = (controlador.getMetadatos().get("NOVISIBLESELECTOR" + controlador.getEntidad().getNombre().toUpperCase()).toString()).split(",");
    } catch (Exception ex) {
    }
    modelo = new ModeloTabla();
    tabla = new Table();
    tabla.setAutoCreateRowSorter(true);
    tabla.setPopUpSelectorEnabled(true);
    tabla.getPopUpSelector().setCaseSensitive(false);
    tabla.setAutoResizeMode(Table.AUTO_RESIZE_OFF);
    tabla.addKeyListener(new java.awt.event.KeyAdapter() {

      public void keyPressed(KeyEvent evt) {
        tablaKeyPressed(evt);
      }
    });
    tabla.addMouseListener(new java.awt.event.MouseAdapter() {

      public void mouseClicked(MouseEvent evt) {
        tablaMouseClicked(evt);
      }
    });
    String esquema = Main.conexion.getEsquema();
    // The "Id" = 0 condition gives the table the view's columns. The widths below come from
    // getAnchoOriginal rather than from row data.
    String query = "select * from " + esquema + ".v_" + getEntidad().getNombre() + " where \"Id\" = 0";
    System.out.println("Panel Gestion Debil " + query);
    if (modelo.executeQuery(query, Main.conexion.getStatement())) {
      // As in PanelDatos, labels are applied after inicializarMetaDatos, so the attributes keep
      // the column names.
      getEntidad().inicializarMetaDatos(modelo.getColumnCount(), modelo.getColumnNames(), modelo.getColumnTypes(), modelo.getColumnFormats());
      modificarVistas(controlador.getMetadatos(), modelo, controlador.getEntidad());
      tabla.setModel(modelo);
      // Unlike PanelDatos, filtering stays off and no per-column filters are installed.
      tabla.setFilteringEnabled(false);
      for (int column = 0; column < modelo.getColumnCount(); column++) {
        int ancho = modelo.getAnchoOriginal(column);
        // Same collapsing rule as PanelDatos.procesarAncho: a zero width or a name listed in
        // NOVISIBLESELECTOR pins the column's minimum and maximum widths to 0.
        if (ancho == 0 || controlarNoVisible(modelo.getColumnNames()[column], novisibles)) {
          tabla.getColumn(modelo.getColumnNames()[column]).setMinWidth(0);
          tabla.getColumn(modelo.getColumnNames()[column]).setMaxWidth(0);
        }
        tabla.getColumn(modelo.getColumnNames()[column]).setPreferredWidth(ancho);
      }
    } else {
      System.err.println("Error Crear Panel Datos Debil");
    }

    panelDatos = new JScrollPane();
    // The scroll pane passes focus on as soon as it receives it, so keyboard traversal moves past
    // it to the next component.
    panelDatos.addFocusListener(new java.awt.event.FocusAdapter() {

      public void focusGained(FocusEvent evt) {
        ((java.awt.Component) evt.getSource()).transferFocus();
      }
    });
    panelDatos.setAutoscrolls(true);
    panelDatos.setViewportView(tabla);

    return panelDatos;
  }

  /**
   * Same LABEL handling as PanelDatos.modificarVistas. Each "column_label" pair renames both the
   * entity attribute and the header, unlabeled columns are skipped, and a malformed pair ends the
   * relabeling.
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
            entidad.setRotuloAtributo(column, rotulos.get(modelo.getColumnName(column)).toString());
            modelo.setColumnName(column, rotulos.get(modelo.getColumnName(column)).toString());
          } catch (Exception ex) {
          }
        }
      }
    } catch (Exception ex) {
    }
  }

  private boolean controlarNoVisible(String atributo, String[] novisibles) {
    for (int i = 0; i < novisibles.length; i++) {
      if (novisibles[i].equals(atributo)) return true;
    }
    return false;
  }

  /**
   * Each TOTAL entry yields a caption plus a value in red, bold, 18-point Arial, formatted with 2
   * decimals from the matching total slot. The entry "Importe" gives the bold caption "Total
   * Importe: ". The entry "Importe:x" uses only the part before the colon and colors the caption
   * red.
   */
  private JPanel crearPanelTotal() {
    panelTotal = new JPanel();
    String[] totales = totalizador.split(",");
    for (int i = 0; i < totales.length; i++) {
      JLabel lblTotal = new JLabel(Funciones.formatearNumero(total[i].toString(), 2), null, JLabel.RIGHT);
      lblTotal.setFont(new Font("Arial", Font.BOLD, 18));
      lblTotal.setBackground(Color.white);
      lblTotal.setForeground(Color.RED);
      String[] operandos = totales[i].split(":");
      JLabel label;
      if (operandos.length < 2) {
        label = new JLabel("Total " + totales[i] + ": ", null, JLabel.LEFT);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
      } else {
        label = new JLabel("Total " + operandos[0] + ": ", null, JLabel.LEFT);
        label.setForeground(Color.RED);
        lblTotal.setForeground(Color.RED);
      }
      panelTotal.add(label);
      panelTotal.add(lblTotal);
    }
    return panelTotal;
  }

  public int getAltoPanel() {
    // The reported height adds altoTotal to altoPanel.
    return altoPanel + altoTotal;
  }

  public int getAnchoPanel() {
    return anchoPanel;
  }

  public ControladorDebil getControlador() {
    return controlador;
  }

  public Entidad getEntidad() {
    // Reads the entity through the controller's model on every call, so it reflects whichever
    // entity that model currently holds.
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

  public PanelEntidad getEdicion() {
    return parent;
  }

  public HashMap getMetadatos() {
    return getControlador().getMetadatos();
  }

  public JPanel getPanelTotal() {
    return panelTotal;
  }

  public Table getTabla() {
    return tabla;
  }

  public Double getTotal(int i) {
    return total[i];
  }

  public VistaDebil getVista() {
    return vista;
  }

  public void setAltoPanel(int altoPanel) {
    this.altoPanel = altoPanel;
  }

  public void setAnchoPanel(int anchoPanel) {
    this.anchoPanel = anchoPanel;
  }

  public void setTotal(int i, Double valor) {
    total[i] = valor;
  }

  protected void initComponents() {
    setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
    // When the panel itself gains focus, formFocusGained passes focus to the next component.
    addFocusListener(new java.awt.event.FocusAdapter() {

      public void focusGained(FocusEvent evt) {
        formFocusGained(evt);
      }

      public void focusLost(FocusEvent evt) {
        formFocusLost(evt);
      }
    });
    setLayout(new java.awt.BorderLayout());
    // panelDatos must already exist, which inicializar ensures by calling inicializaTablas first.
    add(panelDatos, BorderLayout.CENTER);
    add(crearPanelBotones(), BorderLayout.SOUTH);
  }

  private JPanel crearPanelBotones() {
    // Crear Botones
    btnAgregar = Boton.getButton("/Agregar.gif", "Agregar", "Agregar Registro.", null, null);
    // The mnemonics give Alt+A, Alt+M, Alt+E and Alt+V for the four buttons.
    btnAgregar.setMnemonic(KeyEvent.VK_A);
    btnAgregar.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent evt) {
        btnAgregarActionPerformed(evt);
      }
    });
    btnModificar = Boton.getButton("/Modificar.gif", "Modificar", "Modificar Registro.", null, null);
    btnModificar.setMnemonic(KeyEvent.VK_M);
    btnModificar.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent evt) {
        btnModificarActionPerformed(evt);
      }
    });
    btnEliminar = Boton.getButton("/Eliminar.gif", "Eliminar", "Eliminar Registro.", null, null);
    btnEliminar.setMnemonic(KeyEvent.VK_E);
    btnEliminar.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent evt) {
        btnEliminarActionPerformed(evt);
      }
    });
    btnVisualizar = Boton.getButton("/Visualizar.png", "Visualizar", "Visualizar Registro.", null, null);
    btnVisualizar.setMnemonic(KeyEvent.VK_V);
    btnVisualizar.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent evt) {
        btnVisualizarActionPerformed(evt);
      }
    });
    // Crear Panel de Botones
    JPanel panelBotones = new JPanel();
    panelBotones.add(btnAgregar);
    panelBotones.add(btnModificar);
    panelBotones.add(btnEliminar);
    panelBotones.add(btnVisualizar);

    JPanel panelBottom = new JPanel(new BorderLayout());
    // The totals row is added only when TOTAL metadata was found, and the buttons sit below it.
    if (totalizador.length() > 0) panelBottom.add(panelTotal, BorderLayout.CENTER);
    panelBottom.add(panelBotones, BorderLayout.SOUTH);
    return panelBottom;
  }

  protected void formFocusGained(FocusEvent evt) {
    ((java.awt.Component) evt.getSource()).transferFocus();
  }

  protected void formFocusLost(FocusEvent evt) {
  }

  protected void btnVisualizarActionPerformed(ActionEvent evt) {
    getControlador().visualizarEntidad();
  }

  protected void btnEliminarActionPerformed(ActionEvent evt) {
    getControlador().eliminarEntidad();
  }

  protected void btnModificarActionPerformed(ActionEvent evt) {
    getControlador().modificarEntidad();
  }

  protected void btnAgregarActionPerformed(ActionEvent evt) {
    getControlador().agregarEntidad();
  }

  protected void tablaMouseClicked(MouseEvent evt) {
    mouseClicked(evt);
  }

  protected void mouseClicked(MouseEvent e) {
    // A click outside any row yields -1, which clears the selection instead of acting.
    int curRow = tabla.rowAtPoint(new Point(e.getX(), e.getY()));
    if (curRow == -1) {
      tabla.clearSelection();
      return;
    }
    if (SwingUtilities.isLeftMouseButton(e)) {
      // A left double-click on a row opens it for modification, the same as pressing Enter.
      if (e.getClickCount() == 2) {
        this.getControlador().modificarEntidad();
      }
    }
  }

  public void tablaKeyPressed(KeyEvent evt) {
    System.out.println("Key Clicked Debil");
    // Escape moves focus on and then simulates the C key through Funciones. Enter, Delete and
    // Insert map to modify, delete and add, and Tab moves focus on.
    switch (evt.getKeyCode()) {
      case KeyEvent.VK_ESCAPE:
        ((java.awt.Component) evt.getSource()).transferFocus();
        Funciones.simularTecla(KeyEvent.VK_C);
        break;
      case KeyEvent.VK_ENTER:
        getControlador().modificarEntidad();
        break;
      case KeyEvent.VK_TAB:
        ((java.awt.Component) evt.getSource()).transferFocus();
        break;
      case KeyEvent.VK_DELETE:
        getControlador().eliminarEntidad();
        break;
      case KeyEvent.VK_INSERT:
        getControlador().agregarEntidad();
        break;
    }
  }

  public Table getTblBase() {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public JToolBar getToolBar() {
    throw new UnsupportedOperationException("Not supported yet.");
  }
}
