/*
 * Keeps the procedure, model, view and action map a wizard controller works with; subclasses set
 * model and view and may override inicializar, which is empty here. Setting the procedure also
 * fetches the action map from its application context. getEntidad reaches through the model, so
 * setModelo must come first.
 */
package wizard.controller;

import ensamblador.Procedimiento;

import java.util.HashMap;

import javax.swing.ActionMap;

import wizard.model.Entidad;
import wizard.model.Modelo;
import wizard.view.Vista;

/**
 * Base de los controladores del wizard: une un Procedimiento con un Modelo y una Vista.
 * Los metadatos son los propios si se asignaron, si no los del procedimiento.
 */
public abstract class Controlador {
    private Procedimiento procedimiento;
    private ActionMap actionMap;
    private HashMap metadatos;
    private Modelo modelo;
    private Vista vista;

    public Controlador() {
    }

    public Controlador(Procedimiento parent) {
        setProcedimiento(parent);
    }

    public void inicializar() {
    }

    public Procedimiento getProcedimiento() {
        return procedimiento;
    }

    public void setProcedimiento(Procedimiento parent) {
        this.procedimiento = parent;
        try {
            actionMap = parent.getAplicacion().getContext().getActionMap(Controlador.class, this);
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }

    public ActionMap getActionMap() {
        return actionMap;
    }

    public HashMap getMetadatos() {
        if (metadatos != null) {
            return metadatos;
        }
        // Falls back to the procedure's metadata; with neither set this throws
        // NullPointerException.
        return getProcedimiento().getMetadatos();
    }

    public void setMetadatos(HashMap metadatos) {
        this.metadatos = metadatos;
    }

    public Modelo getModelo() {
        return modelo;
    }

    public void setModelo(Modelo modelo) {
        this.modelo = modelo;
    }

    public Vista getVista() {
        return vista;
    }

    public void setVista(Vista vista) {
        this.vista = vista;
    }

    public Entidad getEntidad() {
        return getModelo().getEntidad();
    }
}
