/*
 * Builds a small panel with a bold red title label on white, "Total " plus the title, followed by
 * the total formatted by Funciones.formatearNumero with 2 passed as its second argument.
 */
package wizard.view.panel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import libreria.Funciones;

public class PanelTotal {
    public static JPanel getPanelTotal(String titulo, Double total){
        // Definir el Panel
        JPanel panel = new JPanel();
        JLabel label = new JLabel("Total " + titulo + ": ",null, SwingConstants.LEFT);
        label.setFont(new Font("Arial",Font.BOLD,18));
        label.setBackground(Color.white);
        label.setForeground(Color.red);
        panel.add(label);
        // total must not be null, as toString is called on it.
        JLabel lblTotal = new JLabel(Funciones.formatearNumero(total.toString(), 2),null, SwingConstants.RIGHT);
        panel.add(lblTotal);
        // The title label is opaque, so its white background shows.
        label.setOpaque(true);
        label.setBackground(Color.white);
        return panel;
    }
}
