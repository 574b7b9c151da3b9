/*
 * Builds the entities a management form works with from the metadata map the superclass exposes.
 * The comma-separated DEBIL and BASE keys each become up to three Entidad objects, ENTIDAD becomes
 * the master entity, and the first BASE name also becomes the reference entity. Each key is read
 * in its own try block, so a missing key or a list longer than three leaves only that group partly
 * filled or null while the other groups still load. Callers read the entities by position, and
 * setReferencia can later replace the reference.
 */
package procedimientos.model;

import procedimientos.controller.Controlador;

/**
 * <b>Modelo Gestion</b><br>
 * Define los modelos de maestros. Agrego los modelos de relación débil o base.
 */
public class ModeloGestion extends Modelo {

    /**
     * Filled in metadata order and unfilled slots stay null; a fourth name throws inside the loop,
     * which ends that block after three entities.
     */
    private Entidad[] debil;
    private Entidad[] base;
    private Entidad    entidad;
    private Entidad    referencia;

    /**
     * Constructor de la Clase Modelo.
     * Crea las entidades debiles, la entidad master y las entidades base
     * a partir de los metadatos.
     *
     * @param  controlador  Controlador asociado al modelo de gestion.
     */
    public ModeloGestion( Controlador controlador ){
        // Runs before crearModelo, which reads getMetadatos from the superclass.
        super( controlador );
        debil = new Entidad[3];
        base = new Entidad[3];
        crearModelo();
    }

    /**
     * Metodo crearModelo
     * Crear los diferentes modelos para el formulario a partir de las claves
     * DEBIL, ENTIDAD y BASE de los metadatos.
     */
    private void crearModelo(){
        try {
            String metadatoDebil = getMetadatos().get("DEBIL").toString();
            String[] debiles = metadatoDebil.split(",");
            for (int i=0; i < debiles.length; i++){
                debil[i] = new Entidad(debiles[i], getMetadatos());
            }
        }catch (Exception ex) {}
        try {
            String tipoEntidad = getMetadatos().get("ENTIDAD").toString();
            entidad = new Entidad(tipoEntidad, getMetadatos()); //Entidad master
        }catch (Exception ex) {}
        try {
            String metadatoBase = getMetadatos().get("BASE").toString();
            String[] bases = metadatoBase.split(",");
            for (int i=0; i < bases.length; i++){
                base[i] = new Entidad(bases[i], getMetadatos());
            }
            // The reference is the first base, whose attributes the base grid fills.
            referencia = base[0];
        }catch (Exception ex) {}
    }

    /**
     * Método getBase
     * Entrega la entidad base de la posicion indicada
     *
     * @return Entidad
     */
    public Entidad getBase(int i){
        // Valid indexes are 0 to 2; an unfilled slot returns null and any other index throws.
        return base[i];
    }

    public Entidad getDebil(int i){
        return debil[i];
    }

    @Override
    public Entidad getEntidad(){
        return entidad;
    }

    @Override
    public Entidad getReferencia(){
        return referencia;
    }
    public void setReferencia(Entidad entidad){
        this.referencia = entidad;
    }
}
