/*
 * Decides whether a row selection in a form panel may go ahead. It calls, through reflection, a
 * public no-argument Selector method chosen by panel: "elegir" plus the entity name for a
 * PanelDebil, or "elegirEstado" for a PanelGestion. The panel and the verdict pass through static
 * fields: the chosen method reads the panel there and sets resultado, which ejecutar returns.
 */
package wizard.controller;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import wizard.view.panel.PanelDebil;
import wizard.view.panel.PanelGestion;

/**
 * Seleccion que aplica a la forma.
 */
public class Selector {

    // Panel de Edicion en curso.
    private static PanelGestion panelGestion;

    // Panel de Edicion en curso.
    private static PanelDebil panelDebil;

    // Especifica si el selector dejar seguir ejecutando el evento seleccionado.
    private static boolean resultado;

    private Selector() {
    }

    public static boolean ejecutar(JPanel panel) {
        String metodo;

        // If the cast or the entity lookup fails, the PanelGestion case is tried instead. A panel
        // of neither kind is let through with true.
        try {
            panelDebil = (PanelDebil)panel;
            metodo = "elegir"+panelDebil.getControlador().getModelo().getEntidad().getNombre();
        } catch (Exception e) {
            try {
                panelGestion = (PanelGestion)panel;
                metodo = "elegirEstado";
            } catch (Exception ex) {
                // No todos los paneles lo soportan.
                return true;
            }
        }

        // Debug
        System.out.println(metodo);

        // A name with no matching public method also yields true, and so does a method that
        // throws.
        try {
            Selector.class.getMethod(metodo).invoke(new Selector());
        } catch (Exception ex) {
            // No todos los paneles lo soportan.
            return true;
        }

        // Resultado
        return resultado;
    }

    public void elegirEstado() {
        System.out.println("Procesa Seleccion.");
        resultado = true;
        try {
            int indice = panelGestion.getTabla().getSelectedRow();
            if (indice!=-1) {
                indice = panelGestion.getTabla().convertRowIndexToModel(indice);
                indice = panelGestion.getTabla().getBaseRow(indice);

                for (int i=0;i<panelGestion.getTabla().getColumnCount();i++) {
                    // Only a column named exactly "Estado" holding "A" blocks the row. The
                    // selection is cleared, resultado becomes false and a warning is shown. The
                    // row index was first mapped from view to model and then through getBaseRow.
                    if (panelGestion.getTabla().getModel().getColumnName(i).compareTo("Estado")==0 &&
                        panelGestion.getTabla().getModel().getValueAt(indice, i).toString().compareTo("A")==0) {
                        panelGestion.getTabla().clearSelection();
                        resultado = false;
                        JOptionPane.showMessageDialog(panelDebil, "Linea No Habilitada!", "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Error en Seleccion.");
            resultado = true;
        }
    }

}
