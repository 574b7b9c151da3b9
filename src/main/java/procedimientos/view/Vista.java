package procedimientos.view;

import java.util.HashMap;

import javax.swing.JPanel;

import procedimientos.controller.Controlador;
import procedimientos.model.Modelo;

/**
 * Administrar las rutinas graficas de las funciones de los controladores. Ensamblar la interface grafica.
 * 
 */
public abstract class Vista {

    private Controlador controlador;
    private JPanel panel;
    private int altoPanel;
    private int anchoPanel;


    /**
     * Instanciar una vista.
     */
    public Vista( ) {
    }


    /**
     * Instanciar una vista con su controlador correspondiente.
     * 
     * @param controlador
     */
    public Vista( Controlador controlador ) {
        this.controlador = controlador;
        // Calls the subclass override while that subclass is still being constructed, so overrides
        // must not rely on their own field initializers or constructor body.
        inicializar( );
    }


    /**
     * Inicializar una vista.
     * 
     */
    public abstract void inicializar( );


    /**
     * 
     * @return Alto del panel contenedor de las vistas.
     */
    public int getAltoPanel( ) {
        return altoPanel;
    }


    /**
     * 
     * @return Ancho del panel contendor de las vistas.
     */
    public int getAnchoPanel( ) {
        return anchoPanel;
    }


    /**
     * Null when the view was built with the no-argument constructor, so getMetadatos and getModelo
     * would throw NullPointerException.
     */
    public Controlador getControlador( ) {
        return controlador;
    }


    public HashMap getMetadatos( ) {
        return getControlador( ).getMetadatos( );
    }


    public Modelo getModelo( ) {
        return getControlador( ).getModelo( );
    }


    /**
     * 
     * @return Panel con los elementos graficos.
     */
    public JPanel getPanel( ) {
        return panel;
    }


    /**
     * Modificar el alto del panel contenedor de las vistas.
     * 
     * @param altoPanel
     */
    public void setAltoPanel( int altoPanel ) {
        this.altoPanel = altoPanel;
    }


    /**
     * Modificar el ancho del panel contenedor de las vistas.
     * 
     * @param anchoPanel
     */
    public void setAnchoPanel( int anchoPanel ) {
        this.anchoPanel = anchoPanel;
    }


    /**
     * Modificar el panel contenedor de las vistas.
     * 
     * @param panel
     */
    public void setPanel( JPanel panel ) {
        this.panel = panel;
    }
}
