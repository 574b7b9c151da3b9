/*
 * A modal dialog for picking one record of the entity type named by the ENTIDAD parameter. It has
 * a "Seleccionar" tab with a navigation toolbar and a records table, plus a left base table when
 * BASE is given. A "Gestionar" tab holds the view of a Gestion procedure, and the selection table
 * is built on that view's model. Clicking a base row copies it into referencia and re-runs the
 * query that fills the table. Confirming with the button, Enter, Space or a double click copies
 * the selected row into entidad and hides the dialog with RET_OK. Callers then read
 * getReturnStatus and getValorAtributo.
 */
package procedimientos;

import ensamblador.Main;
import ensamblador.Procedimiento;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;

import org.jdesktop.application.Application;

import procedimientos.controller.ControladorGestion;
import procedimientos.model.Entidad;
import procedimientos.model.ModeloTabla;
import procedimientos.view.Boton;
import procedimientos.view.EdicionEntidad;
import procedimientos.view.Table;
import procedimientos.view.VistaGestion;
import procedimientos.view.panel.PanelBase;
import procedimientos.view.panel.PanelDatos;
import procedimientos.view.panel.TitlePanel;

public class Seleccion extends javax.swing.JDialog {
	private VistaGestion vista;
	private Application aplicacion;
	/**
	 * Keys read from this map: APLICACION, ENTIDAD, BASE, NOVISIBLESELECTOR plus the upper-cased
	 * type, and FILTRO plus the upper-cased type.
	 */
	private HashMap parametros;

	private Entidad entidad;
	private String tipoEntidad = "";

	private Entidad referencia;
	private String base = "";
	/**
	 * Empty unless BASE was given; actualizarVistas then omits the reference condition. For base
	 * "Pais" it becomes "_IdPais".
	 */
	private String idReferencia = "";

	/**
	 * Filled by splitting a comma list; only controlarNoVisible reads it.
	 */
	private String[] novisibles = new String[0];

	protected int altoBase = 0;
	protected int anchoPanel;
	protected int altoPanel;

	/**
	 * Replaced in initComponents by the Gestion view's base model, so this initial instance is
	 * discarded.
	 */
	private ModeloTabla modelo = new ModeloTabla();
	private Table tblEntidad = new Table();

	private ModeloTabla modeloBase = new ModeloTabla();
	private Table tblBase = new Table();

	private JTabbedPane tabbedPane1 = new JTabbedPane();
	private JSplitPane panelTablas = new JSplitPane();
	private JScrollPane panelBase;
	private JScrollPane panelDatos;

	private JButton btnCancelar;
	private JButton btnSeleccionar;
	private JButton btnGoFirst;
	private JButton btnGoLast;
	private JButton btnGoNext;
	private JButton btnGoPrevious;
	private JButton btnPageUp;
	private JButton btnPageDown;
	private JButton btnFiltro;
	/**
	 * Stays RET_CANCEL (0) until doClose stores another value.
	 */
	private int returnStatus;

	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	public Seleccion() {
	}

	/**
	 * Each parameter is read in its own try, so a missing key leaves that field at its default.
	 * Without ENTIDAD, tipoEntidad stays "" and entidad null; without BASE, referencia stays null.
	 */
	public Seleccion(EdicionEntidad parent, HashMap parametros) {
		try {
			aplicacion = (Application) parametros.get("APLICACION");
		} catch (Exception ex) {
		}
		this.parametros = parametros;

		try {
			tipoEntidad = parametros.get("ENTIDAD").toString();
			entidad = new Entidad(tipoEntidad, parametros);
		} catch (Exception ex) {
		}
		// With no ENTIDAD the title is just "Seleccion de ".
		setTitle("Seleccion de " + tipoEntidad.trim());

		try {
			base = parametros.get("BASE").toString();
			referencia = new Entidad(base, parametros);
			idReferencia = "_Id" + base;
		} catch (Exception ex) {
		}

		try {
			// For tipoEntidad "cliente" the key is "NOVISIBLESELECTORCLIENTE".
			novisibles = parametros.get("NOVISIBLESELECTOR" + tipoEntidad.toUpperCase()).toString().split(",");
		} catch (Exception ex) {
		}
		// Must run last because it reads base, entidad, referencia and parametros set above.
		initComponents();
	}

