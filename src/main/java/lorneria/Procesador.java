/*
 * Applies follow-up steps after an add, change or void on the entity of a management panel.
 * agregar gets a number from the database function public.procesar_numerador, builds the Nombre
 * attribute from panel metadata, then calls procesar<entityType> on this class by reflection.
 * modificar repeats only the last two steps. anular rewrites a Venta by swapping its numbers and
 * remapping its comprobante, then calls agregar on the entity. Each static method works on the
 * panel passed to it.
 */
package lorneria;

import ensamblador.Main;

import java.sql.ResultSet;

import procedimientos.model.Entidad;
import procedimientos.view.panel.PanelGestion;

public class Procesador {
    
    private static PanelGestion panel;
    
    public Procesador () {

    }

    public Procesador (PanelGestion panel) {
        Procesador.panel=panel;
    }
      
    public static void agregar(PanelGestion panel) {
        procesarNumerador(panel);
        procesarNombre(panel);       
        procesarEntidad(panel);
    }

    public static void anular(PanelGestion panel) {
        Entidad entidad = panel.getVista().getModelo().getEntidad();
        if (entidad.getTipoEntidad().equals("Venta")) {
            String numero = entidad.getValorAtributo("Numero");
            // Numero and Asociado swap values. Comprobante 1 becomes 5 and any other value becomes
            // 6, so 2 becomes 6.
            entidad.setValorAtributo("Numero",entidad.getValorAtributo("Asociado"));
            entidad.setValorAtributo("Asociado",numero);
            Integer tipo=Integer.parseInt(entidad.getValorAtributo("_IdComprobante"));
            tipo = (tipo==1) ? 5 : 6;
            entidad.setValorAtributo("_IdComprobante",String.valueOf(tipo));
            entidad.agregar();
        }
    }

        public static void eliminar(PanelGestion panel) {

    }

    public static void modificar(PanelGestion panel) {
        procesarNombre(panel);
        procesarEntidad(panel);
    }
    
    private static void procesarEntidad(PanelGestion panel) {
        // Any failure, including no method with that exact name, is only reported on standard
        // error.
        String metodo="procesar"+panel.getVista().getModelo().getEntidad().getTipoEntidad();
        try {
            Procesador.class.getMethod(metodo)
                            .invoke(new Procesador());
        } catch (Exception ex) {
            System.err.println("Error Metodo "+metodo);
        }
    }
    
    private static void procesarNumerador(PanelGestion panel) {
        String numerador;
    try {
        // The metadata key is NUMERADOR plus the upper-cased type, e.g. NUMERADORVENTA for Venta.
        // A null entry makes toString throw, and the outer catch then skips numbering silently.
        numerador = panel.getMetadatos().get("NUMERADOR"+panel.getVista().getModelo().getEntidad().getTipoEntidad().toUpperCase()).toString();
        try {
                        String query = "select public.procesar_numerador('"+panel.getVista().getModelo().getEntidad().getTipoEntidad()+"','"+numerador+"')";
                        // The first column of the first row becomes Numero. On any error the
                        // numerador name and message are printed and Numero is left unchanged.
                        ResultSet resultSet = Main.conexion.getStatement().executeQuery(query);
                        resultSet.next();
                        panel.getVista().getModelo().getEntidad().setValorAtributo("Numero",resultSet.getObject(1).toString());
                    } catch (Exception e) {
                        System.err.println("Error en Numerador "+numerador);
                        System.err.println(e.getMessage());
                    }
    } catch (Exception e) {

    }
    
        
        
    }  
    
    private static void procesarNombre(PanelGestion panel) {
        String[] valores;
        String nombre;       
        String tipoEntidad= panel.getControlador().getModelo().getEntidad().getTipoEntidad().toUpperCase();
        try {
            nombre = panel.getMetadatos().get("NOMBRE"+tipoEntidad).toString();
            // With *, every table column whose name does not start with _, . or # adds its entity
            // value followed by a space.
            if (nombre.compareTo("*")==0) {
                nombre="";
                for (int i = 0; i < panel.getTabla().getModel().getColumnCount(); i++) {
                    if (!panel.getTabla().getModel().getColumnName(i).startsWith("_") && !panel.getTabla().getModel().getColumnName(i).startsWith(".") && !panel.getTabla().getModel().getColumnName(i).startsWith("#")) {
                        nombre += panel.getVista().getModelo().getEntidad().getValorAtributo (panel.getTabla().getModel().getColumnName(i)) + " ";
                    }
                }
            }
            else {
                valores=nombre.split(",");
                nombre="";
                String[] atributos;
                for (int i = 0; i < valores.length; i++) {
                    // An item like Cliente_Nombre is looked up with buscar on entity Cliente,
                    // using the id in attribute _IdCliente and reading Nombre. Plain items are
                    // read from the entity directly. Each part ends with " - ", so
                    // Numero,Cliente_Nombre gives "<Numero> - <name> - ".
                    if (valores[i].contains("_")) {
                        atributos=valores[i].split("_");
                        nombre += panel.getVista().getModelo().getEntidad().buscar(atributos[0], Integer.parseInt(panel.getVista().getModelo().getEntidad().getValorAtributo("_Id"+atributos[0])), atributos[1] )+" - ";                                      
                    }
                    else {
                        nombre += panel.getVista().getModelo().getEntidad().getValorAtributo(valores[i])+" - ";
                    }
                }
            }                  
            panel.getVista().getModelo().getEntidad().setValorAtributo("Nombre", nombre);
 
    } catch (Exception e) {
        
    }

    }
}
