package wizard.controller.validador;

import wizard.model.Entidad;
import wizard.view.panel.PanelEdicion;

/**
 * Formula que aplica a cada atributo.
 */
public class Formula {

    // Panel de Edicion en curso.
    private static PanelEdicion panel;
    private static Entidad entidad;

    public void ejecutar(PanelEdicion panel) {

        // Writes a static field, so every Formula instance shares the panel that was last passed
        // in.
        this.panel = panel;
        entidad = panel.getEntidad();

        // Metodo de calculo segun la entidad
        String metodo = "calcular"+entidad.getNombre();

        try {
            // The method name is calcular plus the entity name; entities with no such public
            // method do nothing.
            Formula.class.getMethod(metodo).invoke(this);
        } catch (Exception ex) {
            // No todos los paneles lo soportan.
        }

    }

}
