/*
 * Keeps Consulta's flow, an optional parameter dialog in main followed by jBinit, and replaces
 * only jBinit, so the panel comes from ControladorGestion. The frame field, closing confirmation
 * and focus listener come from Consulta. Setup errors print their message and stack trace.
 */
package procedimientos;

import ensamblador.Main;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import procedimientos.controller.ControladorGestion;
import procedimientos.view.Vista;

public class Gestion extends Consulta {
  public void jBinit() {
    try {
      this.frame = new JFrame(Main.conexion.getDatabase().toUpperCase() + " - " + getMetadatos().get("TITULO").toString());
      this.frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      this.frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
      this.frame.getContentPane().setLayout(new BorderLayout());
      
      initListeners();
      
      Vista vista = new ControladorGestion(this).getVista();
      this.frame.getContentPane().add(vista.getPanel(), "Center");
      
      this.frame.setLocationRelativeTo(null);
      this.frame.setVisible(true);
      this.frame.transferFocus();
    } catch (Exception ex) {
      System.err.println(ex.getMessage());
      ex.printStackTrace();
    } 
  }
}
