/*
 * A modal dialog that queries the view named v_validar_ followed by the entity name, shows the
 * rows in a sortable table and lets the user step through them. The constructor builds the
 * toolbar, titled scroll pane and button row, fills the table, then sizes and centres the dialog
 * from the summed column widths. Every navigation button ends in seleccionarLinea, which selects a
 * row and scrolls to it. Cancelar closes with RET_CANCEL, a left double-click on a row closes with
 * RET_OK, and getReturnStatus reports which happened once the blocking modal call returns.
 */
package wizard.view;

import ensamblador.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import wizard.model.Entidad;
import wizard.model.ModeloTabla;
import wizard.view.panel.TitlePanel;

public class VisualizadorGestion extends JDialog {

    private Entidad entidad;
    /**
     * Dialog size in pixels; initComponents sets defaults, and populatePanelDatos replaces
     * anchoPanel with the summed column widths when the query succeeds.
     */
    protected int anchoPanel,  altoPanel;
    /**
     * Bounds for the computed width: columns totalling 250 give 400, columns totalling 1300 give
     * 1000.
     */
    private int anchoMinimo = 400,  anchoMaximo = 1000;
    private ModeloTabla modelo = new ModeloTabla();
    private Table tblEntidad = new Table();
    private JScrollPane panelDatos;
    private JButton btnCancelar,  btnGoFirst,  btnGoLast,  btnGoNext,  btnGoPrevious,  btnPageUp,  btnPageDown;
    /**
     * Only doClose assigns this, so closing with the window button leaves the default 0, which
     * equals RET_CANCEL.
     */
    private int returnStatus;
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    /**
     * Builds no components and leaves entidad null.
     */
    public VisualizadorGestion() {
    }

    /**
     * entidad must be non-null, because its name is read for the title before initComponents runs.
     */
    public VisualizadorGestion(Entidad entidad) {
        this.entidad = entidad;
        setTitle("Visualizar errores en " + entidad.getNombre());
        initComponents();
    }

    private void initComponents() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Being modal, showing the dialog blocks the caller until doClose hides it or the window
        // is closed.
        setModal(true);
        // Defaults that stand if the query fails; a successful populatePanelDatos overwrites
        // anchoPanel before setBounds reads it.
        anchoPanel = 450;
        altoPanel = 500;

        // The scroll pane must exist before the TitlePanel wraps it; populatePanelDatos later puts
        // the table into its viewport.
        panelDatos = crearPanelDatos();
        TitlePanel titleDatos = new TitlePanel(entidad.getNombre(), null, panelDatos, BorderFactory.createEmptyBorder(4, 4, 0, 4));

        JPanel panelSeleccion = new JPanel();
        panelSeleccion.setLayout(new BorderLayout());

