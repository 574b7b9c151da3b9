/*
 * Builds a JButton from an icon resource path, text, tooltip and an optional action looked up in
 * an ActionMap by key; if the icon resource is missing, the button is returned without an icon.
 */
package procedimientos.view;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class Boton
{
   /**
    * The instance exists only to reach getClass().getResource.
    */
   private static Boton boton = new Boton();

   public static JButton getButton(String icono, String texto, String tip, ActionMap accion, String metodo)
   {
      JButton btn = new JButton();
      // setAction runs before setText and setToolTipText, so the explicit text and tip replace
      // whatever the action supplied.
      if (accion != null && metodo != null)
         btn.setAction(accion.get(metodo));

      try{
          btn.setIcon(new ImageIcon(boton.getClass().getResource(icono)));
      }
      catch (Exception ex){
      }
      btn.setText(texto);
      btn.setToolTipText(tip);
      return btn;
   }
}
