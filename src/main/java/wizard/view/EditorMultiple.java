/*
 * Edits the entity attributes named in the comma-separated MULTIPLES metadata, each shown as a
 * field next to a flag component from the panel. multiples, campos and the flags are used as
 * parallel arrays by index. visualizar copies the entity's stored values into the fields. Accept
 * and Process both copy the flagged fields into the entity, validate every listed attribute, and
 * close with RET_OK or RET_PROCESAR when all pass. Cancel, Escape and window-closed close with
 * RET_CANCEL, Exit closes with RET_SALIR, and the caller reads getReturnStatus afterwards.
 */
package wizard.view;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

import libreria.Funciones;
import libreria.Validaciones;

import wizard.controller.ControladorGestion;
import wizard.model.Entidad;
import wizard.view.panel.PanelEditorMultiple;
import wizard.view.panel.TitlePanel;

public class EditorMultiple extends JDialog {
/**
 * Supplies the owner frame and the metadata that defines both MULTIPLES and the panel.
 */
private ControladorGestion gestion;
    private PanelEditorMultiple panel;
    private JComponent[] campos;
    private Entidad entidad;
    private int returnStatus;
    private int altoPanel;
    private int anchoPanel = 520;
    /**
     * Empty by default, so every loop below does nothing when MULTIPLES is missing.
     */
    private String[] multiples=new String[0];
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    public static final int RET_SALIR = 2;
    public static final int RET_PROCESAR = 3;

    public EditorMultiple() {
    }

    public EditorMultiple(Entidad entidad,ControladorGestion gestion,boolean modal) {
        // When modal is false, setVisible(true) returns at once, before any button has stored a
        // status.
        super(gestion.getProcedimiento().getFrame(), modal);
        this.gestion = gestion;
        this.entidad=entidad;

        // Without MULTIPLES the dialog has no attributes; an error while building it reaches the
        // caller.
        try{
          // Example: "A,B" becomes {"A","B"}. The items are not trimmed, so "A, B" yields " B".
          multiples = gestion.getMetadatos().get("MULTIPLES").toString().split(",");
        }catch(Exception e){}
        initComponents();
    }

    public ControladorGestion getGestion() {
        return gestion;
    }
   

