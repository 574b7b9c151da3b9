/*
 * Manages a detail entity list shown inside a parent edit form, whose row is the entry at position
 * `orden` in the parent model's weak-entity list. `actualizarVistas` loads rows from the view
 * `v_<entity>` filtered by the parent's Id. Add, modify, delete and view all go through a modal
 * edit dialog owned by `controlEdicion`. When the managing controller is in add mode, changes stay
 * only in the table until `agregarDebil` stores them with the new parent id; otherwise each change
 * is written to the database and the table is reloaded. After a change, `ejecutarPosOperacion`
 * reruns the parent panel's formulas, and configured column totals are recalculated.
 */
package wizard.controller;

import ensamblador.Main;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;

import libreria.Funciones;

import org.jdesktop.application.Action;

import wizard.controller.validador.Formula;
import wizard.controller.validador.InicializadorDebil;
import wizard.controller.validador.ProcesadorDebil;
import wizard.controller.validador.ValidadorEntidad;
import wizard.model.Entidad;
import wizard.model.Modelo;
import wizard.model.ModeloGestion;
import wizard.view.EdicionEntidad;
import wizard.view.VistaDebil;
import wizard.view.panel.PanelDebil;

public class ControladorDebil extends Controlador {
	// ------------------------------------------------------- Atributos

	private ControladorEdicion parent;
	/**
	 * Holds no value in this class.
	 */
	private String nombre;
	private ActionMap actionMap;
	/**
	 * Taken from the view only after the edit controller is built; `procesarAncho`, the totals and
	 * `inicializarModo` depend on it.
	 */
	private PanelDebil panel;
	private String totalizador = ""; // Lista de columnas a totalizar separadas por coma
	private String inicializador = "";
	/**
	 * Index into the parent model's list of weak entities, used by `crearModelo` to pick this
	 * controller's entity.
	 */
	private int orden;
	/**
	 * Last mode passed to `setModo`, which also forwards it to `controlEdicion`.
	 */
	private int modo;
	/**
	 * The managing controller; its mode decides whether detail changes are kept in the table only
	 * (add mode) or written to the database at once.
	 */
	private ControladorGestion controlGestion;
	private ControladorEdicion controlEdicion;

	// ------------------------------------------------------- Constructor

	public ControladorDebil(ControladorEdicion controlador, int orden) {
		// `orden` and `parent` are assigned before `inicializar`, because `crearModelo` reads
		// both.
		super(controlador.getProcedimiento());

		parent = controlador;
		controlGestion = parent.getParent();
		this.orden = orden;

		inicializar();

	}

	// ------------------------------------------------------- Público

	public void inicializar() {
		// The model comes first: the totals lookup below calls `getEntidad`, which reads from the
		// model.
		crearModelo();
		crearVista();
		try {
			// Metadata key `TOTAL<ENTITY>` holds the comma list of columns to total; if the lookup
			// fails, `totalizador` stays empty and no totals are shown.
			totalizador = getMetadatos().get("TOTAL" + getEntidad().getNombre().toUpperCase()).toString();
		} catch (Exception e) {
		}
    controlEdicion = new ControladorEdicion(this, true);
    controlEdicion.inicializar();
    panel = (PanelDebil) getVista().getPanel();
	}

