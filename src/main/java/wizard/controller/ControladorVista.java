package wizard.controller;

import ensamblador.Procedimiento;

/**
 * Controlador de una vista con grilla del wizard: crea su modelo y su vista, selecciona
 * una linea de la grilla y lleva el modo de la operacion en curso (0 ninguna, 1 agregar,
 * 2 modificar, 3 eliminar, 4 visualizar, 5 anular).
 */
public abstract class ControladorVista extends Controlador {
    private int modo;

    public ControladorVista() {
    }

    public ControladorVista(Procedimiento parent) {
        super(parent);
    }

    public abstract void crearModelo();

    public abstract void crearVista();

    public abstract void seleccionarLinea(int idx);

    public int getModo() {
        return modo;
    }

    public void setModo(int modo) {
        this.modo = modo;
    }
}
