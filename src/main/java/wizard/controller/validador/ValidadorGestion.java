/*
 * Calls the database function procesar_validar_ plus the lower-cased entity name, and opens a
 * VisualizadorGestion for the entity only when the returned value parses to a number above zero.
 */
package wizard.controller.validador;

import ensamblador.Main;

import java.sql.ResultSet;

import wizard.model.Entidad;
import wizard.view.VisualizadorGestion;

public class ValidadorGestion {
    private ValidadorGestion(){}
    public static void ejecutar(Entidad entidad){
        try {
            String query = "SELECT procesar_validar_" + entidad.getNombre().toLowerCase() + "()";
            System.out.println(query);
            ResultSet resultSet = Main.conexion.getStatement().executeQuery(query);
            resultSet.next();
            // An empty result, a null value or non-numeric text throws and ends in the catch, so
            // no view opens.
            if (Integer.parseInt(resultSet.getObject(1).toString()) > 0){
                new VisualizadorGestion(entidad).setVisible(true);
            }
        } catch (Exception e){
            System.out.println("Error verificacion %");
        }
    }
}
