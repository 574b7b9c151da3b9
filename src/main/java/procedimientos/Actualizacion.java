/*
 * Opens a maximized window titled with the upper-cased database name and the metadata "TITULO",
 * holding the panel of a ControladorActualizacion built from this procedure. main creates the
 * frame first, and only then can initListeners attach to it. The closing listener disposes the
 * frame only after a YES confirmation. The focus listener passes focus on from the frame itself.
 * getFrame returns null until main has assigned the frame, and any exception during setup is only
 * printed to standard error.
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

import procedimientos.controller.ControladorActualizacion;
import procedimientos.view.Vista;

public class Actualizacion extends Procedimiento {
  private JFrame frame;
  
  /**
   * The dialog is owned by the event source when that is a Component, otherwise by null, which
   * centres it on screen. Only YES allows closing; NO, CANCEL or dismissing the dialog keep the
   * window open.
   */
  private boolean canExit(EventObject e) {
    Object source = (e == null) ? null : e.getSource();
    Component owner = (source instanceof Component) ? (Component) source : null;
    int option = JOptionPane.showConfirmDialog(owner, "Confirma Salida?");
    return (option == JOptionPane.YES_OPTION);
  }

  private void cerrar() {
    frame.setVisible(false);
    frame.dispose();
  }

  public JFrame getFrame() {
    return this.frame;
  }

  private void initListeners() {
    frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        if (!canExit(e)) {
          return;
        }

        cerrar();
      }
    });

    // When the frame itself gains focus it hands focus to the next focusable component, so focus
    // lands inside the panel.
    frame.addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent evt) {
        ((JFrame) evt.getSource()).transferFocus();
      }
    });
  }

  public void main() {
    try {
      this.frame = new JFrame(Main.conexion.getDatabase().toUpperCase() + " - " + getMetadatos().get("TITULO").toString());
      // The confirm in windowClosing decides whether the window closes.
      this.frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      this.frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
      this.frame.getContentPane().setLayout(new BorderLayout());
      
      initListeners();
      
      Vista vista = new ControladorActualizacion(this).getVista();
      this.frame.getContentPane().add(vista.getPanel(), "Center");
      // The size is the panel's own size plus 24 pixels wide and 85 high; for example, an 800 by
      // 600 panel gives an 824 by 685 frame.
      this.frame.setBounds(1, 1, vista.getAnchoPanel() + 24, vista.getAltoPanel() + 85);
      
      this.frame.setLocationRelativeTo(null);
      this.frame.setVisible(true);
      this.frame.transferFocus();
    } catch (Exception e) {
      System.err.println("Error en Actualizacion Entidad");
      e.printStackTrace();
    } 
  }
}
