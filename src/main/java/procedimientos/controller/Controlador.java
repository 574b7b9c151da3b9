/*
 * Base for controllers that link a Procedimiento to a Vista and a Modelo. Subclasses build their
 * view in inicializar. The application, metadata and entity are read through the stored
 * Procedimiento and Modelo, so those must be set before these getters are called. Setting the
 * Procedimiento also builds the action map from the application's context.
 */
package procedimientos.controller;

import ensamblador.Procedimiento;

import java.util.HashMap;

import javax.swing.ActionMap;

import org.jdesktop.application.Application;

import procedimientos.model.Entidad;
import procedimientos.model.Modelo;
import procedimientos.view.Vista;

public abstract class Controlador {
    private Procedimiento procedimiento;
    private ActionMap actionMap;
    private Vista vista;
    private Modelo modelo;

    public Controlador() {
    }

    public Controlador(Procedimiento parent) {
        setProcedimiento(parent);
    }

    // metodo que crea la vista con todas las opciones por default
    // debe ser implementado para modificar la vista
    public abstract void inicializar ();


    /**
     * This delegates to the Procedimiento, so after the no-argument constructor it throws
     * NullPointerException until setProcedimiento has run.
     */
    public Application getAplicacion() {
        return getProcedimiento().getAplicacion();
    }

    public HashMap getMetadatos () {
        return getProcedimiento().getMetadatos();
    }

    public javax.swing.ActionMap getActionMap() {
        return actionMap;
    }

    /**
     * This needs setModelo to have run first.
     */
    public procedimientos.model.Entidad getEntidad() {
        return getModelo().getEntidad();
    }

    public procedimientos.model.Modelo getModelo() {
        return modelo;
    }

    public Procedimiento getProcedimiento() {
        return procedimiento;
    }

    public Vista getVista() {
        return vista;
    }

    public void setActionMap(javax.swing.ActionMap actionMap) {
        this.actionMap = actionMap;
    }

    public void setModelo(procedimientos.model.Modelo modelo) {
        this.modelo = modelo;
    }

    public void setProcedimiento(Procedimiento parent) {
        this.procedimiento = parent;

        try {
            actionMap = parent.getAplicacion().getContext()
                .getActionMap(Controlador.class, this);
        } catch (Exception e) {
            // A failed lookup only prints its message. The actionMap keeps its earlier value,
            // while procedimiento is already stored.
            System.err.println(e.getMessage());
        }
    }

    public void setVista(procedimientos.view.Vista vista) {
        this.vista = vista;
    }
}
