/*
 * Loads one period's rows from v_Analisis into an Analisis entity, unless Candado marks the period
 * as closed. main checks the lock, queries the view filtered by period, builds the entity's
 * metadata from the result and passes both to procesar, which loads each row into the entity in
 * turn. The crear helpers build entities whose metadata comes from queries filtered on Id = 0. The
 * grabar helpers fill fixed header values and then call agregar.
 */
package lorneria;

import ensamblador.Main;
import ensamblador.Procedimiento;

import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import procedimientos.model.Entidad;
import procedimientos.model.ModeloTabla;

public class DevengaCuotaSocio extends Procedimiento {
	
	private String periodo;

	@Override
	public JFrame getFrame() {
		return null;
	}
	
	@Override
	public void main(HashMap parametros) {
		try {
			periodo =  parametros.get("F#Periodo").toString().trim();					
			// Used only for the lock check; once the query succeeds it is replaced by the Analisis
			// entity.
			Entidad entidad =  new Entidad("Candado", parametros);
			String query = "";


			// The lock is matched on the Fecha column against the period string.
			if (!entidad.existe("Candado", "Fecha", periodo)) {
			query = "SELECT * FROM " + Main.conexion.getEsquema() + ".v_Analisis";

			ModeloTabla modelo = new ModeloTabla();

			// Doubles any single quote in the period before placing it in the SQL literal.
			if (modelo.executeQuery(query + " WHERE \"Periodo\" = '" + escaparLiteral(periodo) + "'", Main.conexion.getStatement())) {
				entidad =  new Entidad("Analisis", getMetadatos());
				entidad.inicializarMetaDatos(modelo.getColumnCount(), modelo.getColumnNames(), modelo.getColumnTypes(), modelo.getColumnFormats());
				procesar(modelo, entidad);
			}
			} else {
				JOptionPane.showMessageDialog(null, "Periodo Ya Cerrado... ", "MENSAJE", JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (Exception  ex) {
			// Any failure, including a missing F#Periodo key, prints its message and shows the
			// parameter warning.
			System.out.println(ex.getMessage());
			JOptionPane.showMessageDialog(null, "Error en Parametros... ", "MENSAJE", JOptionPane.WARNING_MESSAGE);
		}
	}

	private static String escaparLiteral(String valor) {
		return valor.replace("'", "''");
	}

	/**
	 * Returns null when the query fails, so callers must check for it; this entity is built from
	 * the given parametros rather than from getMetadatos().
	 */
	private Entidad crearEntidad(String nombre, String query, HashMap parametros) {
		ModeloTabla modelo = new ModeloTabla();

		if (modelo.executeQuery(query, Main.conexion.getStatement())) {
			Entidad entidad =  new Entidad(nombre, parametros);
			entidad.inicializarMetaDatos(modelo.getColumnCount(), modelo.getColumnNames(), modelo.getColumnTypes(), modelo.getColumnFormats());
			return entidad;
		}

		return null;
	}

	private Entidad crearCuenta(HashMap parametros) {
		String query = "SELECT * FROM " + Main.conexion.getEsquema() + ".v_Asiento WHERE \"Id\" = 0"; 
		return crearEntidad("CuentaCompra", query, parametros);
	}

	private void grabarCuenta(Entidad entidad) {
		// Every value is a constant, so each call writes an identical header.
		entidad.setValorAtributo("_IdEjercicio", "1");
		entidad.setValorAtributo("_IdTipoAsiento", "1");
		entidad.setValorAtributo("Nombre", "CUOTA SOCIAL");
		entidad.setValorAtributo("Fecha", "1");
		entidad.setValorAtributo("Numero", "1");
		entidad.setValorAtributo("Detalle", "DEVENGAMIENTO CUOTA SOCIAL");
		entidad.setValorAtributo("", "1");
		entidad.setValorAtributo("Automatico", "1");

		entidad.agregar();
	}

	private Entidad crearAsiento(HashMap parametros) {
		String query = "SELECT * FROM " + Main.conexion.getEsquema() + ".v_Asiento WHERE \"Id\" = 0"; 
		return crearEntidad("CuentaCompra", query, parametros);
	}

	private Entidad crearDetalleAsiento(HashMap parametros) {
		String query = "SELECT * FROM " + Main.conexion.getEsquema() + ".v_DetalleAsiento WHERE \"Id\" = 0"; 
		return crearEntidad("DetalleAsiento", query, parametros);
	}

	private void grabarAsiento(Entidad entidad) {
		// Writes the same constant header values as grabarCuenta.
		entidad.setValorAtributo("_IdEjercicio", "1");
		entidad.setValorAtributo("_IdTipoAsiento", "1");
		entidad.setValorAtributo("Nombre", "CUOTA SOCIAL");
		entidad.setValorAtributo("Fecha", "1");
		entidad.setValorAtributo("Numero", "1");
		entidad.setValorAtributo("Detalle", "DEVENGAMIENTO CUOTA SOCIAL");
		entidad.setValorAtributo("", "1");
		entidad.setValorAtributo("Automatico", "1");

		entidad.agregar();
	}

	@org.jdesktop.application.Action
	    public void procesar(ModeloTabla modelo, Entidad entidad) {
		try {
			// The single entity holds one row at a time; each call to cargarEntidad overwrites the
			// previous row's values.
			for (int i = 0; i < modelo.getRowCount(); i++) {
				cargarEntidad(modelo, entidad, i);
			}
		} catch (Exception ex) {
			System.err.println(ex.getMessage());        
			ex.printStackTrace();        
		}   
	    }

	@org.jdesktop.application.Action
	    public void cargarEntidad(ModeloTabla modelo, Entidad entidad, int indice) {
		for (int i = 0; i < modelo.getColumnCount(); i++) {
			try {
				// A null cell or a missing row throws inside the try; the error is logged and the
				// column is set to a single space.
				entidad.setValorAtributo(entidad.getNombreAtributo(i), modelo.getRow(indice).get(i).toString());
			} catch (Exception ex) {
				System.err.println(ex.getMessage());
				entidad.setValorAtributo(entidad.getNombreAtributo(i), " ");
			}
		}
	    }        

}
