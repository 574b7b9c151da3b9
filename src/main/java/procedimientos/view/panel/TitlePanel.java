/*
 * Stacks a bold title label, with its optional icon, above a content component that fills the
 * rest, inside the given border.
 */
package procedimientos.view.panel;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Panel con un titulo arriba y un contenido (tabla, formulario) en el centro.
 */
public class TitlePanel extends JPanel {

    public TitlePanel(String title, Icon icon, JComponent content, Border border) {
        super(new BorderLayout());
        JLabel titulo = new JLabel(title, icon, JLabel.LEADING);
        // deriveFont keeps the current face and size and only adds bold.
        titulo.setFont(titulo.getFont().deriveFont(Font.BOLD));
        add(titulo, BorderLayout.NORTH);
        add(content, BorderLayout.CENTER);
        setBorder(border);
    }
}
