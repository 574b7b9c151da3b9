package procedimientos.view;

import ensamblador.Main;

import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import procedimientos.model.Entidad;
import procedimientos.model.ModeloTabla;
import procedimientos.view.panel.TitlePanel;

/**
 * Permite la visualzación de los errores de datos de una entidad.
 * 
 * La entidad debe asignarse al crear la instancia <i> new VisualizadorGestion( entidad ) </i>.
 * 
 * Si la tabla tiene elementos se seleccionará el último.
 * 
 */
public class VisualizadorGestion extends JDialog {
    private Entidad entidad;
    protected int anchoPanel, altoPanel;
    /**
     * Bounds applied to the summed column widths in populatePanelDatos.
     */
    private int anchoMinimo = 400;
    private int anchoMaximo = 1000;
    private ModeloTabla modelo = new ModeloTabla( );
    private Table tblEntidad = new Table( );
    private JScrollPane panelDatos;

    private JButton btnCancelar; // Botón de finalización de la selección.
    private JButton btnGoFirst; // Seleccionar primera linea de la tabla.
    private JButton btnGoLast; // Seleccionar última linea de la tabla.
    private JButton btnGoNext; // Seleccionar siguiente linea de la tabla.
    private JButton btnGoPrevious; // Seleccionar linea anterior de la tabla.
    private JButton btnPageUp; // Retroceder 10 líneas en la tabla.
    private JButton btnPageDown; // Avanzar 10 líneas en la tabla.
    private int returnStatus;

    public static final int RET_CANCEL = 0; // Indica que se canceló la selección.
    public static final int RET_OK = 1; // Indica que se termino la selección.

    /**
     * Instanciar un visualizardor de errores.
     */
    public VisualizadorGestion() {
    }


    /**
     * Instanciar un visualizador de errores para una entidad.
     * 
     * @param entidad
     */
    public VisualizadorGestion( final Entidad entidad ) {
        this.entidad = entidad;
        // entidad must be non-null; its type name is used in the title, the header and the view
        // name.
        setTitle( "Visualizar errores en " + entidad.getTipoEntidad( ) );
        initComponents( );
    }


    /**
     * Inicializar componentes del visualizador.
     * 
     */
    private void initComponents() {
        setDefaultCloseOperation( DISPOSE_ON_CLOSE );
        setModal( true );
        anchoPanel = 450;
        altoPanel = 500;

        panelDatos = crearPanelDatos( );

        TitlePanel titleDatos = new TitlePanel( entidad.getTipoEntidad( ), null, panelDatos,
                javax.swing.BorderFactory.createEmptyBorder( 4, 4, 0, 4 ) ); // Titulo datos de entidad

        JPanel panelSeleccion = new JPanel( ); // Panel principal

        panelSeleccion.setLayout( new java.awt.BorderLayout( ) );

        panelSeleccion.add( crearToolBar( ), java.awt.BorderLayout.NORTH );
        panelSeleccion.add( titleDatos, java.awt.BorderLayout.CENTER );
        panelSeleccion.add( crearPanelBotones( ), java.awt.BorderLayout.SOUTH );

        // Must run after crearPanelDatos, since it places the table into panelDatos, and before
        // setBounds, which uses the anchoPanel it computes.
        populatePanelDatos( );

        getContentPane( ).setLayout( new java.awt.BorderLayout( ) );
        getContentPane( ).add( panelSeleccion, java.awt.BorderLayout.CENTER );

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit( ).getScreenSize( );
        // Centres the dialog from the computed width; with anchoPanel 400 on a 1920 screen the
        // left edge is 760 and the width 416.
        setBounds( ( screenSize.width - anchoPanel ) / 2, ( screenSize.height - ( altoPanel + 150 ) ) / 2,
                anchoPanel + 16, altoPanel + 140 );
    }


