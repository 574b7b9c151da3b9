/*
 * Runs a procedure chosen by name. The CATEGORIA entry selects class procedimientos.<CATEGORIA>,
 * which is created through its no-argument constructor, given the application and metadata through
 * inicializar, and then started with main.
 */
package ensamblador;

import java.util.HashMap;

import org.jdesktop.application.Application;

public class Ejecutor {

  private final Application aplicacion;

  public Ejecutor(final Application aplicacion) {
    this.aplicacion = aplicacion;
  }

  public void ejecutar(final HashMap metadatos) {
    try {
      final Procedimiento procedimiento = (Procedimiento) Class.forName("procedimientos." + metadatos.get("CATEGORIA"))
          .newInstance();
      procedimiento.inicializar(aplicacion, metadatos);
      procedimiento.main();
    } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
      System.err.println("Error en Procedimiento: " + metadatos.get("CATEGORIA"));
      System.err.println(ex.getMessage());
      ex.printStackTrace();
    }
  }
}