        panelSeleccion.add(crearToolBar(), BorderLayout.NORTH);
        panelSeleccion.add(titleDatos, BorderLayout.CENTER);
        System.out.println("Antes de PanelBotones");
        panelSeleccion.add(crearPanelBotones(), BorderLayout.SOUTH);
        System.out.println("Antes de Populate");
        // Must run after crearPanelDatos, since it fills panelDatos, and before setBounds, since
        // it may change anchoPanel.
        populatePanelDatos();
        System.out.println("Despues de Populate");

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panelSeleccion, BorderLayout.CENTER);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog with margins for toolbar and buttons; on a 1920x1080 screen with
        // 450x500 this gives x 735, y 215, size 466x640.
        setBounds((screenSize.width - anchoPanel) / 2, (screenSize.height - (altoPanel + 150)) / 2, anchoPanel + 16, altoPanel + 140);
    }

    private JPanel crearPanelBotones() {
        btnCancelar = new JButton();
        btnCancelar.setIcon(new ImageIcon(getClass().getResource("/Cancelar.png")));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.setActionCommand("KV_ESCAPE");

        btnCancelar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });

        JPanel panelBotones = new JPanel();
        panelBotones.add(btnCancelar);

        return panelBotones;
    }

    private JScrollPane crearPanelDatos() {
        // Assigns the field as well as returning it, so the constructor stores the same scroll
        // pane either way.
        panelDatos = new JScrollPane();
        panelDatos.setAutoscrolls(true);

        return panelDatos;
    }

    public void populatePanelDatos() {
        // With sorting on, row indices used for navigation are view positions, which may differ
        // from model positions after a sort.
        tblEntidad.setAutoCreateRowSorter(true);
        tblEntidad.setPopUpSelectorEnabled(true);
        tblEntidad.getPopUpSelector().setCaseSensitive(false);
        tblEntidad.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblEntidad.setAutoscrolls(true);
        // A new listener is added on every call, so calling this public method again makes each
        // click be handled once per call.
        tblEntidad.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblEntidadMouseClicked(evt);
            }
        });

        String query = "";
        try {
            query = "select * from v_validar_" + entidad.getNombre();
        } catch (Exception ex) {
        }

        // Column setup runs only when executeQuery reports success; on failure the table keeps its
        // previous model and the default width stays.
        if (modelo.executeQuery(query, ensamblador.Main.conexion.getStatement())) {

            tblEntidad.setModel(modelo);
            // Reset so the loop can sum each column's width as the model reports it.
            anchoPanel = 0;
            int ancho;
            for (int column = 0; column < modelo.getColumnCount(); column++) {
                ancho = modelo.getAnchoColumna(column);

                // A width of 0 hides the column by pinning both its minimum and maximum width to
                // 0.
                if (ancho == 0) {
                    tblEntidad.getColumn(modelo.getColumnNames()[column]).setMinWidth(0);
                    tblEntidad.getColumn(modelo.getColumnNames()[column]).setMaxWidth(0);
                }
                tblEntidad.getColumn(modelo.getColumnNames()[column]).setPreferredWidth(ancho);
                anchoPanel += ancho;
            }

            // Keeps the dialog between 400 and 1000 pixels wide regardless of how many columns the
            // view returns.
            if (anchoPanel < anchoMinimo) {
                anchoPanel = anchoMinimo;
            } else if (anchoPanel > anchoMaximo) {
                anchoPanel = anchoMaximo;
            }
        } else {
            System.err.println("Error Visualizar Entidad");
        }

        // Opens on the last row; with an empty result idx is -1 and nothing is selected.
        int idx = modelo.getRowCount() - 1;
        if (idx >= 0) {
            seleccionarLinea(idx);
        }

        // The table is placed in the viewport even after a failed query, so the dialog still shows
        // it.
        panelDatos.setViewportView(tblEntidad);
    }

    private JToolBar crearToolBar() {
        System.out.println("Crear ToolBar");
        btnGoFirst = new JButton();
        btnGoFirst.setIcon(new ImageIcon(getClass().getResource("/VcrFirst.gif")));
        btnGoFirst.setToolTipText("Ir al primero.");
        btnGoFirst.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGoFirstActionPerformed(evt);
            }
        });

        btnGoLast = new JButton();
        btnGoLast.setIcon(new ImageIcon(getClass().getResource("/VcrLast.gif")));
        btnGoLast.setToolTipText("Ir al ultimo.");
        btnGoLast.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGoLastActionPerformed(evt);
            }
        });

        btnGoNext = new JButton();
        btnGoNext.setIcon(new ImageIcon(getClass().getResource("/VcrNext.gif")));
        btnGoNext.setToolTipText("Ir al proximo.");
        btnGoNext.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGoNextActionPerformed(evt);
            }
        });

        btnGoPrevious = new JButton();
        btnGoPrevious.setIcon(new ImageIcon(getClass().getResource("/VcrPrevious.gif")));
        btnGoPrevious.setToolTipText("Ir al anterior.");
        btnGoPrevious.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGoPreviousActionPerformed(evt);
            }
        });

        btnPageDown = new JButton();
        btnPageDown.setIcon(new ImageIcon(getClass().getResource("/VcrPageDown.gif")));
        btnPageDown.setToolTipText("Avanzar pagina.");
        btnPageDown.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPageDownActionPerformed(evt);
            }
        });

        btnPageUp = new JButton();
        btnPageUp.setIcon(new ImageIcon(getClass().getResource("/VcrPageUp.gif")));
        btnPageUp.setToolTipText("Retroceder pagina.");
        btnPageUp.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPageUpActionPerformed(evt);
            }
        });

        JToolBar toolbar = new JToolBar();
        toolbar.addSeparator();
        toolbar.add(btnGoFirst);
        toolbar.add(btnPageUp);
        toolbar.add(btnGoPrevious);
        toolbar.add(btnGoNext);
        toolbar.add(btnPageDown);
        toolbar.add(btnGoLast);
        System.out.println("Sale de ToolBar");

        return toolbar;
    }

    protected void btnGoFirstActionPerformed(java.awt.event.ActionEvent evt) {
        // The row count only guards against an empty table; the selection always goes to row 0.
        int idx = tblEntidad.getModel().getRowCount() - 1;
        if (idx >= 0) {
            seleccionarLinea(0);
        }
    }

    protected void btnGoLastActionPerformed(java.awt.event.ActionEvent evt) {
        // On an empty table idx is -1, so seleccionarLinea skips the selection and only scrolls.
        int idx = tblEntidad.getModel().getRowCount() - 1;
        seleccionarLinea(idx);
    }

    protected void btnGoNextActionPerformed(java.awt.event.ActionEvent evt) {
        // getSelectedRow gives -1 with no selection, so Next then moves to row 0 when the table
        // has any rows.
        int idx = tblEntidad.getSelectedRow();
        if (idx < tblEntidad.getModel().getRowCount() - 1) {
            idx++;
            seleccionarLinea(idx);
        }
    }

    protected void btnGoPreviousActionPerformed(java.awt.event.ActionEvent evt) {
        // Stops at row 0; with no selection the index is -1 and nothing moves.
        int idx = tblEntidad.getSelectedRow();
        if (idx > 0) {
            idx--;
            seleccionarLinea(idx);
        }
    }

    protected void btnPageDownActionPerformed(java.awt.event.ActionEvent evt) {
        // Jumps 10 rows only while the target stays before the last row: with 30 rows, row 18 goes
        // to 28, but row 19 does not move.
        int idx = tblEntidad.getSelectedRow();
        if (idx < tblEntidad.getModel().getRowCount() - 11) {
            idx += 10;
            seleccionarLinea(idx);
        }
    }

    protected void btnPageUpActionPerformed(java.awt.event.ActionEvent evt) {
        // Jumps back 10 only when the target is at least row 1: row 11 goes to 1, row 10 does not
        // move.
        int idx = tblEntidad.getSelectedRow();
        if (idx > 10) {
            idx -= 10;
            seleccionarLinea(idx);
        }
    }

    /**
     * Negative indices skip the selection; the cell in column 1 of the row, spacing included, is
     * scrolled into view.
     */
    protected void seleccionarLinea(int idx) {
        if (idx >= 0) {
            tblEntidad.setRowSelectionInterval(idx, idx);
        }
        tblEntidad.scrollRectToVisible(tblEntidad.getCellRect(idx, 1, true));
    }

    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {
        doClose(RET_CANCEL);
    }

    private void doClose(int retStatus) {
        // The status is stored before hiding, because hiding ends the modal block and the caller
        // then reads getReturnStatus.
        returnStatus = retStatus;
        setVisible(false);
    }

    private void tblEntidadMouseClicked(MouseEvent evt) {
        mouseClicked(evt);
    }

    protected void mouseClicked(MouseEvent e) {
        // A click below the last row yields -1 and clears the selection instead of accepting.
        int curRow = tblEntidad.rowAtPoint(new Point(e.getX(), e.getY()));
        if (curRow == -1) {
            tblEntidad.clearSelection();
            return;
        }
        tblEntidad.getSelectionModel();

        // Only a left-button double-click on a row accepts; single clicks leave selection to the
        // table.
        if (SwingUtilities.isLeftMouseButton(e) && (e.getClickCount() == 2)) {
            System.out.println("Doble Clicked");

            doClose(RET_OK);
        }

    }

    /**
     * RET_OK after a double-click, RET_CANCEL after Cancelar or a window close.
     */
    public int getReturnStatus() {
        return returnStatus;
    }
}
