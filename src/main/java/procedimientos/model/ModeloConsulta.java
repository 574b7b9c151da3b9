package procedimientos.model;

import procedimientos.controller.ControladorVista;

/**
 * Consulta de modelo gestion que su funcion es proveer las entidades p y d que se administrar.
 */
public class ModeloConsulta extends Modelo {
    
    //Valores de la entidad.
    private Entidad entidad=null;
    private Entidad referencia=null;
    
    /**
     * Generador de un modelo gestion bajo el controlador gestion,
     * y que realiza su creacion del mismo.
     * 
     */
    public ModeloConsulta(ControladorVista controlador){
        super(controlador);
        crearModelo();
    }
    /**
     * Metodo de creacion de entidad securizado
     * Instancia el modelo segun el tipo.
     * La implementacion de los tipos es implementados por el cliente.
     */
    private void crearModelo() {
        try {
            entidad = new Entidad(getMetadatos().get("ENTIDAD").toString(),getMetadatos());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            referencia = new Entidad(getMetadatos().get("BASE").toString(),getMetadatos());
        } catch (Exception e) {
            //La referencia es opcional
        }
    }
    @Override
    public Entidad getEntidad(){
        return entidad;
    }
    /**
     * @return si no existe devuelve null.
     */
    @Override
    public Entidad getReferencia(){
        return referencia;
    }
}
