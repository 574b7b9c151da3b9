/*
 * Shows, in a modal dialog, the rows of the database view named "v_validar_" plus the entity's
 * name, read through ModeloTabla with the statement from Main.conexion. The constructor stores the
 * entity and then builds the toolbar, the titled scroll pane and the Cancel button before filling
 * the table, so the table's column widths can size the window. Toolbar buttons move the single
 * selected row through seleccionarLinea. Cancel hides the dialog with RET_CANCEL and a left
 * double-click on a row hides it with RET_OK; because the dialog is modal, the caller reads
 * getReturnStatus once setVisible returns.
 */
package wizard.view;

import ensamblador.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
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

public class VisualizadorWizard extends JDialog {

    private Entidad entidad;
    protected int anchoPanel;
    protected int altoPanel;
    /**
     * Lower and upper bounds, in pixels, applied to the summed column widths when
     * populatePanelDatos recomputes anchoPanel.
     */
    private int anchoMinimo = 400;
    private int anchoMaximo = 1000;
    private ModeloTabla modelo = new ModeloTabla();
    private Table tblEntidad = new Table();
    private JScrollPane panelDatos;
    private JButton btnCancelar;
    private JButton btnGoFirst;
    private JButton btnGoLast;
    private JButton btnGoNext;
    private JButton btnGoPrevious;
    private JButton btnPageUp;
    private JButton btnPageDown;
    /**
     * Starts as RET_CANCEL, so closing the window through its frame, which only disposes it, also
     * reports a cancel.
     */
    private int returnStatus = RET_CANCEL;
    /**
     * A return status code - returned if Cancel button has been pressed
     */
    public static final int RET_CANCEL = 0;
    /**
     * A return status code - returned if OK button has been pressed
     */
    public static final int RET_OK = 1;

    /**
     * Leaves entidad null and builds no components, so the dialog has no table or buttons.
     */
    public VisualizadorWizard() {
    }

    /**
     * Entidad must be non-null: its name is read for the title here and again in initComponents
     * and in the query.
     */
    public VisualizadorWizard(Entidad entidad) {
        this.entidad = entidad;
        this.setTitle("Visualizar errores en " + entidad.getNombre());
        initComponents();

    }

    /**
     * The dialog is modal, so showing it blocks the caller until doClose hides it or the window is
     * closed.
     */
    private void initComponents() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setModal(true);
        anchoPanel = 450;
        altoPanel = 500;

        panelDatos = crearPanelDatos();
        TitlePanel titleDatos = new TitlePanel(entidad.getNombre(), null, panelDatos, BorderFactory.createEmptyBorder(4, 4, 0, 4));
        JPanel panelSeleccion = new JPanel();
        panelSeleccion.setLayout(new BorderLayout());
        panelSeleccion.add(crearToolBar(), BorderLayout.NORTH);
        panelSeleccion.add(titleDatos, BorderLayout.CENTER);
        System.out.println("Antes de PanelBotones");
        panelSeleccion.add(crearPanelBotones(), BorderLayout.SOUTH);
        System.out.println("Antes de Populate");
        // Must run after crearPanelDatos, because it places the table in panelDatos, and before
        // setBounds, because it replaces anchoPanel with the measured table width.
        populatePanelDatos();
        System.out.println("Despues de Populate");
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(panelSeleccion, BorderLayout.CENTER);
        // Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Width is anchoPanel plus 16 and height altoPanel plus 140, centred with 150 pixels taken
        // off the screen height; on a 1920 by 1080 screen with anchoPanel 400 the bounds are x
        // 760, y 215, width 416, height 640.
        setBounds((screenSize.width - anchoPanel) / 2, (screenSize.height - 150 - altoPanel) / 2, anchoPanel + 16, altoPanel + 140);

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

    /**
     * Assigns the field as well as returning it; the viewport stays empty until populatePanelDatos
     * sets it.
     */
    private JScrollPane crearPanelDatos() {
        panelDatos = new JScrollPane();
        panelDatos.setAutoscrolls(true);
        return panelDatos;

    }

