/*
 * Each round asks for parameters and a confirmation. When both are given, it instantiates the
 * class "lorneria." plus "ENTIDAD", initialises it with this application and metadata, and runs
 * its main with the parameters behind an Espera dialog. The dialog reopens while its return status
 * is 1.
 */
package procedimientos;

import ensamblador.Procedimiento;

import java.util.HashMap;

import javax.swing.JOptionPane;

import procedimientos.view.DlgParametros;
import procedimientos.view.Espera;

/**
 * Runs the class "lorneria.<ENTIDAD>" in place of a database function, reusing Proceso's
 * parameter loop.
 */
public class ProcJava extends Proceso {
  public void main() {
    DlgParametros edicion = new DlgParametros(getAplicacion(), getMetadatos());
    
    do {
      edicion.setVisible(true);
      
      // The confirmation is asked before the status is tested, so it also appears after the
      // parameter dialog was cancelled; the loop then ends.
      if ( JOptionPane.showConfirmDialog(null, "Confirma ? ") == JOptionPane.YES_OPTION && edicion.getReturnStatus() == 1) {
        HashMap parametros = edicion.getParametros();
        
        Espera espera = new Espera (null, "Procesa Datos");
        espera.setVisible(true);
        
        procesar(parametros);
        espera.setVisible(false);
        JOptionPane.showMessageDialog(null, "Fin de Proceso... ", "MENSAJE", JOptionPane.INFORMATION_MESSAGE);
      } 
    } while (edicion.getReturnStatus() == 1);
  }

  private void procesar(HashMap parametros) {
    try {
      // The class needs an accessible no-argument constructor. Only lookup and instantiation
      // failures are caught here; they are printed with the entity name.
      Procedimiento procedimiento = (Procedimiento) Class.forName("lorneria." + getMetadatos().get("ENTIDAD")).newInstance();
      procedimiento.inicializar(getAplicacion(),getMetadatos());
      procedimiento.main(parametros);
    } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) { 
      System.err.println("Error en Procedimiento: " + getMetadatos().get("ENTIDAD")); 
      System.err.println(ex.getMessage());
    }
  }
}
