/*
 * Opens a maximized window titled with the database name and "TITULO", holding the panel of a
 * ControladorImportacion built from this procedure. main must create the frame before
 * initListeners attaches the confirm-on-close and focus listeners. cerrarImportacion hides and
 * disposes the frame only after a YES answer. getFrame stays null until main runs, and setup
 * exceptions are printed to standard error.
 */
package procedimientos;

import ensamblador.Main;
import ensamblador.Procedimiento;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.EventObject;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import procedimientos.controller.ControladorImportacion;
import procedimientos.view.Vista;

public class Importacion extends Procedimiento {
  private JFrame frame;
  
  /**
   * The event source owns the dialog when it is a Component; a null event or a non-component
   * source gives a null owner. Only YES lets the window close.
   */
  private boolean canExit(EventObject e) {
    Object source = (e == null) ? null : e.getSource();
    Component owner = (source instanceof Component) ? (Component) source : null;
    int option = JOptionPane.showConfirmDialog(owner, "Confirma Salida?");
    return (option == JOptionPane.YES_OPTION);
  }

  private void cerrarImportacion() {
    this.frame.setVisible(false);
    this.frame.dispose();
  }

  public JFrame getFrame() {
    return this.frame;
  }

  private void initListeners() {
    this.frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        if (!canExit(e)) {
          return;
        }

        cerrarImportacion();
      }
    });

    // Focus that reaches the frame is passed straight on to the next focusable component.
    this.frame.addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent evt) {
        ((JFrame) evt.getSource()).transferFocus();
      }
    });
  }

  public void main() {
    try {
      this.frame = new JFrame(Main.conexion.getDatabase().toUpperCase() + " - " + getMetadatos().get("TITULO").toString());
      // The window listener controls closing.
      this.frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      this.frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
      this.frame.getContentPane().setLayout(new BorderLayout());
      
      initListeners();
      
      Vista vista = new ControladorImportacion(this).getVista();
      this.frame.getContentPane().add(vista.getPanel(), "Center");
      
      // The bounds add 24 by 85 pixels to the panel size, for example 600 by 400 becomes 624 by
      // 485. The following pack then resizes the frame to its content's preferred size, and the
      // centring after it uses that final size.
      this.frame.setBounds(1, 1, vista.getAnchoPanel() + 24, vista.getAltoPanel() + 85);
      this.frame.pack();
      
      this.frame.setLocationRelativeTo(null);
      this.frame.setVisible(true);
      this.frame.transferFocus();
    } catch (Exception e) {
      System.err.println("Error en Importacion Entidad");
      e.printStackTrace();
    } 
  }
}