    /**
     * Crear panel de botones de operación.
     * 
     * @return JPanel conteniendo los botones.
     */
    private JPanel crearPanelBotones() {
        btnCancelar = new JButton( );
        btnCancelar.setIcon( new ImageIcon( getClass( ).getResource( "/Cancelar.png" ) ) );

        btnCancelar.setMnemonic( 'C' );
        btnCancelar.setText( "Cancelar" );
        btnCancelar.setActionCommand( "KV_ESCAPE" );
        btnCancelar.addActionListener( new java.awt.event.ActionListener( ) {

            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                btnSalirActionPerformed( evt );
            }
        } );

        JPanel panelBotones = new JPanel( );

        panelBotones.add( btnCancelar );

        return panelBotones;
    }


    /**
     * Crear panel donde se visualiza la tabla con los datos de la entidad.
     * 
     * @return JScrollPane.
     */
    private JScrollPane crearPanelDatos() {
        panelDatos = new JScrollPane( );
        panelDatos.setAutoscrolls( true );

        return panelDatos;
    }


    /**
     * Preparar tabla de datos de la entidad.
     */
    public void populatePanelDatos() {
        tblEntidad.setAutoCreateRowSorter( true );
        tblEntidad.setPopUpSelectorEnabled( true );
        tblEntidad.getPopUpSelector( ).setCaseSensitive( false );
        tblEntidad.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        tblEntidad.setAutoscrolls( true );
        tblEntidad.addMouseListener( new java.awt.event.MouseAdapter( ) {

            public void mouseClicked( java.awt.event.MouseEvent evt ) {
                tblEntidadMouseClicked( evt );
            }
        } );

        String query = ""; // Instrucción SQL.
        try {
            // The view name is built by appending the entity type, so the database needs one
            // v_validar_ view per entity type.
            query = "select * from v_validar_" + entidad.getTipoEntidad( );
        } catch (Exception e) {
        }


        if (modelo.executeQuery( query, Main.conexion.getStatement( ) )) {
            tblEntidad.setModel( modelo );
            // Restarts the width so it becomes the sum of the column widths reported by the model.
            anchoPanel = 0;
            for (int column = 0; column < modelo.getColumnCount( ); column++) // Asignar ancho permitido para cada
                                                                              // columna.
                {
                int ancho = modelo.getAnchoColumna( column );
                // A column whose width is zero is hidden by pinning both its minimum and maximum
                // width at zero.
                if (ancho == 0) {
                    tblEntidad.getColumn( modelo.getColumnNames( )[column] ).setMinWidth( 0 );
                    tblEntidad.getColumn( modelo.getColumnNames( )[column] ).setMaxWidth( 0 );
                }
                tblEntidad.getColumn( modelo.getColumnNames( )[column] ).setPreferredWidth( ancho );
                anchoPanel += ancho;
            }

            // Ajuste de dimensiones.
            if (anchoPanel < anchoMinimo) {
                anchoPanel = anchoMinimo;
            } else if (anchoPanel > anchoMaximo) {
                anchoPanel = anchoMaximo;
            }
        } else {
            System.err.println( "Error Visualizar Entidad" );
        }

        // On a failed query this relies on the model row count; with no rows idx is -1 and nothing
        // is selected.
        int idx = modelo.getRowCount( ) - 1;

        if (idx >= 0) {
            seleccionarLinea( idx );
        }

        panelDatos.setViewportView( tblEntidad );
    }


    /**
     * Crear la barra de opciones de movimiento por líneas.
     * 
     * @return Barra de movimientos.
     */
    private JToolBar crearToolBar() {
        System.out.println( "Crear ToolBar" );

        // VcrFirst
        btnGoFirst = new JButton( );
        btnGoFirst.setIcon( new javax.swing.ImageIcon( getClass( ).getResource( "/VcrFirst.gif" ) ) );

        btnGoFirst.setToolTipText( "Ir al primero." );
        btnGoFirst.addActionListener( new java.awt.event.ActionListener( ) {

            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                btnGoFirstActionPerformed( evt );
            }
        } );

        // VcrLast
        btnGoLast = new javax.swing.JButton( );
        btnGoLast.setIcon( new ImageIcon( getClass( ).getResource( "/VcrLast.gif" ) ) );

        btnGoLast.setToolTipText( "Ir al ultimo." );
        btnGoLast.addActionListener( new java.awt.event.ActionListener( ) {

            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                btnGoLastActionPerformed( evt );
            }
        } );

        // VcrNext
        btnGoNext = new javax.swing.JButton( );
        btnGoNext.setIcon( new ImageIcon( getClass( ).getResource( "/VcrNext.gif" ) ) );

        btnGoNext.setToolTipText( "Ir al proximo." );
        btnGoNext.addActionListener( new java.awt.event.ActionListener( ) {

            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                btnGoNextActionPerformed( evt );
            }
        } );

        // VcrPrevious
        btnGoPrevious = new javax.swing.JButton( );
        btnGoPrevious.setIcon( new ImageIcon( getClass( ).getResource( "/VcrPrevious.gif" ) ) );

        btnGoPrevious.setToolTipText( "Ir al anterior." );
        btnGoPrevious.addActionListener( new java.awt.event.ActionListener( ) {

            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                btnGoPreviousActionPerformed( evt );
            }
        } );

        // VcrPageDown
        btnPageDown = new javax.swing.JButton( );
        btnPageDown.setIcon( new ImageIcon( getClass( ).getResource( "/VcrPageDown.gif" ) ) );

        btnPageDown.setToolTipText( "Avanzar pagina." );
        btnPageDown.addActionListener( new java.awt.event.ActionListener( ) {

            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                btnPageDownActionPerformed( evt );
            }
        } );

        // VcrPageUp
        btnPageUp = new javax.swing.JButton( );
        btnPageUp.setIcon( new ImageIcon( getClass( ).getResource( "/VcrPageUp.gif" ) ) );

        btnPageUp.setToolTipText( "Retroceder pagina." );
        btnPageUp.addActionListener( new java.awt.event.ActionListener( ) {

            public void actionPerformed( java.awt.event.ActionEvent evt ) {
                btnPageUpActionPerformed( evt );
            }
        } );

        // Barra completa de botones.
        JToolBar btnToolBar; // Barra de botones para recorrido de los datos de la tabla.

        btnToolBar = new JToolBar( );

        btnToolBar.addSeparator( );

        btnToolBar.add( btnGoFirst );
        btnToolBar.add( btnPageUp );
        btnToolBar.add( btnGoPrevious );
        btnToolBar.add( btnGoNext );
        btnToolBar.add( btnPageDown );
        btnToolBar.add( btnGoLast );

        return btnToolBar;
    }


    /**
     * Ir al elemento inicial de las tabla.
     * 
     * @param evt
     *        Evento.
     */
    protected void btnGoFirstActionPerformed( java.awt.event.ActionEvent evt ) {
        // idx only serves as a test that there is at least one row before selecting row 0.
        int idx = tblEntidad.getModel( ).getRowCount( ) - 1;
        if (idx >= 0) {
            seleccionarLinea( 0 );
        }
    }


    /**
     * Seleccionar el último elemento en la tabla.
     * 
     * @param evt
     *        Evento.
     */
    protected void btnGoLastActionPerformed( java.awt.event.ActionEvent evt ) {
        // With an empty table idx is -1; seleccionarLinea skips the selection but still scrolls.
        int idx = tblEntidad.getModel( ).getRowCount( ) - 1;
        seleccionarLinea( idx );
    }


    /**
     * Seleccionar el siguiente elemento en la tabla.
     * 
     * @param evt
     *        Evento.
     */
    protected void btnGoNextActionPerformed( java.awt.event.ActionEvent evt ) {
        // getSelectedRow gives -1 when nothing is selected, so the first press selects row 0.
        int idx = tblEntidad.getSelectedRow( );

        if ( idx < tblEntidad.getModel( ).getRowCount( ) - 1 ) // Existe linea.
            {
            idx++;
            seleccionarLinea( idx );
        }
    }


    /**
     * Seleccionar el elemento anterior en la tabla.
     * 
     * @param evt
     *        Evento.
     */
    protected void btnGoPreviousActionPerformed( java.awt.event.ActionEvent evt ) {
        int idx = tblEntidad.getSelectedRow( );
        if (idx > 0) {
            idx--;
            seleccionarLinea( idx );
        }
    }


    /**
     * Recibe el evento de desplazamiento 10 registros abajo.
     * 
     * @param evt
     *        Evento.
     */
    protected void btnPageDownActionPerformed( java.awt.event.ActionEvent evt ) {
        int idx = tblEntidad.getSelectedRow( );
        // Moves only when idx plus 10 stays below the last index; with 25 rows this allows indices
        // up to 13, landing on 23.
        if ( idx < tblEntidad.getModel( ).getRowCount( ) - 11 ) {
            idx += 10;
            seleccionarLinea( idx );
        }
    }


    /**
     * Recibe el evento de desplazamiento de 10 registros arriba.
     * 
     * @param evt
     *        Evento.
     */
    protected void btnPageUpActionPerformed( java.awt.event.ActionEvent evt ) {
        int idx = tblEntidad.getSelectedRow( );
        // Moves only from row 11 onward, so indices 1 to 10 stay where they are rather than going
        // to 0.
        if (idx > 10) {
            idx -= 10;
            seleccionarLinea( idx );
        }
    }


    /**
     * Seleccionar una linea en la tabla de entidades y desplazarla a la vista.
     * 
     * @param idx
     *        Índice correspondiente a la entidad en la tabla.
     */
    protected void seleccionarLinea( int idx ) {
        // The selection is guarded against negative indices, but scrolling still runs; getCellRect
        // on an invalid row gives an empty rectangle.
        if (idx >= 0) {
            tblEntidad.setRowSelectionInterval( idx, idx );
        }

        tblEntidad.scrollRectToVisible( tblEntidad.getCellRect( idx, 1, true ) );
    }


    private void btnSalirActionPerformed( java.awt.event.ActionEvent evt ) {
        doClose( RET_CANCEL );
    }


    /**
     * Finalizar el panel de acuerdo a la operación.
     * 
     * @param retStatus
     *        Operación: aceptada o cancelada.
     */
    private void doClose( int retStatus ) {
        returnStatus = retStatus;
        // Hides the dialog without disposing it, so the caller can still read getReturnStatus
        // after a modal show returns.
        setVisible( false );
    }


    /**
     * Atender el click sobre la tabla de entidades.
     * 
     * @param evt
     *        Evento.
     */
    private void tblEntidadMouseClicked( java.awt.event.MouseEvent evt ) {
        mouseClicked( evt );
    }


    /**
     * Limpiar la selección si el click cae fuera de las lineas; con doble click izquierdo se cierra aceptando.
     * 
     * @param e
     *        Evento.
     */
    protected void mouseClicked( java.awt.event.MouseEvent e ) {
        int curRow = tblEntidad.rowAtPoint( new Point( e.getX( ), e.getY( ) ) );

        // A click below the last row clears the selection and is not treated as acceptance.
        if (curRow == -1) {
            tblEntidad.clearSelection( );
            return;
        }

        tblEntidad.getSelectionModel( );


        if (SwingUtilities.isLeftMouseButton( e )) {
            // Only a left double click on a row closes with RET_OK; the Cancelar button is the
            // only path to RET_CANCEL.
            if (e.getClickCount( ) == 2) {
                doClose( RET_OK );
            }
        }
    }


    /**
     * Stays RET_CANCEL (0) when the window is closed from its frame, since that path never calls
     * doClose.
     */
    public int getReturnStatus() {
        return returnStatus;
    }
}
