package wizard.controller;

import javax.swing.ActionMap;

import org.jdesktop.application.Action;

import wizard.model.ModeloVcr;
import wizard.view.Vcr;
import wizard.view.VistaConsulta;

/**
 * Crea el modelo, la vista de la consulta para movimiento y el panel VCR.
 */
public class ControladorVcr {

  // Asociación de controladora.
  private ControladorVista controlador;

  // Asociación de la vista
  private VistaConsulta vista;

  // Asociación del modelo.
  private ModeloVcr modelo;

  // Asociación del panel VCR.
  private Vcr vcr;


  /** Constructor. */
  public ControladorVcr(VistaConsulta vista) {
    // The cast assumes the view's controller is a ControladorVista; any other type throws
    // ClassCastException here.
    this.controlador = (ControladorVista) vista.getControlador();
    this.vista = vista;

    // Builds the model before the Vcr panel, and both receive this controller, so the fields must
    // be set before this call.
    inicializar();
  }

  /** Inicializando controladora. */
  public void inicializar() {
  	crearModelo();
  	crearVista();
  }

  /** Crear modelo. */
  public void crearModelo() {
  	try {
  		setModelo(new ModeloVcr(this));
  	} catch(Exception e) {
  		e.printStackTrace();
  	}
  }

  /** Crear vista. */
  public void crearVista() {
  	try {
  		setVcr(new Vcr(this));
  	} catch(Exception e) {
  		e.printStackTrace();
  	}
  }

	/**
	 * Navega al inicio del grid.
	 */
  @Action
	public void goFirst() {
    // Row count minus one is only used to test for an empty table; with no rows nothing is
    // selected.
    int idx = this.getVista().getTabla().getModel().getRowCount()-1;
    if (idx >= 0) {
      controlador.seleccionarLinea(0);
    }
	}

	/**
	 * Navega al final del grid.
	 */
  @Action
	public void goLast() {
      int idx = this.getVista().getTabla().getModel().getRowCount()-1;
      if (idx >= 0) {
        controlador.seleccionarLinea(idx);
      }
	}


	/**
	 * Navega a la siguiente fila en el grid.
	 */
  @Action
	public void goNext() {
    int idx = this.getVista().getTabla().getSelectedRow();
    // Stops at the last row: with 5 rows and row 4 selected, 4 < 4 fails and the selection stays
    // put.
    if (idx < this.getVista().getTabla().getModel().getRowCount() - 1) {
      controlador.seleccionarLinea(++idx);
    }
	}


	/**
	 * Navega a la fila previa en el grid.
	 */
  @Action
	public void goPrevious() {
    // With no selection getSelectedRow returns -1, so the test fails and nothing moves.
    int idx = this.getVista().getTabla().getSelectedRow();
    if (idx > 0) {
      controlador.seleccionarLinea(--idx);
    }
	}


	/**
	 * Navega a la siguiente pagina en el grid.
	 */
  @Action
	public void goPageDown() {
    int idx = this.getVista().getTabla().getSelectedRow();
    // Moves 10 rows only when at least 11 remain below; with 30 rows, row 18 jumps to 28, but row
    // 19 does not move.
    if (idx < this.getVista().getTabla().getModel().getRowCount()-11) {
      controlador.seleccionarLinea(idx=idx+10);
    }
	}


	/**
	 * Navega a la pagina previa.
	 */
  @Action
	public void goPageUp() {
    int idx = this.getVista().getTabla().getSelectedRow();
    // Moves back 10 rows only from row 11 onward, so row 11 goes to 1 and row 10 stays where it
    // is.
    if (idx > 10) {
      controlador.seleccionarLinea(idx=idx-10);
    }
	}


  /**
   * Retorna el modelo.
   *
   * @return El valor de modelo.
   */
  public ModeloVcr getModelo() {
  	return modelo;
  }

  /**
   * Asigna el valor modelo.
   *
   * @param modelo El valor de modelo a asignar.
   */
  public void setModelo(ModeloVcr modelo) {
  	this.modelo = modelo;
  }

  /**
   * Retorna la vista.
   *
   * @return El valor de vista.
   */
  public VistaConsulta getVista() {
  	return vista;
  }

  /**
   * Asigna el valor vista.
   *
   * @param vista El valor de vista a asignar.
   */
  public void setVista(VistaConsulta vista) {
  	this.vista = vista;
  }

  /**
   * Retorna el valor vcr.
   *
   * @return El valor de vcr.
   */
  public Vcr getVcr() {
  	return vcr;
  }

  /**
   * Asigna el valor vcr.
   *
   * @param vcr El valor de vcr a asignar.
   */
  public void setVcr(Vcr vcr) {
  	this.vcr = vcr;
  }

  public ActionMap getActionMap() {
  	throw new UnsupportedOperationException("Not yet implemented");
  }

}
