package procedimientos.model;

import java.util.HashMap;

import procedimientos.controller.Controlador;
import procedimientos.view.Vista;

/** <code>Modelo</code> 
 * Clase que define la estructura de alto nivel de los modelos administrados por la Vista.
 */
public abstract class Modelo {
    private Controlador controlador;
    
    public Modelo(){
    }
    /**
     * @param controlador administrado.
     */
    public Modelo(Controlador controlador){
        this.controlador=controlador;
    }
    /**
     * @return el controlador del modelo.
     */
    public Controlador getControlador(){
        return controlador;
    }

    /**
     * @return la entidad del modelo.
     */
    public abstract Entidad getEntidad();
    /**
     * @return la entidad de referencia
     */
    public abstract Entidad getReferencia();
    
    /**
     * @return producto de la obtecion de los metadatos desde el controlador.
     */
    public HashMap getMetadatos(){
        return this.getControlador().getMetadatos();
    }
    /**
     * @return la vista de este modelo.
     */
    public Vista getVista(){
        return this.getControlador().getVista();
    }
    /**
     * @param controlador de los datos.
     */
    public void setControlador(Controlador controlador){
        this.controlador=controlador;
    }
    /**
     * Metodo de inicializacion.
     */
    public void initialize(){
    }
}
