/*
 * Shows a demo window with four labels in a one-row grid, and separately prints how a switch falls
 * through from one case to the next. The constructor builds and displays the frame, while main
 * only exercises imprimirCasos and never opens the window.
 */
package libreria;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Plabel extends JFrame {
    public Plabel() {
        super("JLabel Demo");
        this.setSize(600, 100);
        JPanel content = new JPanel(new GridLayout(1 , 4, 4, 4) );
        // This first label is never made opaque, so its white background is not painted, unlike
        // the other three.
        JLabel label = new JLabel("Java2s");
        label.setBackground( Color.white );

        content.add( label );
        label = new JLabel("Java2s", SwingConstants.CENTER);
        label.setOpaque( true );
        label.setBackground( Color.white );
        content.add( label );
        label = new JLabel("Java2s");
        label.setFont(new Font("Helvetica", Font.BOLD, 18));
        label.setOpaque( true );
        label.setBackground( Color.white );
        content.add( label );

        ImageIcon image = new ImageIcon( "java2sLogo.gif" );
        label = new JLabel("Java2s", image, SwingConstants.RIGHT);
        label.setVerticalTextPosition(SwingConstants.TOP);
        label.setOpaque( true );
        label.setBackground( Color.white );
        content.add( label );

        this.getContentPane().add(content);
        this.setVisible(true);
    }

    public static void main(String[] args) {
        imprimirCasos(10);
        imprimirCasos(3);
        imprimirCasos(2);
        imprimirCasos(1);
    }
    /**
     * Cases without break run on into the next: 1 prints Uno, the formatted number, Dos and Tres;
     * 2 prints Dos and Tres; 3 only Tres; any other value, such as 10, prints nothing here, and
     * every call ends with Default.
     */
    public static void imprimirCasos(int i) {
            switch (i) {
                case 1: System.out.println("Uno ...");
                        // The first minus sign ends the digits, so 1234567890 prints as "1234567890--".
                        System.out.println(new DecimalFormat("##-########-#").format(1234567890L));
                case 2: System.out.println("Dos ...");
                case 3: System.out.println("Tres ...");
                        break;
                default: break;
            }
            System.out.println("Default ...");
    }
}
