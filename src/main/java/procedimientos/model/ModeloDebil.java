package procedimientos.model;

import procedimientos.controller.ControladorDebil;

/** <code>ModeloDebil</code> 
 * Modelo de una entidad debil y de la entidad fuerte que la referencia.
 */
public class ModeloDebil extends Modelo {

    private Entidad entidad;
    private Entidad referencia;

    /**
     * Generador de un modelo gestion bajo el controlador gestion y la
     * entidad fuerte que la maneja,
     * y que realiza su creacion del mismo.
     */
    public ModeloDebil(ControladorDebil controlador, int indice, ModeloGestion modelo) {
        super(controlador);
        entidad = modelo.getDebil(indice);
        referencia = modelo.getEntidad();
    }

    @Override
    public Entidad getEntidad() {
        return entidad;
    }

    @Override
    public Entidad getReferencia() {
        return referencia;
    }
}
