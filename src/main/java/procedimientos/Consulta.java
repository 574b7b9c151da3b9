/*
 * Shows a query window whose panel comes from ControladorConsultaX, optionally preceded by a
 * parameter dialog. main reads "PARAMETROS" from the metadata; when present, DlgParametros runs,
 * and on return status 1 its values are stored under "PARAMETROSCONSULTA" before jBinit builds the
 * frame. Any other status cancels the window. The members are public or protected so a subclass
 * can replace jBinit while reusing the shared frame field, initListeners, canExit and cerrar.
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

import procedimientos.controller.ControladorConsultaX;
import procedimientos.view.DlgParametros;
import procedimientos.view.Vista;

public class Consulta extends Procedimiento {
  protected JFrame frame;
  
  public boolean canExit(EventObject e) {
    Object source = (e == null) ? null : e.getSource();
    Component owner = (source instanceof Component) ? (Component) source : null;
    int option = JOptionPane.showConfirmDialog(owner, "Confirma Salida?");
    return (option == JOptionPane.YES_OPTION);
  }

  public void cerrar() {
    this.frame.setVisible(false);
    this.frame.dispose();
  }

  public JFrame getFrame() {
    return this.frame;
  }

  protected void initListeners() {
    this.frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        if (!canExit(e)) {
          return;
        }

        cerrar();
      }
    });

    this.frame.addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent evt) {
        ((JFrame) evt.getSource()).transferFocus();
      }
    });
  }

  public void main() {
    // The empty catch leaves gestionar true, so any exception in the dialog step, not only a
    // missing key, still opens the window.
    boolean gestionar = true;
    
    try{
      // Throws when no "PARAMETROS" are defined, skipping the parameter dialog
      getMetadatos().get("PARAMETROS").toString();
      
      DlgParametros edicion = new DlgParametros(getAplicacion(), getMetadatos());
      edicion.setVisible(true);
      
      // Status 1 means the dialog was accepted; anything else clears gestionar and no window is
      // built.
      if (edicion.getReturnStatus() == 1) {
        getMetadatos().put("PARAMETROSCONSULTA", edicion.getParametros());
      } else {
        gestionar = false;
      }
    } catch (Exception e){}
    
    if (gestionar) jBinit();
  }

  public void jBinit() {
    try {
      this.frame = new JFrame(Main.conexion.getDatabase().toUpperCase() + " - " + getMetadatos().get("TITULO").toString());
      // Closing is left to the windowClosing listener, which asks for confirmation before cerrar
      // disposes the frame.
      this.frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      this.frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
      this.frame.getContentPane().setLayout(new BorderLayout());
      
      initListeners();
      
      Vista vista = new ControladorConsultaX(this).getVista();
      this.frame.getContentPane().add(vista.getPanel(), "Center");
      
      this.frame.setLocationRelativeTo(null);
      this.frame.setVisible(true);
      this.frame.transferFocus();
    } catch (Exception ex) {
      System.err.println("Error en Consulta Entidad");
      System.err.println(ex.getMessage());
      ex.printStackTrace();
    } 
  }
}
