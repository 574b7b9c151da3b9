/*
 * Deletes every liquidacion row for one period and liquidation type, unless Candado marks the
 * period as closed. main reads both parameters, checks the lock, builds the DELETE and runs it on
 * the shared statement. A failed delete shows its own warning, while missing or malformed
 * parameters reach the outer parameter warning.
 */
package lorneria;

import ensamblador.Main;
import ensamblador.Procedimiento;

import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import procedimientos.model.Entidad;

public class EliminaLiquidacion extends Procedimiento {


	private String tipoLiquidacion;
	private String periodo;

	@Override
	public JFrame getFrame() {
		return null;
	}

	private static String escaparLiteral(String valor) {
		return valor.replace("'", "''");
	}

	@Override
	public void main(HashMap parametros) {
		try {
			tipoLiquidacion = parametros.get("E#TipoLiquidacion").toString().trim();
			periodo = parametros.get("F#Periodo").toString().trim();

			Entidad entidad =  new Entidad("Candado", parametros);

			if (!entidad.existe("Candado", "Fecha", periodo)) {
			// Long.parseLong restricts the type to digits and throws before any SQL runs; quotes
			// in the period are doubled.
			String query = "DELETE FROM " + Main.conexion.getEsquema() + ".liquidacion WHERE periodo = '" + escaparLiteral(periodo) + "' AND idtipoliquidacion = " + Long.parseLong(tipoLiquidacion);

			System.out.print(query);

				try {
					Main.conexion.getStatement().execute(query);
				} catch (Exception ex) {
					System.err.println(ex.getMessage());
			        JOptionPane.showMessageDialog(null, "Error en Borrado... ", "MENSAJE", JOptionPane.WARNING_MESSAGE);
				}
			} else {
				JOptionPane.showMessageDialog(null, "Periodo Ya Cerrado... ", "MENSAJE", JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
			JOptionPane.showMessageDialog(null, "Error en Parametros... ", "MENSAJE", JOptionPane.WARNING_MESSAGE);
		}
	}
}