	private void crearModelo() {
		try {
			setModelo(new Modelo(this));
			// The entity is the weak entity at position `orden` of the parent's model, and the
			// reference is the parent's own entity, whose Id later filters the rows.
			getModelo().setEntidad(((ModeloGestion)parent.getModelo()).getDebiles().get(orden));
			getModelo().setReferencia(parent.getModelo().getEntidad());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Entidad getEntidad() {
		return this.getModelo().getEntidad();
	}

	public Entidad getReferencia() {
		return this.getModelo().getReferencia();
	}

	private void crearVista() {
		try {
			setVista(new VistaDebil(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public VistaDebil getVista() {
		return (VistaDebil) super.getVista();
	}

	public PanelDebil getPanel() {
		return this.panel;
	}

	@Override
	public ActionMap getActionMap() {
		return actionMap;
	}

	public void actualizarVistas() {

		// The parent Id is normalised before it goes into the SQL: "" becomes "0", " 12.50 "
		// becomes "12.50", "1E+3" becomes "1000", and any non-numeric text becomes "0".
		String valor = getModelo().getReferencia().getValorAtributo("Id");
		valor = valor.compareTo("") == 0 ? "0" : valor;
		try {
			valor = new BigDecimal(valor.trim()).toPlainString();
		} catch (NumberFormatException e) {
			valor = "0";
		}
		String esquema = Main.conexion.getEsquema();
		String query = "select * from " + esquema + ".v_" + getEntidad().getNombre();
		try {
			// Si la entidad tiene el atributo "#Id<Referencia>" la relacion es debil
			getEntidad().getValorAtributo("#Id" + getReferencia().getNombre());
			query += " where \"#Id";

			System.out.println("Define relacion debil " + getEntidad().getNombre());

		} catch (Exception ex) {
			System.out.println("Define relacion fuerte " + getEntidad().getNombre());
			query += " where \"_Id";
		}

		// For a parent named Pedido with Id 7, this yields `... where "#IdPedido" = 7` or `...
		// where "_IdPedido" = 7`.
		query += getReferencia().getNombre() + "\" = "
				+ valor;
		System.out.println("Controlador Debil " + query);
		getVista().getTabla().getBaseModel().executeQuery(query, Main.conexion.getStatement());
		// The index is -1 when the query returned no rows, so neither the selection nor the totals
		// are touched.
		int idx = getVista().getTabla().getBaseModel().getRowCount() - 1;

		if (idx >= 0) {
			if (totalizador.length() > 0) {
				actualizarTotalizador();
			}
			getVista().getTabla().setRowSelectionInterval(idx, idx); // Si hay elementos en la lista debe seleccionar el ultimo
		} // fin del if ( idx >= 0 )
		getVista().getTabla().requestFocusInWindow(); // Necesario para que la tabla tenga el foco
	} // end of method actualizarVistas()

	public void procesarAncho() {
		int anchoGrilla = 0;
		for (int column = 0; column < getVista().getTabla().getBaseModel().getColumnCount(); column++) {
			int ancho = getVista().getTabla().getBaseModel().getAnchoColumna(column);
			// A column whose configured width is 0 is pinned to zero width so the user cannot drag
			// it open.
			if (ancho == 0) { // Es un atributo oculto
				getVista().getTabla().getColumn(getVista().getTabla().getBaseModel().getColumnNames()[column]).setMinWidth(0);
				getVista().getTabla().getColumn(getVista().getTabla().getBaseModel().getColumnNames()[column]).setMaxWidth(0);
			}

			getVista().getTabla().getColumn(getVista().getTabla().getBaseModel().getColumnNames()[column]).setPreferredWidth(ancho);
			// The widths are summed so that the panel only ever grows to fit the whole grid, never
			// shrinks.
			anchoGrilla += ancho;
		}

		if (anchoGrilla > panel.getAnchoPanel())
			panel.setAnchoPanel(anchoGrilla);

	}
	
	public void agregarEntidad() {
		System.out.println("Agregar Debil" + getEntidad().getNombre().toUpperCase());
		String agregarmultiple = "";
		try {
			// A non-empty `AGREGARMULTIPLE<ENTITY>` value makes the dialog reopen after each add,
			// until the user cancels.
			agregarmultiple = getMetadatos().get("AGREGARMULTIPLE" + getEntidad().getNombre().toUpperCase()).toString();
		} catch (Exception e) {
		}
		System.out.println("Agregar Debil " + agregarmultiple);		
		setModo(Funciones.MODO_AGREGAR);
		controlEdicion.getEdicion().setTitle("Agregar " + getEntidad().getNombre());

		do {
			getEntidad().inicializar();
			controlEdicion.inicializarEdicion();
	    controlEdicion.visualizar();
			if (inicializador.length() > 0)
				InicializadorDebil.ejecutar(getVista().getPanel());

			controlEdicion.getEdicion().setVisible(true);

			// Cancel is the only exit from the repeat loop when multiple add is on.
			if (controlEdicion.getEdicion().getReturnStatus() == EdicionEntidad.RET_CANCEL) {
				break;
			}

			if (ValidadorEntidad.ejecutar(getVista().getPanel())) {
				try {
					// The result is discarded: if the `PROCESADOR<entity>` lookup yields null or
					// throws, the catch skips `ProcesadorDebil.agregar`.
					controlEdicion.getMetadatos().get("PROCESADOR" + getEntidad().getNombre()).toString().toUpperCase();
					ProcesadorDebil.agregar((PanelDebil) getVista().getPanel());
				} catch (Exception e) {
				}

				// The parent record is not saved yet, so the new row goes only into the table;
				// `agregarDebil` stores it later.
				if (controlGestion.getModo() == Funciones.MODO_AGREGAR) {
					actualizarDebil();
					ejecutarPosOperacion();
				} else {
					// The foreign key goes into `#Id<Ref>` when the entity has that attribute,
					// detected by whether reading it throws, and into `_Id<Ref>` otherwise.
					try {
						getEntidad().getValorAtributo("#Id" + getReferencia().getNombre());
						getEntidad().setValorAtributo("#Id" + getReferencia().getNombre(),
								getReferencia().getValorAtributo("Id"));
					} catch (Exception ex) {
						getEntidad().setValorAtributo("_Id" + getReferencia().getNombre(),
								getReferencia().getValorAtributo("Id"));
					}

					// A result of 0 or less counts as a failed insert; on success the table is
					// reloaded from the database.
					if (getEntidad().agregarEntidad() > 0) {
						actualizarVistas();
						ejecutarPosOperacion();

					} // fin del if ( agregarEntidad() > 0 )
					else
						JOptionPane.showMessageDialog(getVista().getPanel(), "Error en Agregar " + getEntidad().getNombre(), "ADVERTENCIA",
								JOptionPane.ERROR_MESSAGE);
				} // fin del else

			} // fin del if ( ValidadorEntidad.ejecutar ( panelDebil ) )
		} while (agregarmultiple.length() != 0);
	} // fin del método agregarEntidad

	/**
	 * Stores every row held in the table, which is what add mode accumulates, once the parent has
	 * its id. Each row is loaded into the entity, and the attribute named by table column 1 is set
	 * to `idEntidad`, so that column must be the parent key. A failed insert is only logged, and
	 * the loop goes on to the next row.
	 */
	public void agregarDebil(Integer idEntidad) {
		for (int i = 0; i < getVista().getTabla().getModel().getRowCount(); i++) {
			this.cargarEntidad(i);
			getEntidad().setValorAtributo(getVista().getTabla().getModel().getColumnName(1), idEntidad.toString());
			if (getEntidad().agregarEntidad() == 0) {
				System.err.println("Error en Agregar " + getEntidad().getNombre());
			}
		}
	}

	public void modificarEntidad() {
		int indice = getVista().getTabla().getSelectedRow();
		if (indice == -1) { // Si no hay nada seleccionado index es -1
			return;
		}
		// The selected view row is mapped through sorting to a model row and then to the base
		// model row, because `cargarEntidad` and `modificarDebil` use that index.
		indice = getVista().getTabla().convertRowIndexToModel(indice);
		indice = getVista().getTabla().getBaseRow(indice);

		setModo(Funciones.MODO_MODIFICAR);
		cargarEntidad(indice);

		controlEdicion.getEdicion().setTitle("Modificar " + getEntidad().getNombre());
		controlEdicion.visualizar();

		// The dialog reopens after a failed validation or a failed database update; only cancel or
		// a successful save leaves the loop.
		for (;;) {
			controlEdicion.getEdicion().setVisible(true);
			if (controlEdicion.getEdicion().getReturnStatus() == EdicionEntidad.RET_CANCEL) {
				break;
			}
			if (!ValidadorEntidad.ejecutar(getVista().getPanel())) {
				continue;
			}
			ProcesadorDebil.modificar((PanelDebil) getVista().getPanel());

			// In add mode, the edited values are written back into the table row in place instead
			// of the database.
			if (controlGestion.getModo() == Funciones.MODO_AGREGAR) {
				modificarDebil(indice);
				ejecutarPosOperacion();
				break;
			} else {
				if (getEntidad().modificarEntidad()) {
					actualizarVistas();
					ejecutarPosOperacion();
					break;
				} else
					JOptionPane.showMessageDialog(getVista().getPanel(), "Error en Modificar " + getEntidad().getNombre(), "ADVERTENCIA",
							JOptionPane.ERROR_MESSAGE);
			}
		}

		getVista().getTabla().requestFocusInWindow(); // Necesario para que la tabla tenga el foco
	} // end of method modificarEntidad()

	/**
	 * Writes the entity's values into row `indice`, column by column. The attribute type code at
	 * the same position as the column picks the formatting: numbers are formatted and
	 * right-justified to 15 characters, dates go through `getFecha`, and anything else is copied
	 * as is.
	 */
	private void modificarDebil(int indice) {
		for (int i = 0; i < getVista().getTabla().getModel().getColumnCount(); i++) {
			int type = Integer.parseInt(getEntidad().getTipoAtributo(i));

			switch (type) {
			case Types.NUMERIC:
				getVista().getTabla().getModel().setValueAt(Funciones.justificarNumero(
						Funciones.formatearNumero(getVista().getTabla().getModel().getColumnName(i),
								getEntidad().getValorAtributo(getVista().getTabla().getModel().getColumnName(i))),
						15), indice, i);
				break;
			case Types.DATE:
				getVista().getTabla().getModel().setValueAt(
						Funciones.getFecha(getEntidad().getValorAtributo(getVista().getTabla().getModel().getColumnName(i))),
						indice, i);
				break;
			default:
				getVista().getTabla().getModel()
						.setValueAt(getEntidad().getValorAtributo(getVista().getTabla().getModel().getColumnName(i)), indice, i);
				break;
			}
		}
		int idx = getVista().getTabla().getModel().getRowCount() - 1;
		// `idx` is at least 0 here because a row was just edited; the check mirrors the other
		// callers.
		if (totalizador.length() > 0 && idx >= 0) {
			actualizarTotalizador();
		}
		getVista().getTabla().setRowSelectionInterval(indice, indice); // Selecciona la fila modificada
		getVista().getTabla().requestFocusInWindow(); // Necesario para que la tabla tenga el foco
	}

	public void eliminarEntidad() {
		int indice = getVista().getTabla().getSelectedRow();
		if (indice == -1) { // Si no hay nada seleccionado index es -1
			return;
		}
		indice = getVista().getTabla().convertRowIndexToModel(indice);
		indice = getVista().getTabla().getBaseRow(indice);
		// The dialog is opened in delete mode only to confirm; any answer but cancel deletes the
		// row.
		setModo(Funciones.MODO_ELIMINAR);
		cargarEntidad(indice);

		controlEdicion.getEdicion().setTitle("Eliminar " + getEntidad().getNombre());
		controlEdicion.visualizar();
		controlEdicion.getEdicion().setVisible(true);
		if (controlEdicion.getEdicion().getReturnStatus() != EdicionEntidad.RET_CANCEL) {

			// In add mode the row is removed only from the table. Otherwise the database delete
			// runs first, and `ProcesadorDebil.eliminar` and the reload run only if it succeeds.
			if (controlGestion.getModo() == Funciones.MODO_AGREGAR) {
				eliminarDebil(indice);

			} else {
				if (getEntidad().eliminarEntidad()) {
					ProcesadorDebil.eliminar((PanelDebil) getVista().getPanel());
					actualizarVistas();
				} else
					JOptionPane.showMessageDialog(getVista().getPanel(), "Error en Eliminar " + getEntidad().getNombre(), "ADVERTENCIA",
							JOptionPane.ERROR_MESSAGE);
			}

			// Runs after both the table-only and database paths, and also after a failed database
			// delete.
			ejecutarPosOperacion();
		}

		getVista().getTabla().requestFocusInWindow(); // Necesario para que la tabla tenga el foco

	} // end of method eliminarEntidad()

	protected void eliminarDebil(int indice) {
		// Removes the row directly from the base model's row list, so the change event must be
		// fired for the table to redraw.
		getVista().getTabla().getBaseModel().getRows().remove(indice);
		getVista().getTabla().getBaseModel().fireTableChanged(new TableModelEvent(getVista().getTabla().getModel()));
		getVista().getTabla().requestFocusInWindow(); // Necesario para que la tabla tenga el foco
		if (totalizador.length() > 0) {
			// No totals are recalculated once the last row is gone; the labels keep their previous
			// values.
			int idx = getVista().getTabla().getRowCount() - 1;			
			if (idx >= 0) {
				actualizarTotalizador();
			}
		}
	}

	@Action
	public void visualizarEntidad() {
		int indice = getVista().getTabla().getSelectedRow();
		if (indice != -1) {
			indice = getVista().getTabla().convertRowIndexToModel(indice);
			indice = getVista().getTabla().getBaseRow(indice);
			setModo(Funciones.MODO_VISUALIZAR);
			// The title is set before `cargarEntidad`, so only the entity name is read at that
			// point, not row data.
			controlEdicion.getEdicion().setTitle("Visualizar " + getEntidad().getNombre());
			cargarEntidad(indice);
			controlEdicion.visualizar();
			controlEdicion.getEdicion().setVisible(true);
		}
	}

	public void actualizarDebil() {
		// agrega una nueva fila al final
		ArrayList dataRow = new ArrayList();

		// Each column uses the attribute type code at the same position, so the table columns and
		// entity attributes must share one order. Numbers have commas removed, are formatted and
		// are justified to 15 characters, so they match rows from the database.
		for (int i = 0; i < getVista().getTabla().getModel().getColumnCount(); i++) {
			int type = Integer.parseInt(getEntidad().getTipoAtributo(i));
			switch (type) {
			case Types.NUMERIC:
				dataRow.add(Funciones.justificarNumero(
						Funciones.formatearNumero(getVista().getTabla().getModel().getColumnName(i),
								Funciones.eliminarComa(getEntidad().getValorAtributo(getVista().getTabla().getModel().getColumnName(i)))),
						15));
				break;
			case Types.DATE:
				dataRow.add(Funciones.getFecha(getEntidad().getValorAtributo(getVista().getTabla().getModel().getColumnName(i))));
				break;
			default:
				dataRow.add(getEntidad().getValorAtributo(getVista().getTabla().getModel().getColumnName(i)));
				break;
			}
		}

		getVista().getTabla().getBaseModel().addRow(dataRow);
		getVista().getTabla().getBaseModel().fireTableChanged(new TableModelEvent(getVista().getTabla().getModel())); // Actualizar la vista
		int idx = getVista().getTabla().getModel().getRowCount() - 1;

		// Column widths are re-applied because the added row may change the grid layout.
		procesarAncho();

		getVista().getTabla().setRowSelectionInterval(idx, idx); // Seleccionar ultimo registro
		// Scrolls to column 1 of the new last row so the user can see it.
		getVista().getTabla().scrollRectToVisible(getVista().getTabla().getCellRect(idx, 1, true));
		if (totalizador.length() > 0 && idx >= 0) {
			actualizarTotalizador();
		}
	} // end of method actualizarDebil()

	public void actualizarTotalizador() {
		// Entry `i` of the comma list is shown in panel-total component `i*2+1`: entry 0 goes to
		// component 1, and entry 2 goes to component 5. Entries containing ':' keep their label
		// unchanged.
		String[] totales = totalizador.split(",");
		for (int i = 0; i < totales.length; i++) {
			if (!totales[i].contains(":")) { // Solo se totalizan las entradas sin ':'
				((JLabel) panel.getPanelTotal().getComponent(i * 2 + 1)).setText(
						Funciones.formatearNumero(this.calcularTotalizador(totales[i], i).toString(), 2));
			}
		}
	}

	/**
	 * Finds the column by exact name; if more than one column matches, the last one wins, and if
	 * none matches, column 0 is totalled.
	 */
	public Double calcularTotalizador(String columna, int orden) {

		int col = 0; // La columna del TableModel
		for (int i = 0; i < getVista().getTabla().getModel().getColumnCount(); i++) {
			if (getVista().getTabla().getBaseModel().getColumnNames()[i].compareTo(columna) == 0) {
				col = i;
			}
		}
		return this.calcularTotalizador(col, orden);
	}

	/**
	 * Same name lookup as above, but it totals through the sorted view model, using the
	 * single-argument version.
	 */
	public Double calcularTotalizador(String columna) {

		int col = 0; // La columna del TableModel
		for (int i = 0; i < getVista().getTabla().getModel().getColumnCount(); i++) {
			if (getVista().getTabla().getBaseModel().getColumnNames()[i].compareTo(columna) == 0) {
				col = i;
			}
		}
		return this.calcularTotalizador(col);
	}

	/**
	 * Sums every cell of the column as a number after removing commas; a cell that does not parse
	 * makes the whole call throw.
	 */
	public Double calcularTotalizador(int col) {
		int idx = getVista().getTabla().getModel().getRowCount();
		Double total = 0.0;
		for (int fila = 0; fila < idx; fila++) {
			total = total + Double.parseDouble(Funciones.eliminarComa(getVista().getTabla().getModel().getValueAt(fila, col).toString()));
		}
		// Truncates to two decimals instead of rounding: 12.349 becomes 1234.9, then 1234, then
		// 12.34, and -1.239 becomes -1.23.
		return (double) ((long) (total * 100)) / 100;

	}

	// Totalizador Orden
	public Double calcularTotalizador(int col, int i) {
		int idx = getVista().getTabla().getModel().getRowCount();
		Double total = 0.0;
		for (int fila = 0; fila < idx; fila++) {
			try {
				total = total
						+ Double.parseDouble(Funciones.eliminarComa(getVista().getTabla().getBaseModel().getRow(fila).get(col).toString()));
			} catch (Exception e) {
			}
		}
		return (double) ((long) (total * 100)) / 100;

	}

	/**
	 * Buttons are first set from the parent's mode and the totals are reset to 0. After that, the
	 * `RESTRINGE<ENTITY>` list can disable more buttons, so a restriction overrides the mode. The
	 * view button is changed only by restrictions.
	 */
	public void inicializarModo() {
		if (controlGestion.getModo() == Funciones.MODO_VISUALIZAR
				|| controlGestion.getModo() == Funciones.MODO_ELIMINAR
				|| controlGestion.getModo() == Funciones.MODO_ANULAR) {
			panel.getBtnAgregar().setEnabled(false);
			panel.getBtnModificar().setEnabled(false);
			panel.getBtnEliminar().setEnabled(false);

		} else {
			panel.getBtnAgregar().setEnabled(true);
			panel.getBtnModificar().setEnabled(true);
			panel.getBtnEliminar().setEnabled(true);

		}
		if (this.totalizador.length() > 0) {
			String[] totales = totalizador.split(",");
			for (int i = 0; i < totales.length; i++) {
				panel.setTotal(i, 0d);
			}
		}

		// Deshabilitar botones según los metadatos
		String restringe = ""; // coleción de restricciones según los metadatos
		// Stays empty when the metadata key is missing, so no button is restricted.
		String[] operaciones = new String[0]; // Coleción completa de restricciones de un panel

		try {
			restringe = getMetadatos().get("RESTRINGE" + getEntidad().getNombre().toUpperCase()).toString();
			operaciones = restringe.split(",");
		} catch (Exception e) {
		}

		controlarRestringe(operaciones, panel.getBtnAgregar());
		controlarRestringe(operaciones, panel.getBtnModificar());
		controlarRestringe(operaciones, panel.getBtnEliminar());
		controlarRestringe(operaciones, panel.getBtnVisualizar());

	}

	private void controlarRestringe(String[] operaciones, JButton boton) {
		// Restrictions are matched against the button's visible text, exactly and
		// case-sensitively.
		String operacion = boton.getText();
		for (int i = 0; i < operaciones.length; i++) {
			if (operaciones[i].equals(operacion)) {
				boton.setEnabled(false);
				break;
			}
		}
	}

	private void ejecutarPosOperacion() {
		// Recomputes the parent panel's formulas and refreshes its entity, so values in the parent
		// that depend on the detail rows show the change.
		new Formula().ejecutar(parent.getEdicion().getPanelEdicion());
		parent.getEdicion().getPanelEdicion().refrescarEntidad();
	}

	/**
	 * Loads table row `indice` into the entity by position: column `i` sets the attribute at index
	 * `i`, so callers must pass a base-model row index.
	 */
	private void cargarEntidad(int indice) {
		for (int i = 0; i < getVista().getTabla().getModel().getColumnCount(); i++) {
			getEntidad().setValorAtributo(getEntidad().getNombreAtributo(i),
					getVista().getTabla().getModel().getValueAt(indice, i).toString());
		}
	}

	/**
	 * Keeps the edit controller's mode in step with this one, because the dialog behaves according
	 * to that mode.
	 */
	public void setModo(int modo) {
		this.modo = modo;
		controlEdicion.setModo(modo);
	}
}
