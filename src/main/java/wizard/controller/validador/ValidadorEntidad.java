package wizard.controller.validador;

import javax.swing.JPanel;

import wizard.view.panel.PanelDebil;
import wizard.view.panel.PanelEntidad;

/**
 * Selector de la entidad.
 */
public class ValidadorEntidad {

    // Panel de Edicion en curso.
    private static PanelEntidad panel;

    // Panel de Edicion en curso.
    private static PanelDebil panelDebil;

    // Especifica si el selector dejar seguir ejecutando el evento seleccionado.
    private static boolean resultado;


    private ValidadorEntidad() {
    }

    /**
     * When the panel is not a PanelDebil, the method name stays "verificar" with nothing after it,
     * and the outcome is true unless such a method exists.
     */
    public static boolean ejecutar(JPanel panel) {
        String metodo = "";
        try {
            panelDebil = (PanelDebil)panel;
            metodo = "verificar"+panelDebil.getControlador().getEntidad().getNombre();
        } catch (Exception e) {
        }

        try {
            // A missing method lets validation pass; a method that exists sets the static result,
            // which is then returned.
            ValidadorEntidad.class.getMethod(metodo).invoke(new ValidadorEntidad());
        } catch (Exception ex) {
            // No todos los paneles lo soportan.
            return true;
        }

        // Resultado
        return resultado;
    }


    public void verificarActor() throws InterruptedException {
        resultado = true;
    }

    public void verificarDebil() {
        System.out.println("VerificaDebil ++++");
        resultado = false;
    }



}
