/*
 * Builds a panel showing a red bold "Total <titulo>:" label beside the total formatted by
 * Funciones.formatearNumero with two decimals, followed by three fixed text labels. It keeps no
 * state, so each call returns a new panel.
 */
package procedimientos.view.panel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import libreria.Funciones;

/**
 * Panel total general
 * 
 */
public class PanelTotal
{
  /**
   * crea panel de total
   * 
   * @param titulo
   *          del total
   * @param total
   *          valor del total
   */
  public static JPanel getPanelTotal(String titulo, Double total)
  {
    
    JPanel panel = new JPanel();
    
    JLabel label = new JLabel("Total " + titulo + ": ", null, SwingConstants.LEFT);
    label.setFont(new Font("Arial", Font.BOLD, 18));
    label.setBackground(Color.white);
    label.setForeground(Color.red);
    panel.add(label);
    // total must not be null, since its toString result is what gets formatted, for example 0.0
    // with two decimals.
    JLabel lblTotal = new JLabel(Funciones.formatearNumero(total.toString(), 2), null, SwingConstants.RIGHT);
    panel.add(lblTotal);
    
    JLabel label1;
    label1 = new JLabel("Java2s");
    label1.setBackground(Color.white);
    panel.add(label1);
    
    label1 = new JLabel("Java2s", SwingConstants.CENTER);
    label.setOpaque(true);
    label.setBackground(Color.white);
    panel.add(label1);
    
    label1 = new JLabel("Java2s");
    label1.setFont(new Font("Helvetica", Font.BOLD, 18));
    label1.setOpaque(true);
    label1.setBackground(Color.white);
    panel.add(label1);   
    
    return panel;
  }
}
