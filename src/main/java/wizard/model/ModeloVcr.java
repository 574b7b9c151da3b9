/*
 * Holds the six navigation button definitions for moving through records (first, page up,
 * previous, next, page down, last) together with the controller they belong to.
 */
package wizard.model;

import wizard.controller.ControladorVcr;

public class ModeloVcr {
    
    private ControladorVcr controlador;
    /**
     * Each row is icon resource path, button text (empty), tooltip and action name, in the same
     * order as the icon, text, tip and method arguments of Boton.getButton.
     */
    private String[][] botones = {
        {"/VcrFirst.gif", "", "Ir al primero.    ", "goFirst"},
        {"/VcrPageUp.gif", "", "Retroceder pagina.", "goPageUp"},
        {"/VcrPrevious.gif", "", "Ir al anterior.   ", "goPrevious"},
        {"/VcrNext.gif", "", "Ir al proximo.    ", "goNext"},
        {"/VcrPageDown.gif", "", "Avanzar pagina.   ", "goPageDown"},
        {"/VcrLast.gif", "", "Ir al ultimo.     ", "goLast"}
    };

    
    public ModeloVcr(ControladorVcr controlador) {
        this.controlador = controlador;
    }
    

    public String[][] getBotones() {
        return botones;
    }

    
    public ControladorVcr getControlador() {
        return controlador;
    }

    public void setControlador(ControladorVcr controlador) {
        this.controlador = controlador;
    }

 
    
}
