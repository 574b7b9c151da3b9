package procedimientos.controller;

import procedimientos.view.panel.PanelGestion;

/**
 * Clase que su funcion es realizar las inicializaciones de una clase cliente.
 */
public class Inicializador {
    /**
     * Procedimiento que inicializa los componentes de un panel de gestion.
     * @param panel a inicializar visualmente.
     */
    public static void ejecutar(PanelGestion panel){
        
    }
}
