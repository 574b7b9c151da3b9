/*
 * Shows a wizard view's panel in a modal dialog, with Back, Accept, Cancel and Next buttons below
 * it. Back and Next pass straight to the controller's atras and siguiente. Accept calls the
 * controller's aceptar and then validar, and it closes with RET_OK only when validation passes.
 * Cancel, Escape, Enter on Cancel and a window-closed event all close with RET_CANCEL. Every close
 * goes through doClose, which records the status and hides the dialog, so the caller reads
 * getReturnStatus once the modal setVisible(true) returns.
 */
package wizard.view;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import wizard.controller.ControladorEdicionWizard;
import wizard.view.panel.PanelWizard;

public class Edicion extends JDialog{
    private VistaEdicionWizard vista;
    /**
     * Starts at 0, which equals RET_CANCEL, until doClose stores another value.
     */
    private int returnStatus;
    private JButton btnAceptar;
    private JButton btnCancelar;
    private JButton btnSiguiente;
    private JButton btnAtras;
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    /**
     * Builds no components and leaves vista null, so the getters that go through vista have
     * nothing to read.
     */
    public Edicion() {
    }
    public Edicion( VistaEdicionWizard vista) {
        // The owner is the procedure's frame, and true makes the dialog modal. setVisible(true)
        // therefore blocks the caller until doClose hides the dialog.
        super(vista.getControlador().getProcedimiento().getFrame(), true);
        this.vista = vista;
        initComponents();
    }
    public ControladorEdicionWizard getControlador(){
        // The cast requires the view's controller to be a ControladorEdicionWizard. Any other
        // controller type raises ClassCastException on the first button action.
        return (ControladorEdicionWizard) vista.getControlador();
    }

    public VistaEdicionWizard getVista() {
        return vista;
    }
    private void initComponents() {

        setLocationByPlatform(true);
        // With DO_NOTHING_ON_CLOSE, the title-bar close button neither hides nor disposes the
        // dialog. windowClosed fires only if the dialog is disposed by some other call.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
        });

        // This is a second key listener on the dialog itself. Escape reaches doClose(RET_CANCEL)
        // once through each listener, and Enter pressed while the dialog has focus also cancels.
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                btnCancelarKeyPressed(evt);
            }
        });
        getContentPane().setLayout(new BorderLayout());
        // The view's panel must already be set by the view's inicializar before this dialog is
        // built.
        getContentPane().add(vista.getPanel(), BorderLayout.CENTER);

        getContentPane().add(crearPanelBotones(), BorderLayout.SOUTH);
        // Centred once it is sized.
        pack();
        setLocationRelativeTo(null);
    }
    private JPanel crearPanelBotones() {
        // Next and Back have an empty label, so they show only their icon. Their action map and
        // method are null, so their behaviour comes only from the listeners added below.
        btnSiguiente = Boton.getButton("/001_60.png","","Avanzar",null,null);
        btnSiguiente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSiguienteActionPerformed(evt);
            }
        });

        btnAtras = Boton.getButton("/001_602.PNG","","Retroceder",null,null);
        btnAtras.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAtrasActionPerformed(evt);
            }
        });

        btnAceptar = Boton.getButton("/Aceptar.png","Aceptar","Aceptar Registro",null,null);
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

        btnCancelar = Boton.getButton("/Cancelar.png","Cancelar","Cancelar Registro",null,null);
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

        // Accept and Next start disabled, while Back and Cancel start enabled. Other code turns
        // them on through getBtnAceptar and getBtnSiguiente.
        btnAceptar.setEnabled(false);
        btnSiguiente.setEnabled(false);
        JPanel panelBotones = new JPanel();
        // The JPanel's default flow layout shows the buttons left to right in the order added:
        // Back, Accept, Cancel, Next.
        panelBotones.add(btnAtras);
        panelBotones.add(btnAceptar);
        panelBotones.add(btnCancelar);
        panelBotones.add(btnSiguiente);

        return panelBotones;
    }

    private void btnSiguienteActionPerformed(java.awt.event.ActionEvent evt) {
        getControlador().siguiente();
    }
    private void btnAtrasActionPerformed(java.awt.event.ActionEvent evt) {
        getControlador().atras();
    }
    private void btnCancelarKeyPressed(KeyEvent evt) {
        // Either Enter or Escape on the focused Cancel button cancels without a click.
        if(evt.getKeyCode()== KeyEvent.VK_ENTER || evt.getKeyCode()==KeyEvent.VK_ESCAPE)
            doClose(RET_CANCEL);
    }
    /**
     * Enter pressed on Accept runs the accept path.
     */
    private void btnAceptarKeyPressed(KeyEvent evt) {
       if(evt.getKeyCode()== KeyEvent.VK_ENTER)
           confirmarSalida();
    }
    private void formKeyPressed(KeyEvent evt) {
        if(evt.getKeyCode()== KeyEvent.VK_ESCAPE)
            doClose(RET_CANCEL);
    }
    private void formWindowClosed(WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        doClose(RET_CANCEL);
    }
    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {
        confirmarSalida();
    }
    /**
     * The controller's aceptar runs before validar, so validation sees the values just accepted.
     * If validation fails, the dialog stays open and returnStatus keeps its previous value.
     */
    private void confirmarSalida(){
        getControlador().aceptar();
        if(getControlador().validar())  {
           doClose(RET_OK);
                  }
    }
    /**
     * Only hides the dialog and does not dispose it, so its components survive. Hiding the modal
     * dialog releases the caller blocked in setVisible(true).
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
    }
    //accesos
    public JButton getBtnAceptar() {
        return btnAceptar;
    }
       public JButton getBtnSiguiente() {
        return btnSiguiente;
    }
    public JButton getBtnAtras() {
        return btnAtras;
    }
     public PanelWizard getPanel(){
         return vista.getPanel();
     }
      /**
       * Meant to be read after the modal dialog returns. It is RET_OK only when validar passed.
       */
      public int getReturnStatus() {
        return returnStatus;
    }
}
