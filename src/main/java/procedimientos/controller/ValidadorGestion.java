package procedimientos.controller;

import ensamblador.Main;

import java.sql.ResultSet;

import procedimientos.model.Entidad;
import procedimientos.view.VisualizadorGestion;

/**
 * Clase que su funcion es realizar las validacion para una clase cliente.
 */
public class ValidadorGestion {
    private ValidadorGestion(){
        
    }
    /**
     * Procedimiento que verifica la consistencia antes de mostrar un panel de consulta para editar una entidad
     * @param entidad a validar.
     */
    public static void ejecutar(Entidad entidad){
        try {
            String sql="SELECT procesar_validar_"+entidad.getTipoEntidad().toLowerCase()+"()";
            ResultSet resultado=Main.conexion.getStatement().executeQuery(sql);
            resultado.next();
            if (Integer.parseInt(resultado.getObject(1).toString())>0) {
                VisualizadorGestion visualizador=new VisualizadorGestion(entidad);
                visualizador.setVisible(true);
            }
            
        } catch (Exception e) {
            System.err.println("Error verificacion %");
        }
    }
}
