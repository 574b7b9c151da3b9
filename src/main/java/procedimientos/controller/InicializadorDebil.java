package procedimientos.controller;

import javax.swing.JPanel;

/**
 * Clase que su funcion es realizar las inicializaciones de una clase cliente.
 */
public class InicializadorDebil {
    /**
     * Procedimiento que inicializa los componentes de un panel debil.
     * @param panel a inicializar visualmente.
     */
    public static void ejecutar(JPanel panel){
        
    }
}
