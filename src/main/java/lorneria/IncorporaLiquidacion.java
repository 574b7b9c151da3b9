/*
 * Copies liquidation rows from a source period and type into a target period and type, unless the
 * target period is locked in Candado. main reads the four parameters, queries the source rows and
 * builds a Liquidacion entity from the result. procesar loads each row and decides from its
 * Vencimiento whether it carries over. Each selected row is inserted with the target period and
 * type and with Calculo reset to 0.00. prepararFiltro supplies the concept Ids that are never
 * carried over once expired.
 */
package lorneria;

import ensamblador.Main;
import ensamblador.Procedimiento;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import libreria.Funciones;

import procedimientos.model.Entidad;
import procedimientos.model.ModeloTabla;

public class IncorporaLiquidacion extends Procedimiento {

	private String desdeTipoLiquidacion;
	private String desdePeriodo;
	private String hastaTipoLiquidacion;
	private String hastaPeriodo;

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
			// Keys containing _ name the source, and keys containing | name the target.
			desdeTipoLiquidacion = parametros.get("E_TipoLiquidacion").toString().trim();
			desdePeriodo =  parametros.get("F_Periodo").toString().trim();
			hastaTipoLiquidacion = parametros.get("E|TipoLiquidacion").toString().trim();
			hastaPeriodo =  parametros.get("F|Periodo").toString().trim();
			Entidad entidad =  new Entidad("Candado", parametros);
			String query = "";

			// Only the target period's lock is checked; the source period may already be closed.
			if (!entidad.existe("Candado", "Fecha", hastaPeriodo)) {
				query = "SELECT * FROM " + Main.conexion.getEsquema() + ".v_Liquidacion" + " WHERE \"Periodo\" = '" + escaparLiteral(desdePeriodo) + "' AND \"_IdTipoLiquidacion\" = " + Long.parseLong(desdeTipoLiquidacion);

				ModeloTabla modelo = new ModeloTabla();

				if (modelo.executeQuery(query, Main.conexion.getStatement())) {
					entidad =  new Entidad("Liquidacion", getMetadatos());
					entidad.inicializarMetaDatos(modelo.getColumnCount(), modelo.getColumnNames(), modelo.getColumnTypes(), modelo.getColumnFormats());
					procesar(modelo, entidad);
				}
			} else {
				JOptionPane.showMessageDialog(null, "Periodo Ya Cerrado... ", "MENSAJE", JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (Exception  ex) {
			System.out.println(ex.getMessage());
			JOptionPane.showMessageDialog(null, "Error en Parametros... ", "MENSAJE", JOptionPane.WARNING_MESSAGE);
		}
	}

	@org.jdesktop.application.Action
	    public ArrayList prepararFiltro() {
		ArrayList<String> filtro = new ArrayList<String>();
		ModeloTabla conceptos;

		// The column at index 9 is tested for "S" again, and the Id at index 0 is collected as
		// text.
		String query = "SELECT * FROM " + Main.conexion.getEsquema() + ".v_concepto" + " WHERE \"Variable\" = 'S'";
		conceptos = new ModeloTabla();
		

		if (conceptos.executeQuery(query, Main.conexion.getStatement())) {
			for (int i=0; i<conceptos.getRowCount();i++) {
				if ("S".equals(conceptos.getRow(i).get(9) )) {
					filtro.add(conceptos.getRow(i).get(0).toString());
				}

			}
		}

		return filtro;
	    }

	@org.jdesktop.application.Action
	    public void procesar(ModeloTabla modelo, Entidad entidad) {
		String vencimiento;
		Boolean actualiza = false;

		// The Ids are strings, so indexOf matches the text of _IdConcepto exactly.
		ArrayList filtro = prepararFiltro();

		try {
			for (int i = 0; i < modelo.getRowCount(); i++) {
				cargarEntidad(modelo, entidad, i);
				// Dates are compared as dash-free strings, so both values must share the same
				// digit layout for the ordering to hold.
				vencimiento = Funciones.eliminarGuionFecha(entidad.getValorAtributo("Vencimiento"));
				actualiza = false;
			
				// A row still running past the target period is copied with its own Vencimiento,
				// now stored without dashes.
				if (vencimiento.compareTo(Funciones.eliminarGuionFecha(hastaPeriodo)) > 0) {
					entidad.setValorAtributo("Vencimiento", vencimiento);
					actualiza = true;
				} else {

					// An expired row is carried over with Vencimiento set to the target period,
					// unless its concept is in the filter. A row due exactly on the target period
					// matches neither branch, so it is not copied.
					if ((filtro.indexOf(entidad.getValorAtributo("_IdConcepto")) < 0) && (vencimiento.compareTo(Funciones.eliminarGuionFecha(hastaPeriodo)) < 0)) {
						entidad.setValorAtributo("Vencimiento", hastaPeriodo);
						actualiza = true;
					}
				}

				if (actualiza) {
					entidad.setValorAtributo("_IdTipoLiquidacion", hastaTipoLiquidacion);
					entidad.setValorAtributo("Periodo", hastaPeriodo);
					entidad.setValorAtributo("Calculo", "0.00");
					// agregar returning 0 counts as failure. The exception ends the loop, so later
					// rows are skipped while rows already inserted remain.
					if (entidad.agregar() == 0) {
						throw new Exception("No se pudo incorporar la fila " + (i + 1));
					}
				}
			}
		} catch (Exception ex) {
			System.err.println(ex.getMessage());        
			ex.printStackTrace();        
			JOptionPane.showMessageDialog(null, "Error en Incorporacion... ", "MENSAJE", JOptionPane.WARNING_MESSAGE);
		}   
	    }

	@org.jdesktop.application.Action
	    public void cargarEntidad(ModeloTabla modelo, Entidad entidad, int indice) {
		for (int i = 0; i < modelo.getColumnCount(); i++) {
			try {
				// A null cell throws here; the column is then stored as a single space and the
				// message is logged.
				entidad.setValorAtributo(entidad.getNombreAtributo(i), modelo.getRow(indice).get(i).toString());
			} catch (Exception ex) {
				System.err.println(ex.getMessage());        
				entidad.setValorAtributo(entidad.getNombreAtributo(i), " ");
			}
		}
	    }        
}
