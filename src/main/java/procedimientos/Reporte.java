/*
 * Fills the compiled report "./reportes/<REPORTE>.jasper" and shows it through PreImpresion for
 * each accepted parameter set. The parameter dialog reopens while its status is 1. Any exception,
 * including a missing "REPORTE" key, is shown as a message dialog.
 */
package procedimientos;

import ensamblador.Procedimiento;

import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import libreria.PreImpresion;

import procedimientos.view.DlgParametros;

public class Reporte extends Procedimiento {
  @Override
  public JFrame getFrame() {
    return null;
  }

  @Override
  public void main() {
    String reportFile = "";
    
    try {
      reportFile = "./reportes/" + getMetadatos().get("REPORTE").toString() + ".jasper";
      try {
        DlgParametros edicion = new DlgParametros(getAplicacion(), getMetadatos());
        
        // An exception thrown inside the loop jumps to the inner catch, ending the loop after its
        // message is shown.
        do {
          edicion.setVisible(true);
          if (edicion.getReturnStatus() == 1) {
            HashMap parametros = edicion.getParametros();
            PreImpresion preimpresion = new PreImpresion(reportFile, parametros);
            preimpresion.mostrar();
          } 
        } while (edicion.getReturnStatus() == 1);
      } catch (Exception ex) {
        JOptionPane.showMessageDialog(null, ex.getMessage()); }
    } catch (Exception ex) {
      JOptionPane.showMessageDialog(null, ex.getMessage());
    } 
  }
}
