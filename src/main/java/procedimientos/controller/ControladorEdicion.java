/*
 * Controller for an entity's edit form. It reuses the parent controller's model, builds a
 * VistaEdicion, and moves values between the shared entity and the form widgets. visualizar fills
 * the widgets from the entity, aceptar copies them back, and validarFormulario checks the copied
 * values against each attribute's SQL type. inicializarEdicion pre-fills attributes from
 * INICIALIZADOR metadata. In non-weak mode it creates one ControladorDebil per DEBIL metadata
 * entry and refreshes them after display; in weak mode it links the entity to the model's
 * reference record.
 */
package procedimientos.controller;

import com.toedter.calendar.JDateChooser;

import ensamblador.Procedimiento;

import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import libreria.Funciones;
import libreria.Validaciones;

import procedimientos.model.Entidad;
import procedimientos.model.ModeloGestion;
import procedimientos.view.EdicionEntidad;
import procedimientos.view.VistaEdicion;

import lorneria.PosCondicion;

public class ControladorEdicion extends Controlador { 

	/**
	 * Supplies the model and the mode; it is either a ControladorVista or a ControladorDebil, per
	 * getModo.
	 */
	private Controlador parent; 
	private boolean isDebil;
	/**
	 * Comma-separated DEBIL metadata value; it stays empty in weak mode, so visualizar then
	 * refreshes no weak controllers.
	 */
	private String debil = "";
	/**
	 * Has room for three weak controllers, indexed by position in the DEBIL list.
	 */
	public ControladorDebil[] controlDebil = new ControladorDebil[3];

	public ControladorEdicion(Procedimiento procedimiento,
			Controlador parent, 
			boolean isDebil) {
		super(procedimiento); 
		this.isDebil = isDebil;
		this.parent = parent;
		// Runs from the constructor, so parent and isDebil must be set first.
		inicializar();
	}

	@Override
	public void inicializar() {
		// The model must exist before inicializarControlDebil, which reads the entity and the
		// reference, and before the view is built.
		crearModelo();
		inicializarControlDebil();
		crearVista();
	}

