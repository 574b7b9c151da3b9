/*
 * Extends Modelo with a list of reference entities and a list of weak entities, all built from the
 * controller's metadata. setIndice picks which reference getReferencia returns; with an empty list
 * it falls back to the single reference kept by Modelo.
 */
package wizard.model;

import java.util.ArrayList;

import wizard.controller.Controlador;

public class ModeloGestion extends Modelo {
    private ArrayList<Entidad> referencias;
    private ArrayList<Entidad> debiles;
    private int indice;
    public ModeloGestion(){
        referencias = new ArrayList<>() ;
        debiles = new ArrayList<>() ;
        indice = 0 ;
    }
    public ModeloGestion(Controlador controlador){
        super(controlador);
        referencias = new ArrayList<>() ;
        debiles = new ArrayList<>() ;
        indice = 0 ;
    }
    /**
     * Appends to the existing lists without clearing them, so a second call keeps the earlier
     * entities; the debiles parameter shadows the field, hence the getDebiles calls.
     */
    public void inicializar(String nombre, String[] bases, String[] debiles){
        System.out.println("Inicializar Modelo ...");
        setEntidad(Entidad.crear(nombre,getMetadatos()));
        System.out.println("Inicializar Bases ..." +bases.length);
        for (String base : bases) {
            System.out.println("Inicializar Modelo ..." + base);
            getReferencias().add(Entidad.crear(base, getMetadatos()));
        }
        System.out.println("Inicializar Debiles ..." +debiles.length);
        for (String debil : debiles) {
            getDebiles().add(Entidad.crear(debil, getMetadatos()));
        }
    }

    public Entidad getDebil(int indice){
        return debiles.get(indice);
    }
    /**
     * Inserts at the given position and shifts later entries; a position beyond the current size
     * throws IndexOutOfBoundsException.
     */
    public void setDebiles(Entidad debil,int indice){
        debiles.add(indice, debil);
    }
    public ArrayList<Entidad> getDebiles(){
        return debiles;
    }
    public void setDebiles(ArrayList<Entidad> debiles) {
        this.debiles = debiles;
    }

    // La referencia es la BASE de la pestaña elegida (indice)
    @Override
    public Entidad getReferencia() {
        return referencias.isEmpty() ? super.getReferencia() : getReferencia(indice);
    }
    public Entidad getReferencia(int indice) {
        return referencias.get(indice);
    }
    public ArrayList<Entidad> getReferencias() {
        return referencias;
    }
    public void setReferencias(ArrayList<Entidad> referencias) {
        this.referencias = referencias;
    }

    /**
     * The index is not checked here; an out-of-range value only throws when getReferencia reads a
     * non-empty list.
     */
    public void setIndice(int indice) {
        this.indice = indice;
    }
}