    /**
     * Table behaviour and the click listener are set up on every call, so calling this method
     * again attaches another mouse listener.
     */
    public void populatePanelDatos() {
        tblEntidad.setAutoCreateRowSorter(true);
        tblEntidad.setPopUpSelectorEnabled(true);
        tblEntidad.getPopUpSelector().setCaseSensitive(false);
        tblEntidad.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblEntidad.setAutoscrolls(true);
        tblEntidad.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblEntidadMouseClicked(evt);
            }
        });


        String query = "";
        // If reading the entity name throws, the exception is swallowed and query stays empty; it
        // is still passed to executeQuery.
        try {
            query = "select * from v_validar_" + entidad.getNombre();
        } catch (Exception e) {
        }

        /* Lleno el modelo */
        if (modelo.executeQuery(query, Main.conexion.getStatement())) {
            /* Despues de ejecutar el query recien tengo el detalle de las columnas */
            tblEntidad.setModel(modelo);
            // anchoPanel is rebuilt as the sum of every column's width from the model, then
            // clamped to 400..1000; widths 120, 80 and 0 sum to 200, raised to 400, while ten
            // columns of 150 sum to 1500, cut to 1000.
            anchoPanel = 0;
            for (int column = 0; column < modelo.getColumnCount(); column++) {
                int ancho = modelo.getAnchoColumna(column);
                // A width of zero hides the column by pinning both its minimum and maximum width
                // to zero; the column still exists in the model.
                if (ancho == 0) {
                    tblEntidad.getColumn(modelo.getColumnNames()[column]).setMinWidth(0);
                    tblEntidad.getColumn(modelo.getColumnNames()[column]).setMaxWidth(0);
                }
                tblEntidad.getColumn(modelo.getColumnNames()[column]).setPreferredWidth(ancho);
                anchoPanel += ancho;
            }
            if (anchoPanel < anchoMinimo) {
                anchoPanel = anchoMinimo;
            } else if (anchoPanel > anchoMaximo) {
                anchoPanel = anchoMaximo;
            }
        } else {
            // On a false result the model stays unattached, anchoPanel keeps the 450 set in
            // initComponents and the table stays empty.
            System.err.println("Error Visualizar Entidad");
        }
        // Starts with the last row selected and scrolled into view; with no rows idx is -1 and
        // nothing is selected.
        int idx = modelo.getRowCount()-1;
        if (idx >= 0) {
            seleccionarLinea(idx);
        }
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
        btnGoLast.setToolTipText("Ir al primero.");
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

        //Create the toolbar.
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

    /**
     * Implementation of all ToolBar Actions method
     * @param evt is passed by the ToolBar buttons action performed
     */
    protected void btnGoFirstActionPerformed(ActionEvent evt) {
        // Selects row 0 only when the model has at least one row.
        int idx = tblEntidad.getModel().getRowCount()-1;
        if (idx >= 0) {
            seleccionarLinea(0);
        }
    }

    protected void btnGoLastActionPerformed(ActionEvent evt) {
        // With an empty model idx is -1; seleccionarLinea then leaves the selection alone but
        // still scrolls to that index's cell rectangle.
        int idx = tblEntidad.getModel().getRowCount()-1;
        seleccionarLinea(idx);
    }

    protected void btnGoNextActionPerformed(ActionEvent evt) {
        // getSelectedRow is -1 when nothing is selected, so Next then selects row 0; on the last
        // row it does nothing.
        int idx = tblEntidad.getSelectedRow();
        if (idx < tblEntidad.getModel().getRowCount()-1) {
            idx++;
            seleccionarLinea(idx);
        }
    }

    protected void btnGoPreviousActionPerformed(ActionEvent evt) {
        // Stops at row 0; with no selection idx is -1 and nothing happens.
        int idx = tblEntidad.getSelectedRow();
        if (idx > 0) {
            idx--;
            seleccionarLinea(idx);
        }
    }

    protected void btnPageDownActionPerformed(ActionEvent evt) {
        // Jumps ten rows only while the target stays short of the last row: with 25 rows the test
        // is idx < 14, so row 13 moves to 23 and row 14 stays put.
        int idx = tblEntidad.getSelectedRow();
        if (idx < tblEntidad.getModel().getRowCount() - 11) {
            idx = idx + 10;
            seleccionarLinea(idx);
        }
    }

    protected void btnPageUpActionPerformed(ActionEvent evt) {
        // Jumps back ten rows only from row 11 or later, so the target is at least row 1; row 11
        // moves to 1 and row 10 stays put.
        int idx = tblEntidad.getSelectedRow();
        if (idx > 10) {
            idx = idx - 10;
            seleccionarLinea(idx);
        }
    }

    /**
     * Selects exactly one row and scrolls so the cell in column 1 of that row, spacing included,
     * becomes visible.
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

    /**
     * Only hides the dialog, which lets the caller's modal setVisible call return; the dialog is
     * not disposed here.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        this.setVisible(false);
    }

    private void tblEntidadMouseClicked(java.awt.event.MouseEvent evt) {
        mouseClicked(evt);
    }

    protected void mouseClicked(MouseEvent e) {
        // A click below the last row maps to -1, which clears the selection instead of keeping the
        // previous one.
        int curRow = tblEntidad.rowAtPoint(new Point(e.getX(), e.getY()));
        if (curRow == -1) {
            tblEntidad.clearSelection();
            return;
        }
        tblEntidad.getSelectionModel();
        // A left double-click on a row closes with RET_OK, so the caller can read the row the
        // click selected.
        if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
            System.out.println("Doble Clicked");
            doClose(RET_OK);
        }
    }

    /**
     * @return the return status of this dialog - one of RET_OK or RET_CANCEL
     */
    public int getReturnStatus() {
        return returnStatus;
    }
}
