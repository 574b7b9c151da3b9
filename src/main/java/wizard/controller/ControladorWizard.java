package wizard.controller;

import ensamblador.Procedimiento;

import java.util.ArrayList;
import java.util.HashMap;

import wizard.view.VistaWizard;

public class ControladorWizard extends ControladorGestion {

  //Asociación de vista
  private VistaWizard vista;
  private ControladorEdicionWizard controlEdicion;
  // Controladores de los pasos WIZARDn
  private ArrayList<Controlador> controladores = new ArrayList<Controlador>();


  /**
   * The parent procedure is passed to ControladorGestion, whose constructor is expected to call
   * inicializar.
   */
  public ControladorWizard(Procedimiento parent) {
  	super(parent);
  }

  @Override
  public void inicializar() {
      controlEdicion = new ControladorEdicionWizard(this);

  	  int i = 1;
  	  try {
  	      // Se leen las entradas WIZARD1, WIZARD2, ... hasta que falte una.
  	      while (true) {
  	    	// A missing WIZARDn key makes get return null and toString throw, which ends the loop
  	    	// through the catch below.
  	    	String valorWizard = this.getMetadatos().get("WIZARD"+i).toString();

  	        String[] valores = valorWizard.split(":");

    		  // Only entries whose first colon-separated part contains "Gestion" (Gestion:<ENTIDAD>)
    		  // create a controller; other entries are skipped.
    		  if (valores[0].contains("Gestion")) {
    			  Controlador controlador = new ControladorGestion();
    			  controlador.setProcedimiento(this.getProcedimiento());
    			  controlador.setMetadatos(obtenerMetadatos(valores[1].trim()));
    			  controlador.inicializar();
    			  getControladores().add(controlador);
    		  }
    		  i++;
  		  }
  	   } catch (Exception e) {
  	   }
  	   // Los pasos se recorren antes de armar la Gestion, que asi muestra lo que en ellos cambio
  	   if (!getControladores().isEmpty()) {
  	       controlEdicion.crearVista();
  	       controlEdicion.getEdicion().setVisible(true);
  	   }
      super.inicializar();

  	  try {
  	    vista = new VistaWizard(this); // Wizard
  	    // The wizard view reuses the detail panel already built by the parent view.
  	    vista.setPanel(this.getVista().getPanel()); // Asignando Detalle
	  } catch(Exception e) {
        System.err.println(e.getMessage());
  	  }
  }

  /**
   * Metadata of the step that manages the given entity, with the procedure's origin of views and application.
   */
  public HashMap obtenerMetadatos(String entidad) {
	  HashMap metadatos = new HashMap();
	  metadatos.put("ENTIDAD", entidad);
	  metadatos.put("ORIGENVISTA", getMetadatos().get("ORIGENVISTA"));
	  metadatos.put("APLICACION", getMetadatos().get("APLICACION"));
	  return metadatos;
  }

  public ArrayList<Controlador> getControladores() {
	  return controladores;
  }


}
