/*
 * Ventana de presentacion de SAI: un texto y una barra de progreso que Main actualiza mientras
 * conecta y arma la aplicacion. Se crea oculta; la muestra quien la usa.
 */
package procedimientos.view;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

public class SplashFrame extends JWindow {

    private final JLabel label = new JLabel("SAI - Sistema Administracion de Informacion", JLabel.CENTER);
    private final JProgressBar progressBar = new JProgressBar(0, 100);

    public SplashFrame() {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createLineBorder(new Color(102, 102, 102), 4));
        progressBar.setStringPainted(true);
        panel.add(label, BorderLayout.CENTER);
        panel.add(progressBar, BorderLayout.SOUTH);
        getContentPane().add(panel);
        setSize(400, 80);
        setLocationRelativeTo(null);
        setAlwaysOnTop(true);
    }

    public void setProgress(int percent, String information) {
        label.setText(information);
        progressBar.setValue(percent);
    }
}
