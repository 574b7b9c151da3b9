/*
 * Base type for a pluggable procedure: a caller hands it the application and a metadata map
 * through inicializar, then invokes one of the main overloads, which subclasses override since
 * both do nothing here, and getFrame supplies the window the procedure works in.
 */
package ensamblador;

import java.util.HashMap;

import javax.swing.JFrame;

import org.jdesktop.application.Application;

/*
 * Clase base para definir un procedimiento modular accionable desde la GUI.
 */
public abstract class Procedimiento {

    private Application aplicacion;
    private HashMap metadatos;
    /*
     *  Metodo main es el cuerpo principal y caracteristico de cada 
     * componente.Se llama desde la GUI. Debe contener todo lo que 
     * deba realizar considerando que se puede incorporar o quitar 
     * al motor GUI de manera dinamica.   
     */
    public void main(){
    
    }
    /*
     *  Metodo main con parametro HashMap.
     */
    public void main(HashMap parametros){
    
    }
    /*
     * Devuelve una instancia de JFrame para una ventana modal o no
     * con un conjunto de componentes para realizar los procesos que consideren los
     * métodos de negocios
     * @return JFrame
     */
    public abstract JFrame getFrame();
    /**
     * Obtengo la aplicacion
     * @return Application
     */
    public Application getAplicacion() {
        return aplicacion;
    }

    /**
     * Obtengo el HashMap
     * @return HashMap
     */
    public HashMap getMetadatos() {
        // Returns the stored map itself, so changes made by the procedure are visible to whoever
        // supplied it; null until inicializar or setMetadatos runs.
        return metadatos;
    }

    /**
     * metodo inicializar
     * @param aplicacion Application de SAI. 
     * @param metadatos HashMap
     */
    public void inicializar(Application aplicacion, HashMap metadatos){
        // Goes through the setters rather than the fields, so a subclass overriding either setter
        // also takes part in initialisation.
        this.setAplicacion(aplicacion);
        this.setMetadatos(metadatos);
    }
    
    /**
     * Setea la aplicacion
     * @param aplicacion
     */
    public void setAplicacion(Application aplicacion) {
        this.aplicacion = aplicacion;
    }

    /**
     * Setea el HashMap con los metadatos que actualmente deberia ser los
     * metadatos tomados desde la GUI
     * @param metadatos
     */
    public void setMetadatos(HashMap metadatos) {
        this.metadatos = metadatos;
    }
    
}
