/*
 * Holds the button table for a record navigation bar. Each row gives an icon resource, a label, a
 * tooltip and an action-map key, in the same order as the parameters of Boton.getButton. The model
 * has no entity, so getEntidad and getReferencia return null.
 */
package procedimientos.model;

import procedimientos.controller.ControladorVcr;

public class ModeloVcr extends Modelo{
    private String botones[][] = {
           {"/VcrFirst.gif", "", "Ir al primero.    ", "goFirst"    },
           {"/VcrPageUp.gif", "", "Retroceder pagina.", "goPageUp"   },
           {"/VcrPrevious.gif","", "Ir al anterior.   ", "goPrevious" },
           {"/VcrNext.gif", "", "Ir al proximo.    ", "goNext"     },
           {"/VcrPageDown.gif", "", "Avanzar pagina.   ", "goPageDown" },
           {"/VcrLast.gif", "", "Ir al ultimo.     ", "goLast"     }
        };

    public ModeloVcr(ControladorVcr controlador){
        super(controlador);
    }

    public String[][] getBotones(){
        return botones;
    }
    @Override
    public Entidad getEntidad() {
        return null;
    }

    @Override
    public Entidad getReferencia() {
        return null;
    }
}
