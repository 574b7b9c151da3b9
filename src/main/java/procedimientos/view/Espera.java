/*
 * Shows a small undecorated, non-modal window that stays above other windows and displays a
 * progress label and bar while work runs. Callers update it through setProgress, or directly
 * through getLabel and getProgressBar.
 */
package procedimientos.view;

import java.awt.Color;
import java.awt.Frame;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/** Clase para manejar la Interfase de Espera */
public class Espera extends JDialog
{
    /** Variables Globales */
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JLabel label;
    private JProgressBar progressBar;
    
    /** Constructor de la Clase */
    public Espera(Frame parent, String titulo)
    {
        // The dialog is non-modal, so showing it does not block the thread that opened it.
        super(parent, false);
        setUndecorated(true);
        initComponents();
        setAlwaysOnTop(true);
        pack();
        setLocationRelativeTo(parent);
        System.out.println("Genera Espera ...");
    }
    
    /**
     * Sets the text and the percentage, then sleeps 500 ms on the calling thread so each step
     * stays visible; four updates therefore add about two seconds. An interrupt is logged and ends
     * that wait early.
     */
    public void setProgress(int percent,String information)
    {
        getLabel().setText(information);
        getProgressBar().setValue(percent);
        try{ Thread.sleep(500);}catch(InterruptedException ex){
           Logger.getLogger(Espera.class.getName()).log(Level.SEVERE,null,ex);
        }
    }
    
    public JProgressBar getProgressBar(){ return progressBar;}
    public JLabel getLabel(){ return label;}

    /** Generar Interfase Grafica */
    private void initComponents() 
    {
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        label = new JLabel();
        progressBar = new JProgressBar();

        jPanel1.setBackground(new Color(102, 102, 102));

        jLabel2.setIcon(new ImageIcon(getClass().getResource("/procedimientos/view/java_image.png")));

        label.setForeground(new Color(51, 153, 255));
        label.setText("Procesando ...");

        // The bar draws its percentage as text over itself.
        progressBar.setStringPainted(true);

        add(label);
        add(progressBar, java.awt.BorderLayout.SOUTH);
    }
}
