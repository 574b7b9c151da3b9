package procedimientos;

import java.awt.BorderLayout;

import wizard.controller.ControladorWizard;

public class Wizard extends Consulta {
	public void inicializar() {
		System.out.println("Inicializar Gestion ...");
		try {
			ControladorWizard controlador = new ControladorWizard(this);
			controlador.inicializar();
			getFrame().getContentPane().add(controlador.getVista().getPanel(), BorderLayout.CENTER);
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
			ex.printStackTrace();
		}
	}
}
