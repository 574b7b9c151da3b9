package wizard.controller.validador;

import java.awt.Component;

import wizard.model.Entidad;
import wizard.view.panel.PanelEdicion;

/**
 * Validacion que aplica a un componente de entrada de la forma.
 */
public class PreCondicion {

    // Componente o campo de entrada asociado a validar.
    private static Component componente;

    // Panel de Edicion en curso.
    private static PanelEdicion panel;
    private static Entidad entidad;

    public PreCondicion() {
    }

    /**
     * Inicializando del foco en un componente de entrada.
     * @param componente Componente definido como parametro.
     * @param panel Panel de edicion en curso.
     */
    public static void inicializar(Component componente, PanelEdicion panel) {
        // Componente inicializado.
        PreCondicion.componente = componente;

        // Panel de edicion inicializado.
        PreCondicion.panel = panel;
        // inicializar must run before ejecutar, or the static fields are null.
        PreCondicion.entidad = panel.getEntidad();
    }

    public static void ejecutar() {
        // Metodo segun el componente seleccionado y la entidad
        String metodo = "procesar"+componente.getName()+entidad.getNombre();

        try {
            // Calls procesar plus the field name and entity name on a new instance; a missing
            // method is ignored.
            PreCondicion.class.getMethod(metodo).invoke(new PreCondicion());
        } catch (Exception ex) {
            // No todos los paneles lo soportan.
        }
    }

}
