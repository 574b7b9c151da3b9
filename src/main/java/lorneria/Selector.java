/*
 * Decides whether a row selection in a panel may stand. ejecutar handles a PanelDebil by calling
 * elegir<entityType> and a PanelGestion by calling elegirEstado, both by reflection on a new
 * instance. It returns true when the panel is neither type or the method cannot be run.
 */
package lorneria;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import procedimientos.view.panel.PanelDebil;
import procedimientos.view.panel.PanelGestion;

public class Selector {
   
    private static PanelGestion panelGestion;
    private static PanelDebil panelDebil;
    /**
     * This field is static and ejecutar never resets it, so it keeps the value left by earlier
     * calls. The only assignment is in the catch of elegirEstado.
     */
    private static boolean resultado;
    
    private Selector() {
        
    }
    
    public static boolean ejecutar(JPanel panel){
        String metodo;
        try {
            Selector.panelDebil=(PanelDebil)panel;
            metodo="elegir" + Selector.panelDebil.getControlador().getModelo().getEntidad().getTipoEntidad();
        } catch (Exception e) {
            try {
                Selector.panelGestion=(PanelGestion)panel;
                metodo="elegirEstado";
            } catch (Exception ex){
                return true;
            }          
        }
        try {
            Selector.class.getMethod(metodo)
                        .invoke(new Selector());
        } catch (Exception ex) {
            return true;
        }
        return resultado;
    }
    
    public void elegirEstado() {
        try {
            int indice = Selector.panelGestion.getTabla().getSelectedRow();
            if (indice != -1) {
               // The selected view row is converted to a model index and then passed through
               // getBaseRow, and the Estado cell is read at that index.
               indice = Selector.panelGestion.getTabla().convertRowIndexToModel(indice);
               indice = Selector.panelGestion.getTabla().getBaseRow(indice);
               for (int i = 0; i < Selector.panelGestion.getTabla().getColumnCount(); i++) {
                if (Selector.panelGestion.getTabla().getModel().getColumnName(i).compareTo("Estado")==0) {
                    // A row whose Estado is exactly A is deselected and an error dialog is shown.
                    if (Selector.panelGestion.getTabla().getModel().getValueAt(indice, i).toString().compareTo("A")==0) {
                        Selector.panelGestion.getTabla().clearSelection();
                        JOptionPane.showMessageDialog(Selector.panelDebil, "Linea No Habilitada!", "ADVERTENCIA", JOptionPane.ERROR_MESSAGE);
                    }
                }
            } 
            }
        } catch (Exception e) {
            System.err.println("Error en Seleccion.");
            Selector.resultado=true;
        }
    }
        
    
}
