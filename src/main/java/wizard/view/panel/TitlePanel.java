package wizard.view.panel;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Panel con titulo del wizard: el mismo de procedimientos.
 */
public class TitlePanel extends procedimientos.view.panel.TitlePanel {

    public TitlePanel(String title, Icon icon, JComponent content, Border border) {
        super(title, icon, content, border);
    }
}
