/*
 * Shows a dialog that edits several attributes of one entity at once. The comma-separated
 * MULTIPLES metadata entry names the attributes, and PanelEditorMultiple builds one input and one
 * check box per name, each at the same index as its name. visualizar fills the inputs from the
 * entity. On Aceptar or Procesar, aceptar copies back only the checked fields, and
 * validarFormulario checks the stored values by attribute type before doClose records the status.
 * The caller reads getReturnStatus after the dialog is hidden and distinguishes RET_OK,
 * RET_CANCEL, RET_SALIR and RET_PROCESAR.
 */
package procedimientos.view;

import com.toedter.calendar.JDateChooser;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import libreria.Funciones;
import libreria.Validaciones;

import procedimientos.Gestion;
import procedimientos.controller.ControladorGestion;
import procedimientos.model.Entidad;
import procedimientos.view.panel.PanelEditorMultiple;
import procedimientos.view.panel.TitlePanel;

/** Clase para la Interfase de Ingreso de Consultas */
public class EditorMultiple extends JDialog
{
    /** Variables Globales */
    private ControladorGestion gestion;
    private PanelEditorMultiple panel;
    private JComponent[] campos;
    private Entidad entidad;
    /** Dialogo de Salida */
    private int returnStatus;
    private int altoPanel;
    private int anchoPanel = 520;
    /**
     * Attribute names from MULTIPLES; when the entry is missing the array stays empty, and
     * aceptar, visualizar and validarFormulario then do nothing.
     */
    private String[] multiples = {};
    
    /** Constantes de Control */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    /**
     * RET_SALIR and RET_PROCESAR extend the usual OK and cancel codes, so the caller can tell
     * leaving apart from cancelling and processing apart from plain acceptance.
     */
    public static final int RET_SALIR = 2;
    public static final int RET_PROCESAR = 3;
    
    /** Constructor de la Clase */
    public EditorMultiple()
    {
    }
    
    /**
     * The entity is edited in place, because aceptar writes into it directly. Values written
     * before a failed validation stay in the entity even if the dialog is then cancelled.
     */
    public EditorMultiple(Entidad entidad, ControladorGestion gestion, boolean modal)
    {
        super(((Gestion)gestion.getProcedimiento()).getFrame(), modal);
        this.gestion = gestion;
        this.entidad = entidad;
        // Reading MULTIPLES and building the components share one try block, so a missing entry,
        // or any exception while building, leaves the dialog without content and the error
        // unreported.
        try {
           multiples = gestion.getMetadatos().get("MULTIPLES").toString().split(",");
           initComponents();
        }catch(Exception e){}
    }
    
    /** Metodo Acceso al Controlador de la Vista */
    public ControladorGestion getGestion(){ return gestion;}
    