    private void initComponents() {
        // crearPanelAtributos must run before getCampos and the size getters, because it builds
        // the fields they return.
        panel = new PanelEditorMultiple(entidad,this.getGestion().getMetadatos());
        panel.crearPanelAtributos();
        campos = panel.getCampos();
        anchoPanel = panel.getAnchoPanel();
        altoPanel = panel.getAltoPanel();
        TitlePanel titlePanel = new TitlePanel(
                entidad.getNombre(),
                null,
                panel,
                BorderFactory.createEmptyBorder(4, 4, 0, 4));

        // With DISPOSE_ON_CLOSE, the title-bar close disposes the dialog. That fires windowClosed,
        // which stores RET_CANCEL.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setLocationByPlatform(true);
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        // This is the dialog's only key listener. Enter accepts the dialog and Escape cancels it.
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
        });
        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(titlePanel, BorderLayout.CENTER);

        getContentPane().add(crearPanelBotones(), BorderLayout.SOUTH);
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        // Same geometry as the entity dialog: centred from the panel size, with 16 pixels added to
        // the width and 140 to the height.
        setBounds((dimension.width - anchoPanel) / 2,
                (dimension.height - (altoPanel + 150)) / 2,
                anchoPanel + 16,
                altoPanel + 140);

    }

    private JPanel crearPanelBotones() {

        // The buttons are local variables and no getters expose them, so their enabled state is
        // fixed here.
        JButton btnAceptar = Boton.getButton("/Aceptar.png", "Aceptar", "Aceptar Formulario.", null, null);
        btnAceptar.setMnemonic('A');
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        btnAceptar.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                btnAceptarKeyPressed(evt);
            }
        });

        JButton btnCancelar = Boton.getButton("/Cancelar.png", "Cancelar", "Cancelar Formulario.", null, null);
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        btnCancelar.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                btnCancelarKeyPressed(evt);
            }
        });

        JButton btnProcesar = Boton.getButton("/Inicio.gif", "Procesar", "Procesar Formulario.", null, null);
        btnProcesar.setMnemonic('P');
        btnProcesar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnProcesarActionPerformed(evt);
            }
        });
        btnProcesar.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                btnProcesarKeyPressed(evt);
            }
        });

        JButton btnSalir = Boton.getButton("/Salir.png", "Salir", "Salir de Formulario.", null, null);
        btnSalir.setMnemonic('S');
        btnSalir.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        btnSalir.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                btnSalirKeyPressed(evt);
            }
        });


        JPanel panelBotones = new JPanel();
        panelBotones.add(btnAceptar);
        panelBotones.add(btnCancelar);
        panelBotones.add(btnProcesar);
        panelBotones.add(btnSalir);


        return panelBotones;
    }


    private void btnCancelarKeyPressed(KeyEvent evt) {
        // Only Escape closes from the focused Cancel button. Enter on it does nothing here.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.doClose(RET_CANCEL);
        }
    }

     private void btnSalirKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.doClose(RET_SALIR);
        }
    }

    private void btnAceptarKeyPressed(KeyEvent evt) {
        if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // Passes a null event, which the handler never reads.
            btnAceptarActionPerformed(null);
        }
    }

    private void btnProcesarKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            btnProcesarActionPerformed(null);
        }
    }

    /**
     * Enter anywhere on the dialog accepts it as the Aceptar button does.
     */
    private void formKeyPressed(KeyEvent evt) {
        if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
            btnAceptarActionPerformed(null);
        }
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.doClose(RET_CANCEL);
        }
    }

    public PanelEditorMultiple getPanelEdicion() {
        return panel;
    }

    public int getReturnStatus() {
        return returnStatus;
    }
    public JComponent[] getBanderas(){
        return this.getPanelEdicion().getBanderas();
    }
    public JComponent[] getFactores(){
        return this.getPanelEdicion().getFactores();
    }
    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        this.doClose(RET_CANCEL);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        this.doClose(RET_CANCEL);
    }

    private void btnSalirActionPerformed(ActionEvent evt) {
        this.doClose(RET_SALIR);
    }

    private void btnAceptarActionPerformed(ActionEvent evt) {
        // aceptar must come first, since validarFormulario checks the values stored on the entity.
        aceptar();
        if(validarFormulario())
            this.doClose(RET_OK);
        
    }

    /**
     * Follows the same accept-and-validate path as Aceptar but closes with RET_PROCESAR.
     */
    private void btnProcesarActionPerformed(ActionEvent evt) {
        aceptar();
        if(validarFormulario())
            this.doClose(RET_PROCESAR);
    }
    /**
     * Checks every MULTIPLES attribute. It checks the values already stored on the entity, so it
     * must run after aceptar(). Empty numeric values count as "0".
     */
    private boolean validarFormulario() {
        for (int i = 0; i < multiples.length; i++) {
                // Attributes whose flag is unchecked are still validated, using whatever value the
                // entity already held.
                String valor = entidad.getValorAtributo(multiples[i]);
                // The stored type text is parsed as a java.sql.Types code. A non-numeric text
                // throws NumberFormatException out of the accept path.
                int type = Integer.parseInt(entidad.getTipoAtributo(entidad.getNroAtributo(multiples[i])));
                switch (type) {
                    case Types.SMALLINT:
                    case Types.TINYINT:
                    case Types.BIGINT:
                    case Types.INTEGER:
                        // Turns an empty value into "0" only for this check. The entity keeps its
                        // empty value.
                        if (valor.length() == 0) {
                            valor = "0";
                        }
                        if (!Validaciones.validarEntero(valor.trim())) {
                            // Stops at the first invalid attribute and returns false, so the
                            // dialog stays open. The only report is this console line.
                            System.out.println("Error Validar Entero "+valor);
                            return false;
                        }
                        break;
                    case Types.CHAR:
                    case Types.LONGVARCHAR:
                    case Types.VARCHAR:
                        if (!Validaciones.validarString(valor)) {
                            System.out.println("Error Validar String "+valor);
                            return false;
                        }
                        break;
                    case Types.DOUBLE:
                    case Types.FLOAT:
                    case Types.NUMERIC:
                        if (valor.length() == 0) {
                            valor = "0";
                        }
                        // The trimmed value passes through Funciones.eliminarComa before the
                        // numeric check.
                        if (!Validaciones.validarNumerico(Funciones.eliminarComa(valor.trim()))) {
                            System.out.println("Error Validar Numerico "+valor);
                            return false;
                        }
                        break;
                    case Types.DATE:
                        // An empty date is not defaulted, so validarFecha alone decides whether an
                        // empty date is accepted.
                        if (!Validaciones.validarFecha(valor.trim())) {
                            System.out.println("Error Validar Fecha "+valor);
                            return false;
                        }
                        break;
                    default:
                        // Any type not listed above is checked as a string.
                        if (!Validaciones.validarString(valor)) {
                            System.out.println("Error Validar String "+valor);
                            return false;
                        }
                        break;
                }
        }
        return true;
    }

    private void aceptar() {
        // Index i pairs multiples[i] with getBanderas()[i] and campos[i]. This relies on the panel
        // building both arrays in MULTIPLES order.
        for (int i = 0; i < multiples.length; i++)
            if(((javax.swing.AbstractButton)getBanderas()[i]).isSelected()){
            int type = Integer.parseInt(entidad.getTipoAtributo(entidad.getNroAtributo(multiples[i])));
            if (type == Types.DATE) {
                Date fecha = ((JDateChooser) campos[i]).getDate();
                // The pattern used to format the date comes from the chooser itself.
                String valor = ((JDateChooser) campos[i]).getDateFormatString();
                SimpleDateFormat formatter = new SimpleDateFormat(valor);
                // Formats the date with the chooser's own pattern. A cleared chooser gives an empty
                // value, which validarFormulario then refuses.
                entidad.setValorAtributo(multiples[i], fecha == null ? "" : formatter.format(fecha));
            } else {
                // Non-date fields must be text components. Their raw text is stored untrimmed.
                entidad.setValorAtributo(multiples[i], ((javax.swing.text.JTextComponent) campos[i]).getText());
            }
        }
    }

    /**
     * Loads every listed attribute, whatever its flag says, into its field. Date fields need
     * JDateChooser and the others need text components, as in aceptar.
     */
    public void visualizar() {

        for (int i = 0; i < multiples.length; i++) {
            int type = Integer.parseInt(entidad.getTipoAtributo(entidad.getNroAtributo(multiples[i])));
            if (type == Types.DATE) {
                String fecha = entidad.getValorAtributo(multiples[i]);
                // An empty stored date shows today's date, which is stored if that field is then
                // flagged and accepted. Any other value goes through java.sql.Date.valueOf, which
                // needs the yyyy-[m]m-[d]d form and otherwise throws IllegalArgumentException.
                if (fecha.length() == 0) {
                    ((JDateChooser) campos[i]).setDate(new Date());
                } else {
                    ((JDateChooser) campos[i]).setDate(java.sql.Date.valueOf(fecha));
                }
            } else {
                ((javax.swing.text.JTextComponent) campos[i]).setText(entidad.getValorAtributo(multiples[i]).trim());
            }
        }
    }

    /**
     * Only hides the dialog. Disposal happens only through the title-bar close, which
     * DISPOSE_ON_CLOSE handles.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
    }
}