	private void initComponents() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				dialogKeyPressed(evt);
			}
		});

		// Being modal, setVisible(true) blocks the caller until doClose hides the dialog.
		setModal(true);
		anchoPanel = 500;
		altoPanel = 500;
		panelTablas.setBorder(null);

		// Compruebo si hay una base para añadir la vista base al panel.
		if (base.length() > 0) {
			panelBase = crearPanelBase();
			TitlePanel titleBase = new TitlePanel(base, null, panelBase,
					BorderFactory.createEmptyBorder(4, 4, 0, 4));
			panelTablas.add(titleBase, JSplitPane.LEFT);
			panelTablas.setDividerLocation(200);
		} else {
			panelTablas.setLeftComponent(null);
		}

		tabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				jTabbedPaneStateChanged(evt);
			}
		});

		JPanel panelSeleccion = new JPanel();
		panelSeleccion.setLayout(new BorderLayout());
		panelSeleccion.add(crearToolBar(), BorderLayout.NORTH);
		panelSeleccion.add(crearPanelBotones(), BorderLayout.SOUTH);
		tabbedPane1.addTab("Seleccionar", panelSeleccion);

		// Creando la ventana de Gestion de Registros.
		anchoPanel += 180;
		Procedimiento gestion = new Gestion();
		// The Gestion procedure gets the same application and parameters. Its table model is taken
		// before crearPanelDatos runs, so both tabs share one model.
		gestion.inicializar(aplicacion, parametros);
		vista = (new ControladorGestion(gestion)).getVista();
		modelo = vista.getTabla().getBaseModel();
		tabbedPane1.addTab("Gestionar", vista.getPanel());

		panelDatos = crearPanelDatos();
		TitlePanel titleDatos = new TitlePanel(tipoEntidad, null, panelDatos, BorderFactory.createEmptyBorder(4, 4, 0,
				4));
		panelTablas.add(titleDatos, JSplitPane.RIGHT);

		panelSeleccion.add(panelTablas, BorderLayout.CENTER);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tabbedPane1, BorderLayout.CENTER);

		// Centrar la ventana en el centro de la pantalla.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog, widened by 180 for the management tab. On a 1920x1080 screen: width
		// 680 gives x=(1920-680)/2=620, y=(1080-650)/2=215, size 696x640.
		this.setBounds((screenSize.width - anchoPanel) / 2, (screenSize.height - (altoPanel + 150)) / 2,
				anchoPanel + 16, altoPanel + 140);
	}

	private JPanel crearPanelBotones() {
		btnSeleccionar = Boton.getButton("/Aceptar.png", "Seleccion", "Seleccionar Registro", null, null);
		btnSeleccionar.setMnemonic('S');
		btnSeleccionar.setActionCommand("event.KV_ENTER");
		btnSeleccionar.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				botonSeleccionarActionPerformed(evt);
			}
		});

		btnCancelar = Boton.getButton("/Cancelar.png", "Cancelar", "Cancelar Seleccion", null, null);
		btnCancelar.setMnemonic('C');
		btnCancelar.setActionCommand("KV_ESCAPE");
		btnCancelar.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnSalirActionPerformed(evt);
			}
		});

		// Agregando los botones al panel de botones.
		JPanel panelBotones = new JPanel();
		panelBotones.add(btnSeleccionar);
		panelBotones.add(btnCancelar);

		return panelBotones;
	}

	private JScrollPane crearPanelBase() {
		tblBase.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				tblBaseMouseClicked(evt);
			}
		});
		// modeloBase is read from tblBase after PanelBase has set it up, so cargarBase sees the
		// same rows the table shows.
		panelBase = PanelBase.getPanelBase(tblBase, referencia, parametros);
		modeloBase = tblBase.getBaseModel();
		return panelBase;
	}

	private JScrollPane crearPanelDatos() {
		// Agregando el panel de tablas.
		tblEntidad.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				tblEntidadKeyPressed(evt);
			}
		});
		tblEntidad.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				tblEntidadMouseClicked(evt);
			}
		});
		panelDatos = PanelDatos.getPanelDatos(tblEntidad, modelo, entidad, parametros);
		return panelDatos;
	}

	/**
	 * Exact, case-sensitive match. Returns false when the list is empty.
	 */
	private boolean controlarNoVisible(String atributo) {
		for (int i = 0; i < novisibles.length; i++) {
			if (novisibles[i].equals(atributo)) {
				return true;
			}
		}
		return false;
	}

	private JToolBar crearToolBar() {
		btnGoFirst = Boton.getButton("/VcrFirst.gif", "", "Ir al primero.", null, null);
		btnGoFirst.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnGoFirstActionPerformed(evt);
			}

		});

		btnGoLast = Boton.getButton("/VcrLast.gif", "", "Ir al Ultimo.", null, null);
		btnGoLast.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnGoLastActionPerformed(evt);
			}
		});

		btnGoNext = Boton.getButton("/VcrNext.gif", "", "Ir al Proximo.", null, null);
		btnGoNext.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnGoNextActionPerformed(evt);
			}
		});

		btnGoPrevious = Boton.getButton("/VcrPrevious.gif", "", "Ir al Anterior.", null, null);
		btnGoPrevious.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnGoPreviousActionPerformed(evt);
			}
		});

		btnPageDown = Boton.getButton("/VcrPageDown.gif", "", "Avanzar Pagina.", null, null);
		btnPageDown.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnPageDownActionPerformed(evt);
			}
		});

		btnPageUp = Boton.getButton("/VcrPageUp.gif", "", "Retroceder Pagina.", null, null);
		btnPageUp.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnPageUpActionPerformed(evt);
			}
		});

		btnFiltro = Boton.getButton("/Filtro.gif", "", "Filtro.", null, null);
		btnFiltro.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnFiltroActionPerformed(evt);
			}
		});

		JToolBar toolbar = new JToolBar();
		toolbar.add(btnFiltro);
		toolbar.addSeparator();
		toolbar.add(btnGoFirst);
		toolbar.add(btnPageUp);
		toolbar.add(btnGoPrevious);
		toolbar.add(btnGoNext);
		toolbar.add(btnPageDown);
		toolbar.add(btnGoLast);
		return toolbar;
	}

	protected void btnFiltroActionPerformed(ActionEvent evt) {
		// The icon shows the header state: Buscar.gif while the filter header is shown, Filtro.gif
		// while hidden.
		tblEntidad.setFilterHeaderVisible(!tblEntidad.isFilterHeaderVisible());
		if (tblEntidad.isFilterHeaderVisible()) {
			btnFiltro.setIcon(new ImageIcon(getClass().getResource("/Buscar.gif")));
		} else {
			btnFiltro.setIcon(new ImageIcon(getClass().getResource("/Filtro.gif")));
		}
	}

	protected void btnGoFirstActionPerformed(ActionEvent evt) {
		// Jumps to row 0 only when the table has at least one row.
		int idx = tblEntidad.getModel().getRowCount() - 1;
		if (idx >= 0) {
			seleccionarLinea(0);
		}
	}

	protected void btnGoLastActionPerformed(ActionEvent evt) {
		// With an empty table idx is -1, so seleccionarLinea skips the selection but still
		// scrolls.
		int idx = tblEntidad.getModel().getRowCount() - 1;
		seleccionarLinea(idx);
	}

	protected void btnGoNextActionPerformed(ActionEvent evt) {
		// getSelectedRow is -1 when nothing is selected, so "next" then goes to row 0.
		int idx = tblEntidad.getSelectedRow();
		if (idx < tblEntidad.getModel().getRowCount() - 1) {
			idx++;
			seleccionarLinea(idx);
		}
	}

	protected void btnGoPreviousActionPerformed(ActionEvent evt) {
		int idx = tblEntidad.getSelectedRow();
		if ((idx > 0)) {
			idx--;
			seleccionarLinea(idx);
		}
	}

	protected void btnPageDownActionPerformed(ActionEvent evt) {
		int idx = tblEntidad.getSelectedRow();
		// Moves 10 rows only if the result stays at or below rowCount-2. With 25 rows, row 13 goes
		// to 23, but row 14 does not move.
		if (idx < tblEntidad.getModel().getRowCount() - 11) {
			idx += 10;
			seleccionarLinea(idx);
		}
	}

	protected void btnPageUpActionPerformed(ActionEvent evt) {
		int idx = tblEntidad.getSelectedRow();
		// Moves back 10 only from row 11 or higher, so the result is at least 1. Row 11 goes to 1;
		// row 10 stays.
		if (idx > 10) {
			idx -= 10;
			seleccionarLinea(idx);
		}
	}

	/**
	 * Enter and Space both confirm the selected row. Tab moves focus out of the table instead of
	 * moving between cells.
	 */
	protected void tblEntidadKeyPressed(KeyEvent evt) {
		switch (evt.getKeyCode()) {
		case KeyEvent.VK_ENTER:
			cargarEntidad();
			doClose(RET_OK);
			break;
		case KeyEvent.VK_ESCAPE:
			doClose(RET_CANCEL);
			break;
		case KeyEvent.VK_SPACE:
			cargarEntidad();
			doClose(RET_OK);
			break;
		case KeyEvent.VK_TAB:
			((JComponent) evt.getSource()).transferFocus();
			break;
		}
	}

	protected void dialogKeyPressed(KeyEvent evt) {
		switch (evt.getKeyCode()) {
		case KeyEvent.VK_ESCAPE:
			doClose(RET_CANCEL);
			break;
		}
	}

	/**
	 * idx is a view row index. A negative value skips the selection, but the scroll to column 1
	 * still runs.
	 */
	protected void seleccionarLinea(int idx) {
		if (idx >= 0) {
			tblEntidad.setRowSelectionInterval(idx, idx);
		}
		tblEntidad.scrollRectToVisible(tblEntidad.getCellRect(idx, 1, true));
	}

	private void botonSeleccionarActionPerformed(ActionEvent evt) {
		cargarEntidad();
		doClose(RET_OK);
	}

	private void gestionTableKeyPressed(KeyEvent evt) {
	}

	private void btnSalirActionPerformed(ActionEvent evt) {
		doClose(RET_CANCEL);
	}

	/**
	 * Hides rather than disposes, so the caller can still read the status and the loaded values
	 * after setVisible returns.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
	}

	private void jTabbedPaneStateChanged(ChangeEvent evt) {
	}

	private void tblEntidadMouseClicked(MouseEvent evt) {
		mouseClicked(evt);
	}

	protected void mouseClicked(MouseEvent evt) {
		// A click below the last row clears the selection. Only a left double click on a row
		// confirms it.
		int curRow = tblEntidad.rowAtPoint(new Point(evt.getX(), evt.getY()));
		if (curRow == -1) {
			tblEntidad.clearSelection();
			return;
		}
		// double click detected?
		if (SwingUtilities.isLeftMouseButton(evt)) {
			if (evt.getClickCount() == 2) {
				cargarEntidad();
				doClose(RET_OK);
			}
		}
	}

	protected void tblBaseMouseClicked(MouseEvent evt) {
		procesarVistas();
	}

	/**
	 * Hook run on base-table clicks; here it only loads the clicked base row.
	 */
	protected void procesarVistas() {
		cargarBase();
	}

	/**
	 * Swaps in new parameters before rebuilding, so a new FILTRO value takes effect.
	 */
	public void actualizarVistas(HashMap parametros) {
		this.parametros = parametros;
		actualizarVistas();
	}

	public void actualizarVistas() {
		// With a reference: WHERE "_IdX" = <referencia Id> AND filter, with no ORDER BY. Without
		// one: WHERE filter ORDER BY "Nombre". If the FILTRO key is missing, toString on null
		// throws and the catch builds the same queries without the filter.
		String query = "";
		try {
			String filtroSelector = parametros.get("FILTRO" + tipoEntidad.toUpperCase()).toString();
			if (idReferencia.length() > 0)
				query = "SELECT * FROM v_" + tipoEntidad + " WHERE \"" + idReferencia + "\" = "
						+ referencia.getValorAtributo("Id") + " AND " + filtroSelector;
			else
				query = "SELECT * FROM v_" + tipoEntidad + " WHERE " + filtroSelector + " ORDER BY \"Nombre\"";
		} catch (Exception ex) {
			if (idReferencia.length() > 0)
				query = "SELECT * FROM v_" + tipoEntidad + " WHERE \"" + idReferencia + "\" = "
						+ referencia.getValorAtributo("Id");
			else
				query = "SELECT * FROM v_" + tipoEntidad + " ORDER BY \"Nombre\"";
		}
		// Refreshes the model shared with the Gestion tab, so both tabs show the new rows.
		modelo.executeQuery(query, Main.conexion.getStatement());

		PanelDatos.modificarVistas(parametros, modelo, entidad);
		tblEntidad.requestFocusInWindow();
	}

	protected void cargarBase() {
		// Maps view row, then model row, then base row. It copies every column into referencia
		// under the column's name, then reloads the entity rows for that reference. Nothing
		// happens when no row is selected.
		int indice = tblBase.getSelectedRow();
		if (indice != -1) {
			indice = tblBase.convertRowIndexToModel(indice);
			indice = tblBase.getBaseRow(indice);
			for (int i = 0; i < modeloBase.getColumnCount(); i++) {
				referencia.setValorAtributo(modeloBase.getColumnName(i), modeloBase.getRow(indice).get(i).toString());
			}
			actualizarVistas();
		}
	}

	private void cargarEntidad() {
		// Values are stored under the attribute name at column index i, so modelo's column order
		// must match entidad's attribute order. A cell that fails to convert is stored as "". With
		// no selection entidad keeps its earlier values.
		int indice = tblEntidad.getSelectedRow();
		if (indice != -1) {
			indice = tblEntidad.convertRowIndexToModel(indice);
			indice = tblEntidad.getBaseRow(indice);
			tblEntidad.getBaseModel();
			for (int i = 0; i < modelo.getColumnCount(); i++) {
				try {
					entidad.setValorAtributo(entidad.getNombreAtributo(i), modelo.getRow(indice).get(i).toString());
				} catch (Exception ex) {
					entidad.setValorAtributo(entidad.getNombreAtributo(i), "");
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reads the value copied into entidad by the last confirmation.
	 */
	public String getValorAtributo(String atributo) {
		return entidad.getValorAtributo(atributo);
	}

	public int getReturnStatus() {
		return returnStatus;
	}
}
