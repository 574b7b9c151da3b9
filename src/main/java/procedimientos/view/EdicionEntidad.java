/*
 * Builds the modal dialog in which one record of the controller's entity is entered or edited, and
 * reports how it was left through getReturnStatus. The constructor attaches the dialog to the
 * procedure's frame and calls initComponents. That method picks the edit panel from the
 * controller's metadata, wraps it in a scroll pane under a title panel and adds the Aceptar and
 * Cancelar buttons. Every exit goes through doClose, which stores RET_OK or RET_CANCEL and only
 * hides the dialog. Because the dialog is modal, the caller's setVisible(true) returns at that
 * point, and the caller can then read the status and getCampos.
 */
package procedimientos.view;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import procedimientos.controller.ControladorEdicion;
import procedimientos.view.panel.PanelEntidad;
import procedimientos.view.panel.PanelInvoice;
import procedimientos.view.panel.TitlePanel;

/** Clase para la Interfase de Ingreso de Registros */
public class EdicionEntidad extends javax.swing.JDialog 
{
    //** Variables Globales */
    private VistaEdicion vista;
    /**
     * Value of the DEBIL metadata entry, which is passed to the edit panel; it stays empty when
     * that entry is missing or cannot be read.
     */
    private String debil = "";
    private PanelEntidad panel;
    /**
     * Input components taken from the chosen panel; doClose requires at least two of them because
     * it moves focus to index 1.
     */
    private JComponent[] campos;
    //** Cuadro Dialogo */
    private int returnStatus;
    private int altoPanel;
    private int anchoPanel = 520;
    /**
     * Starts false; when it is true and the controller is not weak, accepting first asks whether
     * to issue a receipt.
     */
    private boolean facturacion = false;
    private JButton btnAceptar;
    private JButton btnCancelar;
    //** Constantes de Control */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    
    /** Constructor de la Clase */
    public EdicionEntidad() {}
    /**
     * The controller must supply a procedure with a frame; the dialog is modal to that frame, so
     * showing it blocks the caller until doClose hides it.
     */
    public EdicionEntidad(VistaEdicion vista)
    {
        super(vista.getControlador().getProcedimiento().getFrame(),true);
        this.vista = vista;
        initComponents();
    }
    
    /** Metodo Acceso al Controlador de la Vista */
    public ControladorEdicion getControlador(){return (ControladorEdicion) vista.getControlador();}
    /** Metodo de Acceso a la Vista */
    public VistaEdicion getVista(){return vista;}
    