	private void crearModelo() { 
		try {
			setModelo(parent.getModelo()); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void crearVista() {
		setVista(new VistaEdicion(this));
	}
	
	public void inicializarControlDebil() {
		if(isDebil()) {
			// An empty reference type leaves the entity unlinked. Otherwise, for a reference type
			// T, "_IdT" gets the reference's Id and ".T" gets its Nombre.
			if(getModelo().getReferencia().getTipoEntidad().length() > 0) {
				getEntidad().setValorAtributo("_Id"+getModelo().getReferencia().getTipoEntidad(), getModelo().getReferencia().getValorAtributo("Id"));
				getEntidad().setValorAtributo("."+getModelo().getReferencia().getTipoEntidad(), getModelo().getReferencia().getValorAtributo("Nombre"));
			}
		} else {
			try {
			    // An absent DEBIL key ends up in the empty catch, leaving no weak controllers.
			    debil = getMetadatos().get("DEBIL").toString(); 
				String[] debiles = debil.split(","); 
				for(int i=0; i < debiles.length; i++) {
				   // Entries beyond the third raise an index exception that the empty catch
				   // absorbs, keeping the first three controllers.
				   controlDebil[i] = new ControladorDebil(getProcedimiento(), i, this);
				}
			} catch(Exception ex) {	
			}
		}
	}	
	
	public void inicializarEdicion() {
		String[] operaciones =new String[0]; 
		getEdicion().getPanelEdicion().inicializar();
		try {
		  // The key is INICIALIZADOR plus the upper-cased entity type. Its value is a list of
		  // "attribute:value" pairs, where the value "Numero" asks for the next sequence number.
		  String inicializador = getMetadatos().get("INICIALIZADOR"+getEntidad().getTipoEntidad().toUpperCase()).toString();
		  operaciones = inicializador.split(",");
		  for(int i=0; i<operaciones.length; i++ ) {
		    String atributo = operaciones[i].split(":")[0];
		    String valor = operaciones[i].split(":")[1];
		    if(valor.compareTo("Numero") == 0) {
		      // Fetches the highest existing value of the attribute. If the highest is 41, the
		      // field gets 42; a result starting with "No" restarts the count from 0, giving 1.
		      valor = getEntidad().buscar(getEntidad().getTipoEntidad(),  "\"Id\" > '0' order by \""+atributo+"\" desc limit 1", atributo, true); 
		      if(valor.startsWith("No")) {
		    	  valor = "0";
		      }
		      Integer ultimo = Integer.parseInt(valor) + 1;
		      valor = ultimo.toString();
		    } 
	        getEntidad().setValorAtributo(atributo, valor); 
	        // For "_IdZona" with value 7, ".Zona" is set to the Nombre of row 7 of Zona, so the
	        // display field matches the key.
	        if(atributo.startsWith("_Id")) {
			  getEntidad().setValorAtributo("."+atributo.substring(3), 
					  getEntidad().buscar(atributo.substring(3), Integer.parseInt(valor), "Nombre")); 
		    }
		  }
		} catch(Exception ex) {
		}	 
	}

	public boolean isDebil() {
		return isDebil;
	}
	
	public ControladorDebil getControladorDebil(int i) {
		return controlDebil[i];
	}

	public EdicionEntidad getEdicion() {
		return getVista().getEdicion();
	}
	
	public ControladorVista getParent() {
		return (ControladorVista) parent;
	}
	
	public ModeloGestion getModeloGestion() {
		return (ModeloGestion) super.getModelo();
	}
	
	@Override
	public VistaEdicion getVista() {
		return (VistaEdicion) super.getVista();
	}
	
	@Override
	public Entidad getEntidad() { 
		return getModelo().getEntidad();
	}
	
	public boolean validarFormulario() { 
		boolean resultado = true; 
		// Starts at index 1, so attribute 0 is never checked. Returns at the first failing field,
		// after showing a warning and, for typed fields, moving focus to it.
		for(int i=1; i < getEntidad().getCantidadAtributos(); i++) {
		   if(! PosCondicion.verificarOpcional(getMetadatos(), getEntidad().getNombreAtributo(i))) { 
			// A required "_Id" attribute must point to an existing row. A blank or non-numeric
			// value is warned like an integer field.
			if(getEntidad().getNombreAtributo(i).startsWith("_Id")) { 
				String valor = getEntidad().getValorAtributo(getEntidad().getNombreAtributo(i)).toString(); 
				if(!Validaciones.validarEntero(valor)) {
					Funciones.mostrarMensaje(null, "Error al validar campo entero" 
					+ getEntidad().getNombreAtributo(i).toString()+ " " + valor.toUpperCase(), "Advertencia", JOptionPane.WARNING_MESSAGE);
					return false;
				}
				// Strips "_Id" to get the referenced entity type. A missing row fails validation
				// without a message.
				resultado = getEntidad().existe(getEntidad().getNombreAtributo(i).substring(3), Integer.parseInt(valor));
				if(!resultado) {
					return false; 
				}
			} else { 
				if(getEntidad().getNombreAtributo(i).startsWith(".")) {
					//No hacer nada 
				} else { 
					if(getEntidad().getNombreAtributo(i).compareTo("Estado") == 0) {
					   // Estado is overwritten with "V" before its type check, so validating also
					   // changes the entity.
					   getEntidad().setValorAtributo(getEntidad().getNombreAtributo(i), "V");
					}
					if(getEntidad().getNombreAtributo(i).compareTo("Formato") == 0) {
						// Con reporte definido el formato no se valida
						try {
							// The Formato check is skipped only when this lookup returns without
							// throwing.
							getMetadatos().get("REPORTE");
							continue;
						} catch (Exception ex) { 
						}
					}
					String valor = getEntidad().getValorAtributo(getEntidad().getNombreAtributo(i)).toString(); 
					// The attribute type is stored as a java.sql.Types code in text form.
					int type = Integer.parseInt(getEntidad().getTipoAtributo(getEntidad().getNombreAtributo(i)));
					switch (type) {
					case Types.INTEGER:
					case Types.BIGINT:	
					case Types.SMALLINT: 
					case Types.TINYINT: 
						if(valor.length() == 0) {
							// Only the local copy becomes "0"; the entity keeps its empty value.
							valor = "0";  //Por ahora 
						}
						if(!Validaciones.validarEntero(valor.trim())){
							Funciones.mostrarMensaje(null, "Error al validar campo entero" 
							+ getEntidad().getNombreAtributo(i).toString()+ " " + valor.toUpperCase(), "Advertencia", JOptionPane.WARNING_MESSAGE);
							getEdicion().getCampos()[i].requestFocusInWindow();
							return false;
						}
						break;
					case Types.VARCHAR:
					case Types.CHAR:
					case Types.LONGVARCHAR:
						if(!Validaciones.validarString(valor)) {
							Funciones.mostrarMensaje(null, "Error al validar campo alfanumerico " 
							+ getEntidad().getNombreAtributo(i).toString()+ " " + valor.toUpperCase(), "Advertencia", JOptionPane.WARNING_MESSAGE);
							getEdicion().getCampos()[i].requestFocusInWindow();
							return false;
						}
						break;
					case Types.NUMERIC: 
					case Types.FLOAT:  
					case Types.DOUBLE:
						if(valor.length() == 0) { 
							valor = "0";  //Por ahora
						}
						if(!Validaciones.validarNumerico(Funciones.eliminarComa(valor.trim())))  {
							Funciones.mostrarMensaje(null, "Error al validar campo numerico "
							+ getEntidad().getNombreAtributo(i).toString()+ " " + valor.toUpperCase(), "Advertencia", JOptionPane.WARNING_MESSAGE);
							getEdicion().getCampos()[i].requestFocusInWindow();
							return false;
						}
						break;
					case Types.DATE: 
						if(!Validaciones.validarFecha(valor.trim()))  {
							Funciones.mostrarMensaje(null, "Error al validar campo fecha " + getEntidad().getNombreAtributo(i).toString()+ " " 
									+ valor.toUpperCase(), "Advertencia", JOptionPane.WARNING_MESSAGE);
							getEdicion().getCampos()[i].requestFocusInWindow();
							return false;
						}
						break;
					default:
						if(!Validaciones.validarString(valor)) {
							Funciones.mostrarMensaje(null, "Error al validar campo " 
							+ getEntidad().getNombreAtributo(i).toString()+ " " + valor.toUpperCase(), "Advertencia", JOptionPane.WARNING_MESSAGE);
							getEdicion().getCampos()[i].requestFocusInWindow();
							return false;
						}
					}
				}
			}
		  }
		}
		// Still true unless an existence check cleared it, since every other failure returns
		// early.
		return resultado;
	} 
	
	public void aceptar() { 
		// Widgets are read by attribute index, so getCampos must line up with the entity's
		// attributes. DATE attributes must map to JDateChooser widgets and all others to
		// JTextField.
		for(int i=0; i < getEntidad().getCantidadAtributos(); i++) {
			int type = Integer.parseInt(getEntidad().getTipoAtributo(i));
			if(type == Types.DATE) {
				Date fecha = ((JDateChooser) getEdicion().getCampos()[i]).getDate();
				try {
					// A FECHADIA value of "*" for this entity type replaces the chosen date with
					// the current date.
					String fechadia = getMetadatos().get("FECHADIA"+getEntidad().getTipoEntidad().toUpperCase()).toString().toUpperCase();
					if(fechadia.compareTo("*") == 0) {
					   fecha = new Date(); 
					}
				} catch(Exception ex) {
				}  
				String formato = ((JDateChooser) getEdicion().getCampos()[i]).getDateFormatString();
				// Uses the chooser's own display pattern, so the stored text follows whatever
				// format the widget shows.
				SimpleDateFormat formatter = new SimpleDateFormat(formato);  
				// With no date picked and no FECHADIA the value stays empty, so validation warns.
				getEntidad().setValorAtributo(getEntidad().getNombreAtributo(i),fecha == null ? "" : formatter.format(fecha));
			} else {
				getEntidad().setValorAtributo(getModelo().getEntidad().getNombreAtributo(i) ,((JTextField) getEdicion().getCampos()[i]).getText());
			}
		}
	}

	// El modo es el de la operacion en curso del controlador que abre la edicion
	public int getModo() {
		// Any parent that is not a ControladorDebil is cast to ControladorVista.
		return (parent instanceof ControladorDebil) ? ((ControladorDebil) parent).getModo() : ((ControladorVista) parent).getModo();
	}
	
	public void visualizar() {
		try {
			for(int i=0; i < getEntidad().getCantidadAtributos(); i++) { 
				int type = Integer.parseInt(getEntidad().getTipoAtributo(i)); 
				if(type == Types.DATE) {
		    		String fecha = getEntidad().getValorAtributo(getEntidad().getNombreAtributo(i)).trim();
		        	// Values shorter than five characters, empty included, show today's date.
		        	// Longer ones must parse with java.sql.Date.valueOf as yyyy-mm-dd.
		        	if(fecha.length() < 5) {
		        		((JDateChooser) getEdicion().getCampos()[i]).setDate(new Date());
		        	} else {
					((JDateChooser) getEdicion().getCampos()[i]).setDate(java.sql.Date.valueOf(fecha));
		        	}
				} else {
				    String valor = getEntidad().getValorAtributo(getEntidad().getNombreAtributo(i));
					((JTextField) getEdicion().getCampos()[i]).setText(valor);
				}
			} 
		} catch(Exception ex) {
			// A failure aborts the remaining fields, but the button state and the weak-controller
			// refresh below still run.
			System.err.println(ex.getMessage());
			ex.printStackTrace(); 
		}
		// Mode 4 (view) disables Aceptar.
		if(getModo() == Funciones.MODO_VISUALIZAR) {
			getEdicion().getBtnAceptar().setEnabled(false);
		} else {
			getEdicion().getBtnAceptar().setEnabled(true);
		}
		// Each weak controller is refreshed only after the main fields are shown, so it sees the
		// current entity.
		if(!isDebil() && debil.length() > 0) {
			String[] debiles = debil.split(","); 
			for(int i=0; i < debiles.length; i++) {
				getControladorDebil(i).actualizarVistas();
			}				
		}
	}
}
