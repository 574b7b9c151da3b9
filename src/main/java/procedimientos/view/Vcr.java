/*
 * Builds a button panel from rows supplied by the controller's ModeloVcr, binding each button to
 * the controller's ActionMap; the Vista constructor triggers inicializar, which loads the rows
 * before building the panel.
 */
package procedimientos.view;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JPanel;

import procedimientos.controller.ControladorVcr;
import procedimientos.model.ModeloVcr;

/**
 * Publicar herramientas para recorrer una consulta.
 * 
 */
public class Vcr extends Vista {

    /**
     * Assigned while the superclass constructor runs; an initializer here would reset it
     * afterwards.
     */
    private String[][] botones;


    public Vcr( ControladorVcr controlador ) {
        super( controlador );
    }


    public void inicializar() {
        botones = ( (ModeloVcr)getControlador( ).getModelo( ) ).getBotones( );
        setPanel( getVcr( ) );
    }


    public JPanel getVcr() {
        JPanel panel = new JPanel( );
        for (String[] boton : botones) {
            panel.add( getButton( boton, getControlador( ).getActionMap( ) ) );
        }
        return panel;
    }


    /**
     * Each row needs four entries in order: icon, text, tooltip and action key.
     */
    public static JButton getButton( String[] boton, ActionMap actionMap ) {
        String icono = boton[0];
        String text = boton[1];
        String tip = boton[2];
        String metodo = boton[3];
        return Boton.getButton( icono, text, tip, actionMap, metodo );
    }
}
