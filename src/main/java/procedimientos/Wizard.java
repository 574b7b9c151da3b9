/*
 * Opens a maximized frame whose title joins the upper-cased database name and the TITULO metadata.
 * It then fills the frame's centre with the panel of a ControladorWizard built on this procedure.
 * Closing the window does nothing by default.
 */
package procedimientos;

import ensamblador.Main;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import wizard.controller.ControladorWizard;

public class Wizard extends Consulta {
	/**
	 * Como Gestion: el marco de Consulta, con el panel que arma inicializar().
	 */
	public void jBinit() {
		frame = new JFrame(Main.conexion.getDatabase().toUpperCase() + " - " + getMetadatos().get("TITULO").toString());
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		frame.getContentPane().setLayout(new BorderLayout());
		initListeners();
		// Runs after the layout and listeners are set, so the wizard panel lands in
		// BorderLayout.CENTER before the frame is shown.
		inicializar();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	public void inicializar() {
		System.out.println("Inicializar Gestion ...");
		try {
			// Any failure while building the wizard is only printed, so the frame still opens
			// without the panel.
			ControladorWizard controlador = new ControladorWizard(this);
			controlador.inicializar();
			getFrame().getContentPane().add(controlador.getVista().getPanel(), BorderLayout.CENTER);
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
			ex.printStackTrace();
		}
	}
}
