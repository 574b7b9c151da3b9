/*
 * Edits one entity record in a modal dialog that shows a PanelEntidad under a title with the
 * entity's name, plus Accept and Cancel buttons. The constructor first reads the WIZARD and DEBIL
 * metadata, then builds the panel and sizes the dialog from the panel's dimensions. Accept may ask
 * a Yes/No question, then calls the controller's aceptar and validarFormulario, and closes with
 * RET_OK only when the form is valid. Cancel, Escape, Enter on Cancel and a window-closed event
 * close with RET_CANCEL. All closes go through doClose, which moves focus and hides the dialog.
 */
package wizard.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import wizard.controller.ControladorEdicion;
import wizard.view.panel.PanelEntidad;
import wizard.view.panel.TitlePanel;

public class EdicionEntidad extends JDialog {

    private VistaEdicion vista;
    /**
     * Both start as empty strings and stay empty when the matching metadata key is absent.
     */
    private String valorWizard="",debil="";
    /**
     * True only when DEBIL lists names and the current entity's name is not among them.
     */
    private boolean isDebil=false;
    private PanelEntidad panel;
    private JComponent[] campos;
    private int returnStatus;
    private int altoPanel;
    /**
     * The 520 default is replaced by the panel's own width during initComponents.
     */
    private int anchoPanel = 520;
    /**
     * The confirmation question in confirmarSalida is asked only while this is true.
     */
    private boolean facturacion=false;
    private JButton btnAceptar;
    private JButton btnCancelar;
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    public EdicionEntidad() {
    }

    public EdicionEntidad(VistaEdicion vista) {
        super(vista.getControlador().getProcedimiento().getFrame(), true);
        this.vista = vista;
        initComponents();
    }

    public ControladorEdicion getControlador() {
        return (ControladorEdicion) vista.getControlador();
    }

    public VistaEdicion getVista() {
        return vista;
    }

    private void initComponents() {
        //verifica si es wizard
         try{
             // A missing key makes get return null, and calling toString on it throws. The empty
             // catch swallows that and any other exception, so valorWizard stays empty.
             valorWizard = getControlador().getMetadatos().get("WIZARD").toString();
         }catch(Exception e){}
         //verifica si es debil
         try{
             debil = getControlador().getMetadatos().get("DEBIL").toString();
         }catch(Exception e){}
         // Example: with DEBIL "A,B", an entity named B sets isDebil back to false, while an
         // entity named C leaves it true.
         if(debil.length()>0){
          isDebil=true;
          String[] debiles =debil.split(",");
          for(String item:debiles)
              if(item.compareTo(vista.getControlador().getModelo().getEntidad().getNombre())==0){
                  isDebil=false;
                  break;
              }
         }
        
         //crea panel de la entidad
        panel = new PanelEntidad(this,debil);
        campos = panel.getCampos();
        anchoPanel = panel.getAnchoPanel();
        altoPanel = panel.getAltoPanel();

        TitlePanel titlePanel = new TitlePanel(
                getControlador().getModelo().getEntidad().getNombre(),
                null,
                panel,
                BorderFactory.createEmptyBorder(4, 4, 0, 4));

        setLocationByPlatform(true);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        // This is a second key listener on the dialog. Escape triggers doClose through both
        // listeners, and Enter on the dialog also cancels.
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                btnCancelarKeyPressed(evt);
            }
        });
        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(titlePanel, BorderLayout.CENTER);

        getContentPane().add(crearPanelBotones(), BorderLayout.SOUTH);
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: on a 1920x1080 screen with a 520x400 panel, x = (1920-520)/2 = 700 and y =
        // (1080-550)/2 = 265, giving a 536x540 window. The vertical centring uses +150 while the
        // height uses +140.
        setBounds((dimension.width - anchoPanel) / 2,
                (dimension.height - (altoPanel + 150)) / 2,
                anchoPanel + 16,
                altoPanel + 140);
    }

    private JPanel crearPanelBotones() {

        btnAceptar = Boton.getButton("/Aceptar.png", "Aceptar", "Aceptar Registro", null, null);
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

        btnCancelar = Boton.getButton("/Cancelar.png", "Cancelar", "Cancelar Registro", null, null);
        btnCancelar.setMnemonic('C');
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        btnCancelar.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                btnCancelarKeyPressed(evt);
            }
        });
        JPanel panelBotones = new JPanel();
        panelBotones.add(btnAceptar);
        panelBotones.add(btnCancelar);

        return panelBotones;
    }

    private void btnCancelarKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            doClose(RET_CANCEL);
        }
    }

    private void btnAceptarKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            confirmarSalida();
        }
    }

    private void formKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            doClose(RET_CANCEL);
        }
    }

    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
          // Only the Cancel button sets the panel's semaforo to true. Escape, Enter on Cancel and
          // window-closed cancel without setting it.
          panel.setSemaforo(true);
          doClose(RET_CANCEL);
    }

    private void btnAceptarActionPerformed(ActionEvent evt) {
        confirmarSalida();
    }

    private void confirmarSalida() {
        // YES by default, so when no question is asked the accept path proceeds directly.
        int option=JOptionPane.YES_OPTION;
        // The question is asked only while facturacion is set and the controller is not debil.
        // Choosing No, or closing the question (which gives CLOSED_OPTION), leaves the dialog open
        // with nothing accepted.
        if(facturacion && !getControlador().isDebil()){
            option=JOptionPane.showConfirmDialog(this,"Emite Comprobante ?", " ", JOptionPane.YES_NO_OPTION);
        }
        if(option==JOptionPane.YES_OPTION){
        // aceptar runs before validarFormulario. If validation fails, the dialog stays open.
        getControlador().aceptar();
            if (getControlador().validarFormulario()) {
                doClose(RET_OK);
            }
        }
    }

    private void doClose(int retStatus) {
        returnStatus = retStatus;
        // Moves focus to the second field, when there is one, before hiding.
        if (getCampos().length > 1) {
            getCampos()[1].requestFocusInWindow();
        }
        setVisible(false);
    }

    //accesos
    public JButton getBtnAceptar() {
        return btnAceptar;
    }

    public PanelEntidad getPanelEdicion() {
        return panel;
    }

    /**
     * It is 0 (RET_CANCEL) until a close stores a status.
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    public JComponent[] getCampos() {
        return campos;
    }
}
