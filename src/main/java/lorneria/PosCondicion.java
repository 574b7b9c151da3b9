/*
 * Validates a field edited in a PanelEdicion and, when its value has changed, stores the value and
 * runs a field-specific follow-up. The constructor copies the component, panel, entity and
 * metadata into static fields that every instance method reads, so the most recently constructed
 * instance determines what all of them see. validarCampo skips optional fields, turns empty
 * numeric text into 0 and chooses a check from the attribute's SQL type.
 */
package lorneria;

import java.sql.Types;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JTextField;

import libreria.Funciones;
import libreria.Validaciones;

import procedimientos.model.Entidad;
import procedimientos.view.panel.PanelEdicion;

public class PosCondicion {
	//
	// La pos-condicion se procesa antes de Formula
	//

	private static boolean resultado;
	private static JComponent componente;
	private static PanelEdicion panel;
	private static Entidad entidad;
	private static HashMap metadatos;

	public PosCondicion() {
	}

	public PosCondicion(JComponent componente, PanelEdicion panel) {
		this.componente = componente;
		this.panel = panel;
		this.entidad = panel.getEntidad();
		this.metadatos = panel.getMetadatos();
	}

	/**
	 * Optional fields are listed comma-separated under OPCIONALES plus the upper-cased entity
	 * name. A missing entry throws, and the field then counts as required. Names must match
	 * exactly, so a space after a comma prevents a match.
	 */
	public static boolean verificarOpcional(HashMap metadatos, String atributo) {
		try {
			String[] opcionales = metadatos.get("OPCIONALES" + metadatos.get("ENTIDAD").toString().toUpperCase()).toString().split(",");
			for (int i = 0; i < opcionales.length; i++) {
				if (opcionales[i].equals(atributo)) {
					return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public static boolean validarString(String valor) {
		return Validaciones.validarString(valor);
	}

	public static boolean validarEntero(String valor) {
		return Validaciones.validarEntero(valor);
	}

	public static boolean validarNumerico(String valor) {
		return Validaciones.validarNumerico(valor);
	}

	public static boolean validarFecha(String valor) {
		return Validaciones.validarFecha(valor);
	}

	/**
	 * Returns false at once on a failed validation. When cambioDato is set, it stores the value and
	 * dispatches procesar plus the field name plus the entity type, dropping a leading dot.
	 */
	public boolean ejecutar(boolean cambioDato) {
		if (validarCampo()) {
			resultado = true;
		} else {
			return false;
		}

		if (cambioDato) {
			entidad.setValorAtributo(componente.getName(), ((JTextField)componente).getText());
			String atributo = componente.getName() + entidad.getTipoEntidad();
			if (atributo.startsWith(".")) {
				atributo = atributo.substring(1);
			}
			String metodo = "procesar" + atributo;
			// Verifico Datos de Entrada de Metodo ............
			procesarParametros();
			// For example, field Fecha on entity Factura dispatches procesarFechaFactura; a
			// missing method is only logged, and ejecutar still returns true.
			try {
				// Proceso
				PosCondicion.class.getMethod(metodo).invoke(this);
			} catch (Exception ex) {
				System.out.println("Error Metodo " + metodo);
			}
		}
		return resultado;
	}

	public void procesarParametros() {
		try {
			// The key is PARAM plus the upper-cased field name, an underscore and the upper-cased
			// entity type, for example PARAMCODIGO_PRODUCTO.
			metadatos.put("PARAM" + componente.getName().toUpperCase() + "_" + entidad.getTipoEntidad().toUpperCase(), entidad.getValorAtributo(componente.getName()));
		} catch (Exception e) {
			e.getMessage();
		}
	}

	private boolean validarCampo() {
		if (verificarOpcional(metadatos, componente.getName())) {
			return true;
		}
		// getTipoAtributo must return a java.sql.Types code as text; a non-numeric value throws
		// NumberFormatException, and any unlisted type is validated as a string.
		int type = Integer.parseInt(entidad.getTipoAtributo(componente.getName()));
		switch (type) {
		case Types.BIGINT:
		case Types.INTEGER:
		case Types.TINYINT:
		case Types.SMALLINT:
			// Empty integer input is replaced by 0 in the field itself, so it then passes
			// validation.
			if (((JTextField)componente).getText().length() == 0){
				((JTextField)componente).setText("0");
			}
			return validarEntero(((JTextField)componente).getText());
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.DOUBLE:
		case Types.FLOAT:
			if (((JTextField)componente).getText().length() == 0){
                        	((JTextField)componente).setText("0");
                        }
			// Valid numeric text is written back through formatearNumero, which is keyed by the
			// field name.
			if (validarNumerico(Funciones.eliminarComa(((JTextField)componente).getText()).trim())) {
				((JTextField)componente).setText(Funciones.formatearNumero(componente.getName(),
									   Funciones.eliminarComa(((JTextField)componente).getText())));
				return true;
			}
			return false;
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.CHAR:
			return validarString(((JTextField)componente).getText());
		case Types.DATE:
			return validarFecha(((JTextField)componente).getText());
		default:
			return validarString(((JTextField)componente).getText());
		}
	}

	/**
	 * Runs the Formula step for the stored panel, then refreshes the panel from the entity so the
	 * recomputed amounts appear.
	 */
	public void procesarFormula() {
		new Formula().ejecutar(panel);
		panel.refrescarEntidad();
	}
}
