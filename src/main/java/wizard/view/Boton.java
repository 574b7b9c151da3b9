/*
 * Builds a JButton with an optional action, a classpath icon, text and tooltip in one call.
 */
package wizard.view;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class Boton {

    static private Boton boton = new Boton();

    static public JButton getButton(String icono, String texto, String tip, ActionMap actionMap, String metodo) {

        JButton btn = new JButton();

        // The action is set first because setAction copies the action's own text and icon onto the
        // button; the explicit icon, text and tip below then override them.
        if ((actionMap != null) && (metodo != null)) {
            btn.setAction(actionMap.get(metodo));
        }

        try {
            // A missing resource gives a null URL, and the exception that ImageIcon then throws is
            // swallowed, so the button simply has no icon.
            btn.setIcon(new ImageIcon(boton.getClass().getResource(icono)));
        } catch (Exception e) {
            
        }
        
        btn.setText(texto);
        btn.setToolTipText(tip);

        return btn;
    }
    
}
