/*
 * Modal login dialog with no owner frame that collects a user name and a password in two fields
 * placed at fixed positions. Every close path goes through doClose, which records RET_OK or
 * RET_CANCEL and only hides the window. After setVisible(true) returns, the caller can still read
 * getReturnStatus and the fields from getCampos. Enter in a field moves focus on, Escape cancels,
 * and closing the window counts as cancel.
 */
package ensamblador;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class Acceso extends javax.swing.JDialog {

  /**
   * Holds the user field and then the password field, in the order they were created; callers read
   * the entered text from here.
   */
  private ArrayList campos = new ArrayList();
  /**
   * Stays 0, which equals RET_CANCEL, until doClose sets it.
   */
  private int returnStatus;
  /**
   * The panel size sets both the button positions and the dialog bounds.
   */
  private int altoPanel = 100;
  private int anchoPanel = 320;
  public static final int RET_CANCEL = 0;
  public static final int RET_OK = 1;
  private JButton btnAceptar;
  private JButton btnCancelar;
  private JPanel panel;

  public Acceso() {
    super((JFrame) null, true);
    initComponents();
  }

  private void initComponents() {
    this.initListener();
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    this.setTitle("Control de Accesso");
    this.setLocationByPlatform(true);
    // The panel must exist before populate, which adds the labels and fields to it.
    panel = new javax.swing.JPanel();
    panel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
    panel.setLayout(null);
    this.populate();
    getContentPane().setLayout(null);
    getContentPane().add(panel);
    getContentPane().add(btnAceptar = getBotonAceptar());
    // With anchoPanel 320, the buttons sit at x 35 and x 180 (320/4*3-60), both at y 115 just
    // below the panel.
    int x = anchoPanel / 4 - 45;
    int y = altoPanel + 15;
    btnAceptar.setBounds(x, y, 125, 25);
    getContentPane().add(btnCancelar = getBotonCancelar());
    x = anchoPanel / 4 * 3 - 60;
    btnCancelar.setBounds(x, y, 125, 25);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setLayout(null);
    // Centres the dialog using the panel size, and adds 16 and 80 pixels to give a 336 by 180
    // window that holds the panel and the button row.
    this.setBounds((screenSize.width - anchoPanel) / 2, (screenSize.height - altoPanel) / 2, anchoPanel + 16, altoPanel + 80);
  }

  /**
   * Creates two label and field rows 25 pixels apart. Row 0 is a JTextField and row 1 a
   * JPasswordField, which extends JTextField, so the cast for the listeners holds.
   */
  private void populate() {
    int ancho = 120;
    String[] rotulos = new String[] { "Usuario", "Password" };
    for (int i = 0; i < 2; i++) {
      final JLabel rotulo = new JLabel(rotulos[i] + ":");
      panel.add(rotulo);
      rotulo.setBounds(20, 20 + i * 25, 120, 20);
      JComponent campo;
      if (i == 0) {
        campo = new JTextField();
      } else {
        campo = new JPasswordField();
      }
      campo.setName(rotulos[i]);
      campos.add(campo);
      panel.add(campo);
      this.initFieldListener((JTextField) campo);
      campo.setBounds(110, 20 + i * 25, ancho, 20);
    }
    panel.setBounds(4, 4, anchoPanel, altoPanel);
  }

  /**
   * Closing the window routes to cancel, and Enter or Escape pressed on the dialog itself closes
   * it with OK or cancel.
   */
  private void initListener() {
    addWindowListener(new java.awt.event.WindowAdapter() {

      public void windowClosed(final java.awt.event.WindowEvent evt) {
        formWindowClosed(evt);
      }
    });
    addKeyListener(new java.awt.event.KeyAdapter() {

      public void keyPressed(final java.awt.event.KeyEvent evt) {
        formKeyPressed(evt);
      }
    });
  }

  private void initFieldListener(final JTextField campo) {
    campo.addFocusListener(new java.awt.event.FocusAdapter() {

      public void focusGained(final java.awt.event.FocusEvent evt) {
        ejecutarFocusGained(evt);
      }

      public void focusLost(final java.awt.event.FocusEvent evt) {
        ejecutarFocusLost(evt);
      }
    });
    // Enter in a field fires this action, which moves focus to the next component instead of
    // submitting.
    campo.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(final java.awt.event.ActionEvent evt) {
        ((JTextField) evt.getSource()).transferFocus();
      }
    });
    campo.addKeyListener(new java.awt.event.KeyListener() {

      public void keyTyped(final java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
          doClose(RET_CANCEL);
        }
      }

      public void keyPressed(final java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
          doClose(RET_CANCEL);
        }
      }

      public void keyReleased(final java.awt.event.KeyEvent evt) {
      }
    });
  }

  private JButton getBotonAceptar() {
    final JButton boton = new JButton();
    boton.setIcon(new ImageIcon(getClass().getResource("/IconExplorer20.png")));
    boton.setMnemonic('A');
    boton.setText("Aceptar");
    boton.addActionListener(new ActionListener() {

      public void actionPerformed(final ActionEvent evt) {
        btnAceptarActionPerformed(evt);
      }
    });
    boton.addKeyListener(new java.awt.event.KeyAdapter() {

      public void keyPressed(final java.awt.event.KeyEvent evt) {
        btnAceptarKeyPressed(evt);
      }
    });
    return boton;
  }

  /**
   * Enter on the focused accept button closes with RET_OK without calling aceptar, whereas a click
   * calls it first.
   */
  private void btnAceptarKeyPressed(final KeyEvent evt) {
    if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
      doClose(RET_OK);
    }
  }

  private void btnAceptarActionPerformed(final ActionEvent evt) {
    this.aceptar();
    doClose(RET_OK);
  }

  /**
   * Selecting all the text on focus lets typing replace the old value.
   */
  private void ejecutarFocusGained(final FocusEvent evt) {
    ((JTextField) evt.getComponent()).selectAll();
  }

  private void ejecutarFocusLost(final FocusEvent evt) {
  }

  private JButton getBotonCancelar() {
    final JButton boton = new JButton();
    boton.setIcon(new ImageIcon(getClass().getResource("/LaST (Cobalt) Delete20.png")));
    boton.setMnemonic('C');
    boton.setText("Cancelar");
    boton.addActionListener(new ActionListener() {

      public void actionPerformed(final ActionEvent evt) {
        btnCancelarActionPerformed(evt);
      }
    });
    boton.addKeyListener(new java.awt.event.KeyAdapter() {

      public void keyPressed(final java.awt.event.KeyEvent evt) {
        btnCancelarKeyPressed(evt);
      }
    });
    return boton;
  }

  private void btnCancelarKeyPressed(final KeyEvent evt) {
    if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
      doClose(RET_CANCEL);
    }
    if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
      doClose(RET_CANCEL);
    }
  }

  private void btnCancelarActionPerformed(final ActionEvent evt) {
    doClose(RET_CANCEL);
  }

  private void formKeyPressed(final KeyEvent evt) {
    if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
      doClose(RET_OK);
    }
    if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
      doClose(RET_CANCEL);
    }
  }

  /**
   * The default close disposes the window, which fires windowClosed, and this handler then records
   * cancel.
   */
  private void formWindowClosed(final WindowEvent evt) {
    doClose(RET_CANCEL);
  }

  /**
   * Only hides the dialog, which ends a modal setVisible(true) call; the components stay readable.
   */
  private void doClose(final int retStatus) {
    this.returnStatus = retStatus;
    setVisible(false);
  }

  private void aceptar() {
  }

  public int getReturnStatus() {
    return returnStatus;
  }

  /**
   * Returns the field's own list, not a copy.
   */
  public ArrayList getCampos() {
    return campos;
  }
}
