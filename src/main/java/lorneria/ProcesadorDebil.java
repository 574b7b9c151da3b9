/*
 * Runs the add-time steps for the entity of a detail panel, reaching it through the panel's
 * controller. agregar numbers the entity, builds its Nombre and then calls procesar<entityType> on
 * this class by reflection; anular, eliminar and modificar do nothing. Metadata keys follow the
 * NUMERADOR<TYPE> and NOMBRE<TYPE> pattern. A failure in either of the first two steps is caught,
 * so agregar carries on with the next step.
 */
package lorneria;

import ensamblador.Main;

import java.sql.ResultSet;

import procedimientos.view.panel.PanelDebil;

public class ProcesadorDebil {
    
    public static void agregar(PanelDebil panel) {
        procesarNumerador(panel);
        procesarNombre(panel);       
        procesarEntidad(panel);
    }

    public static void anular(PanelDebil panel) {

    }

        public static void eliminar(PanelDebil panel) {

    }

    public static void modificar(PanelDebil panel) {
        
    }
    
    private static void procesarEntidad(PanelDebil panel) {
        String metodo="procesar"+panel.getControlador().getModelo().getEntidad().getTipoEntidad();
        try {
            ProcesadorDebil.class.getMethod(metodo)
                            .invoke(new ProcesadorDebil());
        } catch (Exception ex) {
            System.err.println("Error Metodo "+metodo);
        }
    }
    
    private static void procesarNumerador(PanelDebil panel) {
        String numerador;
    try {
        numerador = panel.getMetadatos().get("NUMERADOR"+panel.getControlador().getModelo().getEntidad().getTipoEntidad().toUpperCase()).toString();
        try {
            String query = "select public.procesar_numerador('"+panel.getControlador().getModelo().getEntidad().getTipoEntidad()+"','"+numerador+"')";
            ResultSet resultSet = Main.conexion.getStatement().executeQuery(query);
            resultSet.next();
            // The number is stored under the attribute named by the metadata value itself, not
            // under Numero.
            panel.getControlador().getModelo().getEntidad().setValorAtributo(numerador,resultSet.getObject(1).toString());
               } catch (Exception e) {
                        System.err.println("Error en Numerador "+numerador);
                        System.err.println(e.getMessage());
                    }
    } catch (Exception e) {

    }
    }
    
    private static void procesarNombre(PanelDebil panel) {
        String nombre;
        try {
            nombre = panel.getMetadatos().get("NOMBRE"+panel.getControlador().getModelo().getEntidad().getTipoEntidad().toUpperCase()).toString();
            if (nombre.compareTo("*")==0) {
                nombre="";
                for (int i = 0; i < panel.getTabla().getModel().getColumnCount(); i++) {
                    // With *, each column not starting with _, . or # adds its value prefixed by a
                    // space, so the name begins with a space.
                    if (!panel.getTabla().getModel().getColumnName(i).startsWith("_") && !panel.getTabla().getModel().getColumnName(i).startsWith(".") && !panel.getTabla().getModel().getColumnName(i).startsWith("#")) {
                        nombre +=  " "+panel.getControlador().getModelo().getEntidad().getValorAtributo (panel.getTabla().getModel().getColumnName(i));
                    }
                }
            } 
            else if (nombre.contains("_")) {
                String[] valores;
                valores=nombre.split(",");
                String atributo="";
                 for (int i = 0; i < valores.length; i++) {
                        // For Cliente_Nombre this calls buscar("Cliente", the id in _IdCliente,
                        // "Nombre"), and each result is followed by a space.
                        atributo += panel.getControlador().getModelo().getEntidad().buscar(valores[i].split("_")[0], Integer.parseInt(panel.getControlador().getModelo().getEntidad().getValorAtributo("_Id"+valores[i].split("_")[0])), valores[i].split("_")[1] )+" ";                 
                 }
                 nombre=atributo;
            }                      
            else {
                String[] valores;
                valores=nombre.split(",");
                nombre="";
                for (int i = 0; i < valores.length; i++) {
                    // Each plain attribute value is prefixed by a space, so Numero,Fecha gives "
                    // <Numero> <Fecha>".
                    nombre += " "+panel.getControlador().getModelo().getEntidad().getValorAtributo(valores[i]);         
                }
            }
            panel.getControlador().getModelo().getEntidad().setValorAtributo("Nombre", nombre);
    } catch (Exception e) {
        
    }

    }
}