    /** Generar los Componentes de la Interfase */
    private void initComponents()
    {
        // Deterinar Estructura
        try {debil = getControlador().getMetadatos().get("DEBIL").toString();} catch(Exception e){}
        // asignar Panel de Edicion
        if(!vista.isDebil())
        {
            // Views that are not weak use PanelInvoice when the metadata holds an INVOICE entry.
            // When the entry is absent, toString on the null lookup throws and the catch builds a
            // plain PanelEntidad; the same fallback covers any exception thrown while PanelInvoice
            // is being built.
            try {
                // generar panel con funcion tributaria
                getControlador().getMetadatos().get("INVOICE").toString();
                panel = new PanelInvoice(this,debil);
            }catch(Exception e){
                //generar panel edicion asignado por defecto
                panel = new PanelEntidad(this,debil);
            }
        }
        else
        {
            // Weak views always get the plain panel, whatever the metadata holds.
            panel = new PanelEntidad(this,debil);
        }
        // Fields and sizes are read only after the panel is built, so they belong to whichever
        // panel type was chosen.
        campos = panel.getCampos();
        anchoPanel = panel.getAnchoPanel();
        altoPanel = panel.getAltoPanel();
        // crear Scroll para el panel de edicion
        JScrollPane scroll = new JScrollPane();
        scroll.setAutoscrolls(true);
        scroll.setViewportView(panel);
        // crear Panel del Titulo
        TitlePanel titlePanel = new TitlePanel(getControlador().getModelo().getEntidad().getTipoEntidad(),
                null, scroll, BorderFactory.createEmptyBorder(4, 4, 0, 4));
        //**  propiedades E S T A N D A R  */
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setLocationByPlatform(true);
        // With DO_NOTHING_ON_CLOSE the close button in the window frame does nothing, so the
        // dialog is left only through the buttons or keys that reach doClose; windowClosed fires
        // only if the dialog is disposed, and it then records RET_CANCEL.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                formKeyPressed(evt);
            }
        });
        // A second key listener on the dialog sends every key press to btnCancelarKeyPressed as
        // well, so Enter as well as Escape, pressed while the dialog itself has focus, closes it
        // with RET_CANCEL.
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnCancelarKeyPressed(evt);
            }
        });
        //** asignar distribucion o plano de atributos en el formulario */
        getContentPane().setLayout(new java.awt.BorderLayout());
        getContentPane().add(titlePanel,java.awt.BorderLayout.CENTER);
        getContentPane().add(crearPanelBotones(),java.awt.BorderLayout.SOUTH);
        Toolkit.getDefaultToolkit().getScreenSize();
        // pack sizes the dialog from the preferred sizes of the title panel and the button row,
        // not from anchoPanel or altoPanel.
        pack();
    }
    
    /** Generar Panel para los Botones de la Interfase */
    private JPanel crearPanelBotones()
    {
        /** crear Boton Aceptar */
        btnAceptar = Boton.getButton("/Aceptar.png", "Aceptar", "Aceptar Registro", null, null);
        btnAceptar.setMnemonic('A');
        btnAceptar.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                btnAceptarActionPerformed(evt);
            }
        });
        // Enter pressed while Aceptar has focus runs confirmarSalida, as a click does.
        btnAceptar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnAceptarKeyPressed(evt);
            }
        });
        /** Crear Boton Cancelar */
        btnCancelar = Boton.getButton("/Cancelar.png","Cancelar","Cancelar Registro",null,null);
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        btnCancelar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                btnCancelarKeyPressed(evt);
            }
        });
        /** crear panel y anexar Botones */
        JPanel panelBotones = new JPanel();
        panelBotones.add(btnAceptar);
        panelBotones.add(btnCancelar);
        return (panelBotones);
    }

    /* Escuchador de eventos btnCancelarKeyPressed(java.awt.event.KeyEvent evt) */
    private void btnCancelarKeyPressed(java.awt.event.KeyEvent evt){
        // Enter or Escape on Cancelar closes with RET_CANCEL without setting the panel's semaforo,
        // unlike a click on the button.
        if(evt.getKeyCode()==KeyEvent.VK_ENTER || evt.getKeyCode()==KeyEvent.VK_ESCAPE)
            doClose(RET_CANCEL);
    }
    /* Escuchador de evento btnAceptaKeyPressed */
    private void btnAceptarKeyPressed(java.awt.event.KeyEvent evt)
    {
        // Only Enter accepts here; Space already runs the button's action.
        if(evt.getKeyCode()==KeyEvent.VK_ENTER)
            confirmarSalida();
    }
    /* Escuchador de Evento formKeyPressed(java.awt.event.KeyEvent evt) */
    private void formKeyPressed(java.awt.event.KeyEvent evt)
    {
        if(evt.getKeyCode()==KeyEvent.VK_ESCAPE)
            doClose(RET_CANCEL);
    }
    /* Escuchador de evento formWindowClosed(java.awt.event.WindowEvent evt) */
    private void formWindowClosed(java.awt.event.WindowEvent evt){
        doClose(RET_CANCEL);
    }
    /* Escuchador de Evento btnCancelarActionPerformed(java.awt.event.ActionEvent evt) */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt){
        // A click raises the edit panel's semaforo flag before hiding the dialog; cancelling by
        // key or by window close skips this step.
        getPanelEdicion().setSemaforo(true);
        doClose(RET_CANCEL);
    }
    /* Escuchador de Evento btnAceptarActionPerformed(java.awt.event.ActionEvent evt) */
    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt){
        confirmarSalida();
    }
    /* Validacion formulario */
    private void confirmarSalida()
    {
        // Starts at 0, which equals JOptionPane.YES_OPTION, so without the receipt question the
        // record goes straight to acceptance; answering No (1) or closing the question (-1) leaves
        // the dialog open.
        int option=JOptionPane.YES_OPTION;
        /* Confirmar Salida */
        if(facturacion && !getControlador().isDebil())
            option = JOptionPane.showConfirmDialog(this,"Emite Comprobante ?"," ",JOptionPane.YES_NO_OPTION);
        // aceptar Registro
        if(option==JOptionPane.YES_OPTION)
        {
            // The controller's aceptar runs before validarFormulario, and the dialog closes with
            // RET_OK only when validation returns true; otherwise it stays open and the status is
            // unchanged.
            getControlador().aceptar();
            if(getControlador().validarFormulario())
                doClose(RET_OK);
        }
    }        
    /** Salir de la Interfase */
    private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        // Focus is requested for the second field before the dialog is hidden; with fewer than two
        // fields this throws ArrayIndexOutOfBoundsException after the status has been set, and the
        // dialog stays visible.
        getCampos()[1].requestFocusInWindow();
        setVisible(false);
    }
    
    /** Acceso al Boton Aceptar */
    public JButton getBtnAceptar(){return btnAceptar;}
    /** Acceso al Panel de Edicion */
    public PanelEntidad getPanelEdicion(){return panel;}
    /** Metodo Acceso Status de la interfase */
    public int getReturnStatus(){return returnStatus;}
    /** Metodo de acceso campos de atributos */
    public JComponent[] getCampos(){return campos;}

}
