/*
 * Checks a panel's entity by calling verificar<entityType> by reflection on a new instance. A
 * PanelDebil cast is tried first, then a PanelGestion. The result is true when the panel is
 * neither type or the method cannot run, otherwise it is the static resultado set by the check.
 */
package lorneria;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import procedimientos.controller.ControladorGestion;
import procedimientos.view.panel.PanelDebil;
import procedimientos.view.panel.PanelGestion;

public class ValidadorEntidad {

    private static PanelGestion panelGestion;
    private static PanelDebil panelDebil;
    private static boolean resultado;


    private ValidadorEntidad() {

    }

    public static boolean ejecutar(JPanel panel) {
        String metodo;
        try {
            ValidadorEntidad.panelDebil = (PanelDebil) panel;
            metodo = "verificar" + ValidadorEntidad.panelDebil.getControlador().getEntidad().getTipoEntidad();
        } catch (Exception e) {
            try {
                ValidadorEntidad.panelGestion = (PanelGestion) panel;
                metodo = "verificar" + ValidadorEntidad.panelGestion.getControlador().getEntidad().getTipoEntidad();
            } catch (Exception ex) {
                return true;
            }
        }
        try {
            ValidadorEntidad.class.getMethod(metodo)
                    .invoke(new ValidadorEntidad());
        } catch (Exception ex) {
            return true;
        }
        return resultado;
    }

    public void verificarDebil() {
        System.out.println("VerificaDebil ++++");
        // resultado is cleared first, so an empty detail returns false after the warning and any
        // row makes it true.
        resultado=false;
        // The count comes from the base model of the first detail controller of the management
        // panel. The check therefore reads panelGestion and relies on ejecutar having been given a
        // PanelGestion.
        int lineas = ((ControladorGestion)(ValidadorEntidad.panelGestion.getControlador())).getPanel().getControladorDebil(0).getVista().getTabla().getBaseModel().getRowCount();
        if (lineas > 0) {
           resultado=true;
        }
        else {
            JOptionPane.showMessageDialog(ValidadorEntidad.panelGestion, "Detalle vacio... ", "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Una factura necesita al menos una linea de detalle.
     */
    public void verificarFactura() {
        verificarDebil();
    }
    
}