    /** Generar los Componentes de la Interfase */
    private void initComponents()
    {
        // Inicializar Componentes
        // Asignar panel de Edición Multiple
        panel = new PanelEditorMultiple(entidad, getGestion().getMetadatos());
        // The fields and sizes are read only after crearPanelAtributos has run on the new panel.
        panel.crearPanelAtributos();
        campos = panel.getCampos();
        anchoPanel = panel.getAnchoPanel();
        altoPanel = panel.getAltoPanel();
        // crear Panel del Titulo
        TitlePanel titlePanel = new TitlePanel(entidad.getTipoEntidad(), null, panel,
                                               BorderFactory.createEmptyBorder(4, 4, 0, 4));
        //**  propiedades  E S T A N D A R  */
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setLocationByPlatform(true);
        // With DISPOSE_ON_CLOSE the frame's close button disposes the dialog, and windowClosed
        // then records RET_CANCEL.
        addWindowListener(new java.awt.event.WindowAdapter(){
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        addKeyListener(new java.awt.event.KeyAdapter(){
            public void keyPressed(java.awt.event.KeyEvent evt){
                formKeyPressed(evt);
            }
        });
        getContentPane().setLayout(new java.awt.BorderLayout());
        getContentPane().add(titlePanel,java.awt.BorderLayout.CENTER);
        getContentPane().add(crearPanelBotones(),java.awt.BorderLayout.SOUTH);
        //** asignar los Componentes del Formulario */
        Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog from the panel's size plus room for the title and the buttons. For a
        // 1366×768 screen and a 520×300 panel this gives x = (1366 − 520) / 2 = 423, y = (768 −
        // 450) / 2 = 159, width 536 and height 440.
        setBounds((screenSize.width-anchoPanel)/2, 
               (screenSize.height-(altoPanel+150))/2, 
               anchoPanel+16,
               altoPanel+140);
    }

    /** Generar Panel para los Botones de la Interfase */
    private JPanel crearPanelBotones()
    {
        //** crear Botones */
        JButton btnAceptar = Boton.getButton("/Aceptar.png","Aceptar","Aceptar Formulario.",null,null);
        btnAceptar.setMnemonic('A');
        btnAceptar.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                btnAceptarActionPerformed(evt);
            }
        });
        btnAceptar.addKeyListener(new java.awt.event.KeyAdapter(){
            public void keyPressed(java.awt.event.KeyEvent evt){
                btnAceptarKeyPressed(evt);
            }
        });
        JButton btnCancelar = Boton.getButton("/Cancelar.png","Cancelar","Cancelar Formulario.",null,null);
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                btnCancelarActionPerformed(evt);
            }
        });
        btnCancelar.addKeyListener(new java.awt.event.KeyAdapter(){
            public void keyPressed(java.awt.event.KeyEvent evt){
                btnCancelarKeyPressed(evt);
            }
        });
        // Procesar takes the same accept-and-validate path as Aceptar but closes with
        // RET_PROCESAR.
        JButton btnProcesar = Boton.getButton("/Inicio.gif","Procesar","Procesar Formulario.",null,null);
        btnProcesar.setMnemonic('P');
        btnProcesar.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                btnProcesarActionPerformed(evt);
            }
        });
        btnProcesar.addKeyListener(new java.awt.event.KeyAdapter(){
            public void keyPressed(java.awt.event.KeyEvent evt){
                btnProcesarKeyPressed(evt);
            }
        });
        JButton btnSalir = Boton.getButton("/Salir.png","Salir","Salir de Formulario.",null,null);
        btnSalir.setMnemonic('S');
        btnSalir.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                btnSalirActionPerformed(evt);
            }
        });
        btnSalir.addKeyListener(new java.awt.event.KeyAdapter(){
            public void keyPressed(java.awt.event.KeyEvent evt){
                btnSalirKeyPressed(evt);
            }
        });
        //**  anexar panel con los Botones */
        JPanel panelBotones = new JPanel();
        panelBotones.add(btnAceptar);
        panelBotones.add(btnCancelar);
        panelBotones.add(btnProcesar);
        panelBotones.add(btnSalir);
        return (panelBotones);
    }
    
    /* Escuchador de Evento de Tecla btnCancelarKeyPressed(java.awt.event.KeyEvent evt)*/
    private void btnCancelarKeyPressed(java.awt.event.KeyEvent evt){
        // Only Escape is handled: on Cancelar it returns RET_CANCEL and on Salir it returns
        // RET_SALIR.
        if(evt.getKeyCode()==KeyEvent.VK_ESCAPE)
            doClose(RET_CANCEL);
    }
    /* Escuchador de Evento de Tecla btnSalirKeyPressed(java.awt.event.KeyEvent evt)*/
    private void btnSalirKeyPressed(java.awt.event.KeyEvent evt){
        if(evt.getKeyCode()==KeyEvent.VK_ESCAPE)
            doClose(RET_SALIR);
    }
    /* Escuchador de Evento de Tecla btnAceptarKeyPressed(java.awt.event.KeyEvent evt */
    private void btnAceptarKeyPressed(java.awt.event.KeyEvent evt){
        // Enter on Aceptar or Procesar takes the same accept-and-validate path as a click.
        if(evt.getKeyCode()==KeyEvent.VK_ENTER)
            btnAceptarActionPerformed(null);
    }
    /* btnProcesarKeyPressed(java.awt.event.KeyEvent evt) */
    private void btnProcesarKeyPressed(java.awt.event.KeyEvent evt){
        if(evt.getKeyCode()==KeyEvent.VK_ENTER)
            btnProcesarActionPerformed(null);
    }
    /* Escuchador de Evento de Tecla formKeyPressed(java.awt.event.KeyEvent evt) */
    private void formKeyPressed(java.awt.event.KeyEvent evt)
    {
        // Enter on the dialog itself accepts it as Aceptar does; Escape cancels it.
        if(evt.getKeyCode()==KeyEvent.VK_ENTER)
            btnAceptarActionPerformed(null);
        if(evt.getKeyCode()==KeyEvent.VK_ESCAPE)
            doClose(RET_CANCEL);
    }

    /** Acceso al Panel de Atributos localmente definido */
    public PanelEditorMultiple getPanelEdicion(){return panel;}
    /** Acceso a la bandera de control de salida */
    public int getReturnStatus(){return returnStatus;}
    /** Acceso bandera de control de campos tipo flag */
    public JComponent[] getBanderas(){ return getPanelEdicion().getBanderas();}
    /** Acceso objeto metadato factor de conversión */
    public JComponent[] getFactores(){ return getPanelEdicion().getFactores();}
    
    /* Cerrar Ventana del Interface formWindowClosed(java.awt.event.WindowEvent evt)*/
    private void formWindowClosed(java.awt.event.WindowEvent evt){
        doClose(RET_CANCEL);
    }
    /* Cerrar Interfase btnCancelarActionPerformed(java.awt.event.ActionEvent evt) */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        doClose(RET_CANCEL);
    }
    /* Cerrar Interfase btnSalirActionPerformed(java.awt.event.ActionEvent evt) */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {
        doClose(RET_SALIR);
    }
    /* Escuchador de Evento btnAceptaPerformed(java.awt.event.ActionEvent evt) */
    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {
        // aceptar must run first because validarFormulario reads the values back from the entity,
        // not from the fields; when validation fails the dialog stays open.
        aceptar();
        if(validarFormulario())
            doClose(RET_OK);
    }
    /* Escuchador de Evento btnProcesarActionPerformed(java.awt.event.ActionEvent evt) */
    private void btnProcesarActionPerformed(java.awt.event.ActionEvent evt){
        aceptar();
        if(validarFormulario())
            doClose(RET_PROCESAR);
    }
    /** metodo de VALIDACION */
    private boolean validarFormulario()
    {
        boolean opcion = true;
        // It stops at the first invalid value, and returns true when every value passes.
        for(int i=0;i<multiples.length;i++)
        {
            String valor = entidad.getValorAtributo(multiples[i]);
            // The type code is found by attribute name, then by attribute number, and parsed as an
            // int; a code that is not a number throws NumberFormatException out of the click
            // handler.
            int type = Integer.parseInt(entidad.getTipoAtributo(entidad.getNroAtributo(multiples[i])));
            switch(type)
            {
                case Types.TINYINT:
                case Types.BIGINT:
                case Types.INTEGER: //** Enteros */
                case Types.SMALLINT:
                    // An empty integer or decimal value is validated as "0", so blank numeric
                    // fields pass.
                    if(valor.length()==0) valor = "0";
                    opcion = Validaciones.validarEntero(valor.trim());
                break;
                case Types.CHAR: //** Caracteres */
                case Types.LONGVARCHAR:
                case Types.VARCHAR:
                    opcion = Validaciones.validarString(valor);
                break;
                case Types.NUMERIC: //** Numeros Decimales */
                case Types.DECIMAL:
                case Types.FLOAT:
                case Types.DOUBLE:
                    if(valor.length()==0) valor = "0";
                    // Decimal text is trimmed and passed through Funciones.eliminarComa before it
                    // is validated, while character values and unknown codes are validated
                    // untrimmed.
                    opcion = Validaciones.validarNumerico(Funciones.eliminarComa(valor.trim()));
                break;
                // Dates are validated as trimmed text, with no default for an empty value.
                case Types.DATE: //** Fecha */
                    opcion = Validaciones.validarFecha(valor.trim());
                break;
                default:
                    opcion = Validaciones.validarString(valor);
            }              
            if(!opcion) return (opcion);
        }
        return (opcion);
    }
    /** Aceptar Datos del Formulario */
    private void aceptar()
    {
        for(int i=0;i<multiples.length;i++)
        {
            // getBanderas, campos and multiples must match in order and length, because one index
            // addresses all three; a field whose box is not selected leaves the entity's current
            // value unchanged.
            if(((JCheckBox)getBanderas()[i]).isSelected())
            {
                int type = Integer.parseInt(entidad.getTipoAtributo(entidad.getNroAtributo(multiples[i])));
                if(type==Types.DATE)
                {
                    // Date fields are written back as text in the chooser's own date format
                    // string, and other types take the raw, untrimmed text; the casts assume type
                    // 91 fields are JDateChooser and all others JTextField.
                    Date fecha = ((JDateChooser) campos[i]).getDate();
                    String formato = ((JDateChooser) campos[i]).getDateFormatString();
                    SimpleDateFormat formatter = new SimpleDateFormat(formato);
                    // A cleared chooser holds no date: the value is left empty.
                    entidad.setValorAtributo(multiples[i],fecha == null ? "" : formatter.format(fecha));
                }
                else
                {
                    entidad.setValorAtributo(multiples[i],((JTextField) campos[i]).getText());
                }
            }
        }
    }
    /** Cargar Datos a los Campos */
    public void visualizar()
    {
        // Every listed attribute is shown, whether its box is checked or not, and text values are
        // trimmed before display.
        for(int i=0;i<multiples.length;i++)
        {
            int type = Integer.parseInt(entidad.getTipoAtributo(entidad.getNroAtributo(multiples[i])));
            if(type==Types.DATE)
            {
                String fecha = entidad.getValorAtributo(multiples[i]);
                // An empty stored date shows today's date; a non-empty one must be in the
                // yyyy-[m]m-[d]d form that java.sql.Date.valueOf accepts, or
                // IllegalArgumentException is thrown.
                if(fecha.length()==0) 
                    ((JDateChooser) campos[i]).setDate(new Date());
                else
                    ((JDateChooser) campos[i]).setDate(java.sql.Date.valueOf(fecha));
            }
            else
                ((JTextField) campos[i]).setText(entidad.getValorAtributo(multiples[i]).trim());
        }
    }
    /** Salir de la Interfase */
    private void doClose(int retStatus)
    {
        // Only hides the dialog, so its components keep their values; for a modal dialog the
        // caller's setVisible(true) returns here.
        returnStatus = retStatus;
        this.setVisible(false);
    }
}
