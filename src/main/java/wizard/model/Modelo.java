/*
 * Holds the main entity and one reference entity, both built by Entidad.crear from the metadata
 * the Controlador supplies; inicializar replaces both.
 */
package wizard.model;

import java.util.HashMap;

import wizard.controller.Controlador;

public class Modelo {
    private Controlador controlador;
    private Entidad entidad;
    private Entidad referencia;
    public Modelo(){
    }
    public Modelo(Controlador controlador){
        this.controlador = controlador;
    }
    public void inicializar(String nombre, String base){
        setEntidad(Entidad.crear(nombre,getMetadatos()));
        setReferencia(Entidad.crear(base,getMetadatos()));
    }
    public Entidad getEntidad() {
        return entidad;
    }
    public void setEntidad(Entidad entidad) {
        this.entidad = entidad;
    }
    public Entidad getReferencia() {
        return referencia;
    }
    public void setReferencia(Entidad referencia) {
        this.referencia = referencia;
    }
    /**
     * With the no-argument constructor controlador stays null, so this method and inicializar
     * throw NullPointerException.
     */
    public HashMap getMetadatos() {
        return controlador.getMetadatos();
    }
}
