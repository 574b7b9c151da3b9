/*
 * Builds a row of buttons from the controller model's button table. Each row's icon, text, tooltip
 * and method name are bound through the controller's action map.
 */
package wizard.view;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JPanel;

import wizard.controller.ControladorVcr;

public class Vcr {
      ControladorVcr controlador;
      private String[][] botones;
      public Vcr(ControladorVcr controlador){
          this.controlador=controlador;
          // The table is read once here, and getPanel later reuses this reference.
          botones=controlador.getModelo().getBotones();
      }
   public JPanel getPanel(){
       JPanel panel=new JPanel();
       for (String[] boton : botones) {
           panel.add(getButton(boton,controlador.getActionMap()));
       }
       return panel;
   }
   /**
    * Each row must hold at least four entries, in the order icon, text, tip and method.
    */
   public static JButton getButton(String[] boton,ActionMap actionMap){
        String icono = boton[0];
        String text=boton[1],tip=boton[2];
        String metodo = boton[3];
    return Boton.getButton(icono, text, tip, actionMap, metodo);
  }
}
