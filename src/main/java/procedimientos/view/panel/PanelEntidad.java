/*
 * Builds a Swing edit form for one entity, with a labelled row for each visible attribute of the
 * entity held by the editor's model. The constructor first reads per-type name lists from the
 * metadata map (read-only, editable, hidden, and a global list of multiple fields);
 * crearPanelAtributos runs last because populate consults those lists while creating the fields.
 * Each field goes into campos at its attribute's index, and later handlers find fields by that
 * index. An attribute starting with "_Id" becomes a reference pair: the id field, a name field at
 * the next index, and a button that opens a Seleccion dialog and writes the chosen Id and Nombre
 * back into both the entity and the fields. When the weak-entity string is non-empty and the
 * controller is not itself weak, each comma-separated name gets a tab holding the panel from the
 * ControladorDebil at the same position.
 */
package procedimientos.view.panel;

import com.toedter.calendar.WJDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import procedimientos.Seleccion;
import procedimientos.controller.ControladorDebil;
import procedimientos.view.EdicionEntidad;
import procedimientos.view.VistaEdicion;

public class PanelEntidad extends PanelEdicion {

    /**
     * Owning editor; its controller supplies the entity, the metadata map and the weak controllers
     * by index.
     */
    protected EdicionEntidad edicion;
    /**
     * Comma-separated weak entity names; an empty string means no tabs. The name at position i is
     * paired with getControladorDebil(i).
     */
    protected String debil = "";
    /**
     * Display name read from the NOMBRE key for this type; it stays empty when that lookup fails.
     */
    private String nombre = "";
    /**
     * These three lists start empty, so every lookup against them returns false when the metadata
     * has no entry.
     */
    private String[] noeditables = new String[0];
    private String[] editables = new String[0];
    private String[] novisibles = new String[0];
    /**
     * Filled at index i for each name in debil, so debil may hold at most three names.
     */
    public PanelDebil[] panelDebil = new PanelDebil[3];

    public PanelEntidad(EdicionEntidad edicion, String debil) {
        this.edicion = edicion;
        this.entidad = edicion.getControlador().getModelo().getEntidad();
        this.metadatos = edicion.getControlador().getModelo().getControlador().getMetadatos();
        this.debil = debil;
        setName(entidad.getTipoEntidad());
        setLayout(new BorderLayout());
        // When the panel itself gains focus, it passes focus on to the next component.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                ((JComponent) evt.getSource()).transferFocus();
            }
        });
        String tipoEntidad = entidad.getTipoEntidad();
        // Each lookup has its own try block, so a failing key leaves that list at its default and
        // the other lookups still run. For example, type "Cliente" reads key "NOEDITABLECLIENTE",
        // and a value of "a,b" gives ["a","b"]. split does not trim, so names must match exactly,
        // spaces included.
        try {
            this.noeditables = metadatos.get("NOEDITABLE" + tipoEntidad.toUpperCase()).toString().split(",");
        } catch (Exception e) {
        }
        try {
            this.editables = metadatos.get("EDITABLE" + tipoEntidad.toUpperCase()).toString().split(",");
        } catch (Exception e) {
        }
        try {
            this.novisibles = metadatos.get("NOVISIBLE" + tipoEntidad.toUpperCase()).toString().split(",");
        } catch (Exception e) {
        }
        try {
            // MULTIPLES is one list for all types; it is not built from the type name.
            this.multiples = metadatos.get("MULTIPLES").toString().split(",");
        } catch (Exception e) {
        }
        try {
            this.nombre = metadatos.get("NOMBRE" + tipoEntidad.toUpperCase()).toString();
        } catch (Exception e) {
        }
        // Runs after all lists are loaded, because populate reads them.
        crearPanelAtributos();
    }

    public VistaEdicion getVista() {
        return edicion.getVista();
    }

    @Override
    public void crearPanelAtributos() {
        // populate returns the number of rows it added, at 22 pixels per row; for example, 12 rows
        // give 264.
        altoPanel = populate(panel)*22;
        add(panel, BorderLayout.NORTH);
        // control de entidades debiles
        if (debil.length() > 0 && !edicion.getControlador().isDebil()) {
            // A fixed 250 pixels is added to the height for the tab area.
            altoPanel += 250;
            JTabbedPane tabbedPanel = new JTabbedPane();
            tabbedPanel.addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent evt) {
                    ((JComponent) evt.getSource()).transferFocus();
                }
            });
            String[] debiles = debil.split(",");
            for (int i = 0; i < debiles.length; i++) {
                // The panel at position i comes from controller i, so the order in debil must
                // match the controller order.
                panelDebil[i] = edicion.getControlador().getControladorDebil(i).getPanel();
                panelDebil[i].addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent evt) {
                        ((JComponent) evt.getSource()).transferFocus();
                    }
                });
                panelDebil[i].initComponents();
                // Widens to the weak panel's width plus an 8-pixel margin, capped at anchoMaximo;
                // it never narrows. For example, width 700 with anchoMaximo 650 gives 650.
                if ((panelDebil[i].getAnchoPanel() + 8) > anchoPanel) {
                    anchoPanel = (panelDebil[i].getAnchoPanel() + 8);
                    if (anchoPanel > anchoMaximo) {
                        anchoPanel = anchoMaximo;
                    }
                }
                TitlePanel titlePanel = new TitlePanel(debiles[i], null, panelDebil[i], BorderFactory.createEmptyBorder(4, 4, 0, 4));
                tabbedPanel.addTab(debiles[i], titlePanel);
            }
            add(tabbedPanel, BorderLayout.CENTER);
        }
    }

    /**
     * Exact, case-sensitive match. A true result keeps dot-prefixed attributes and reference name
     * fields enabled, which are otherwise read-only.
     */
    private boolean controlarEditable(String atributo) {
        for (int i = 0; i < editables.length; i++) {
            if (editables[i].equals(atributo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fields found here are disabled but still get focus and key listeners.
     */
    private boolean controlarNoEditable(String atributo) {
        for (int i = 0; i < noeditables.length; i++) {
            if (noeditables[i].equals(atributo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used both when counting rows and when adding them, so the two counts agree on hidden
     * attributes.
     */
    private boolean controlarNoVisible(String atributo) {
        for (int i = 0; i < novisibles.length; i++) {
            if (novisibles[i].equals(atributo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called from addEntry with the label text (dot removed), not the attribute name.
     */
    private boolean controlarMultiples(String atributo) {
        for (int i = 0; i < multiples.length; i++) {
            if (multiples[i].equals(atributo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the rows populate will show. Names starting with Id or #Id, and hidden names, are
     * skipped, and an "_Id" attribute skips its partner at the next index. Trace:
     * ["Id","_IdX",".X","Nombre"] skips "Id", counts "_IdX" and jumps past ".X", then counts
     * "Nombre", giving 2.
     */
    private int getCantidadLineas() {
        int l = 0;
        for (int i = 0; i < entidad.getCantidadAtributos(); i++) {
            String atributo = entidad.getNombreAtributo(i);
            if (atributo.startsWith("_Id")) {
                i++;
            }
            if (atributo.startsWith("Id") || atributo.startsWith("#Id") || controlarNoVisible(atributo)) {
            } else {
                l++;
            }
        }
        return l;
    }

    @Override
    public int populate(JPanel panel) {
        // Two columns, with rows equal to half the count plus one; 25 rows give a 13x2 grid. At 20
        // rows or fewer, the panel keeps its current layout.
        int lineas = getCantidadLineas() / 2 + 1;
        if (getCantidadLineas() > 20) {
            panel.setLayout(new GridLayout(lineas, 2));
        }
        int posicion = 0;
        // Indices follow attribute positions. The 10 spare slots leave room because an "_Id"
        // attribute at i also writes campos[i+1].
        campos = new JComponent[entidad.getCantidadAtributos() + 10];
        int k = 0;
        for (int i = 0; i < entidad.getCantidadAtributos(); i++) {
            // A failure in one attribute, such as a non-numeric type or format, is printed and
            // that attribute is skipped; the loop goes on.
            try {
                String atributo = entidad.getNombreAtributo(i);
                String rotulo = entidad.getRotuloAtributo(i);
                // type holds a java.sql.Types code and formato a length.
                int type = Integer.parseInt(entidad.getTipoAtributo(i));
                int formato = Integer.parseInt(entidad.getFormatoAtributo(i));
                // forzar 10 caracteres para Codigos
                if (rotulo.startsWith(".Codigo")) {
                    // As an integer of length 10, the width becomes 10*6 = 60.
                    formato = 10;
                    type = Types.INTEGER;
                }
                int ancho = getAnchoCampo(type, formato);
                // Widths outside 0..600 are replaced by 500; for example, VARCHAR of length 100
                // gives 800, so 500.
                if (ancho < 0 || ancho > 600) {
                    ancho = 500;
                }
                if (type == Types.DATE) {
                    // Date attributes use a chooser that starts at today and is bound to the
                    // entity attribute.
                    campos[i] = new WJDateChooser(new Date(), "dd/MM/yyyy");
                    ((WJDateChooser) campos[i]).setJDateChooser(this, entidad, atributo);
                } else {
                    // Pressing Enter in a text field moves focus to the next component.
                    campos[i] = new JTextField(ancho);
                    ((JTextField) campos[i]).setColumns(formato);
                    ((JTextField) campos[i]).addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            ((Component) evt.getSource()).transferFocus();
                        }
                    });
                }
                campos[i].setName(atributo);
                // A dot-prefixed attribute missing from EDITABLE is shown read-only without focus
                // or key listeners, and is added even if it is listed as hidden. Dot-prefixed
                // attributes found in EDITABLE take the other branch.
                if (atributo.startsWith(".") && !controlarEditable(atributo)) {
                    if (controlarEditable(atributo)) {
                        campos[i].setEnabled(true);
                    } else {
                        campos[i].setEnabled(false);
                    }
                    addEntry(panel, rotulo, campos[i], ancho, posicion);
                    k++;
                } else {
                    if (controlarNoEditable(atributo)) {
                        campos[i].setEnabled(false);
                    }
                    campos[i].addFocusListener(new FocusAdapter() {
                        public void focusGained(FocusEvent evt) {
                            ejecutarFocusGained(evt);
                        }

                        public void focusLost(FocusEvent evt) {
                            ejecutarFocusLost(evt);
                        }
                    });
                    campos[i].addKeyListener(new KeyAdapter() {
                        public void keyPressed(KeyEvent evt) {
                            keyPressedSalir(evt);
                        }
                    });

                    // Reference attribute: the row label comes from the partner attribute. The id
                    // and name fields share a 400-wide panel, and i++ stops the partner from being
                    // rendered again. Being hidden only suppresses the row; the selector is still
                    // prepared.
                    if (atributo.startsWith("_Id")) {
                        rotulo = entidad.getRotuloAtributo(i + 1);
                        JPanel panelAsociada = getPanelAsociada(i, atributo);
                        ancho = 400;
                        i++;
                        if (!controlarNoVisible(atributo)) {
                            addEntry(panel, rotulo, panelAsociada, ancho, posicion);
                            k++;
                        }
                    } else if (atributo.startsWith("Id") || atributo.startsWith("_Id") || atributo.startsWith("#Id") || controlarNoVisible(atributo)) {
                    } else {
                        // These exact labels are narrowed to 60 pixels.
                        if (rotulo.compareTo("Codigo") == 0 || rotulo.compareTo("Estado") == 0 || rotulo.compareTo("Formato") == 0) {
                            ancho = 60;
                        }
                        addEntry(panel, rotulo, campos[i], ancho, posicion);
                        k++;
                    }
                }
            } catch (Exception ex) {
                ex.getMessage();
                ex.printStackTrace();
            }
        }
        // k counts the rows added, which the caller uses for the panel height.
        return k;
    }

    /**
     * Adds one row. The leading dot is removed so that the TIP_, CMB_ and FILE_ keys and the
     * MULTIPLES check use the plain label in upper case. Components are added with the "external"
     * constraint, so the positions given through setBounds place them.
     */
    private void addEntry(JPanel panel, String text, JComponent component, int ancho, int posicion) {
        JPanel linea = new JPanel(new MigLayout());
        if (text.startsWith(".")) {
            text = text.substring(1);
        }
        // control de tooltip
        try {
            // If there is no tip for this label, the exception is swallowed and the field has no
            // tooltip.
            String mensaje = (String) metadatos.get("TIP_" + text.toUpperCase());
            component.setToolTipText(mensaje.toString());
        } catch (Exception e) {
        }
        JLabel label = new JLabel(text + ": ", null, JLabel.LEFT);
        // The label sits at x 7, 120 wide, and the field starts at x 120.
        label.setBounds(7, 1, 120, 18);
        component.setBounds(120, 1, ancho, 18);
        linea.add(label, "id ext, external");
        linea.add(component, "id ext, external");
        // control de ventanas de combos
        controlarCombo(linea, text, component, ancho);
        // control de campos de archivos
        controlarArchivo(linea, text, component, ancho);
        // control de campos multiples
        if (controlarMultiples(text)) {
            // A disabled, pre-checked box to the right of the field marks a multiple field.
            JCheckBox checkbox = new JCheckBox(" ", true);
            checkbox.setBounds(130 + ancho, 1, 30, 18);
            checkbox.setEnabled(false);
            linea.add(checkbox, "id ext, external");
        }
        panel.add(linea);
    }

    /**
     * Adds a combo only when a CMB_ key exists; its value, split on commas, gives the items.
     * Choosing an item writes the text before its first colon into the field; for example,
     * "1:Activo" sets "1". The field is cast to JTextField, so combos suit text fields only. Each
     * combo adds 100 to anchoPanel.
     */
    private void controlarCombo(JPanel linea, String text, JComponent component, int ancho) {
        try {
            String[] lista = new String[0];
            lista = metadatos.get("CMB_" + text.toUpperCase()).toString().split(",");
            JComboBox combobox = new JComboBox(lista);
            combobox.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    cmbAceptarActionPerformed(evt, component, combobox);
                }

                private void cmbAceptarActionPerformed(java.awt.event.ActionEvent evt, JComponent component, JComboBox combobox) {
                    String[] texto = combobox.getSelectedItem().toString().split(":");
                    ((JTextField) component).setText(texto[0]);
                }
            });
            // Placed to the right of the field, at 150 plus the field width.
            combobox.setBounds(140 + ancho + 10, 1, 100, 18);
            linea.add(combobox, "id ext, external");
            anchoPanel += 100;
        } catch (Exception e) {
        }
    }

    /**
     * Adds a file button only when a FILE_ key exists. The field is stored in archivos under the
     * label, which is also the button's name, so the button handler can find it.
     */
    private void controlarArchivo(JPanel linea, String text, JComponent component, int ancho) {
        try {
            // lanza excepcion si el campo no es de archivo
            metadatos.get("FILE_" + text.toUpperCase()).toString();
            JButton btnSeleccionArchivo = new JButton();
            btnSeleccionArchivo.setIcon(new ImageIcon(getClass().getResource("/Folder.gif")));
            btnSeleccionArchivo.setName(text);
            archivos.put(text, component);
            btnSeleccionArchivo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    btnSeleccionArchivoActionPerformed(evt);
                }
            });
            // The button sits just right of the field, at 120 plus its width.
            btnSeleccionArchivo.setBounds(120 + ancho, 1, 20, 18);
            linea.add(btnSeleccionArchivo, "id ext, external");
        } catch (Exception e) {
        }
    }

    /**
     * Builds the reference panel for the id field at j. For example, "_IdCliente" gives type
     * "Cliente" and a name field named ".Cliente" at j+1, which is disabled unless listed in
     * EDITABLE. A Seleccion is prepared now for each type, so a later attribute with the same type
     * replaces the entry in selectores and referencias.
     */
    private JPanel getPanelAsociada(int j, String atributo) {
        String tipoAsociada = atributo.substring(3);
        String nombreTipoAsociada = "." + tipoAsociada;
        JButton btnSeleccionAsociada = new JButton();
        btnSeleccionAsociada.setIcon(new ImageIcon(getClass().getResource("/Sqbe.gif")));
        btnSeleccionAsociada.setName(tipoAsociada);
        btnSeleccionAsociada.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSeleccionAsociadaActionPerformed(evt);
            }
        });
        if (controlarNoEditable(atributo)) {
            btnSeleccionAsociada.setEnabled(false);
        }
        preparaSeleccion(tipoAsociada);
        // Maps the type to the id field's index; seleccionarEntidad writes the id at that index
        // and the name at the next one.
        referencias.put(tipoAsociada, j);
        JPanel panelAsociada = new JPanel(new MigLayout());
        // Id field 60 wide at x 1, button at x 70, name field 250 wide at x 100.
        campos[j].setBounds(1, 1, 60, 18);
        panelAsociada.add(campos[j], "id ext, external");
        j++;
        campos[j] = new JTextField();
        campos[j].setName(nombreTipoAsociada);
        if (controlarEditable(nombreTipoAsociada)) {
            campos[j].setEnabled(true);
        } else {
            campos[j].setEnabled(false);
        }
        campos[j].addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                ejecutarFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                ejecutarFocusLost(evt);
            }
        });
        campos[j].addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                keyPressedSalir(evt);
            }
        });
        btnSeleccionAsociada.setBounds(70, 1, 20, 18);
        campos[j].setBounds(100, 1, 250, 18);
        panelAsociada.add(btnSeleccionAsociada, "id ext, external");
        panelAsociada.add(campos[j], "id ext, external");
        return panelAsociada;
    }

    /**
     * Pixel width from the SQL type and formato. Numbers use 6 pixels per character (10 gives 60),
     * or 80 when formato is 1 or less. Text uses 20 for one character, otherwise 8 per character,
     * or 300 when formato is 0 or less. Dates use 100. Other types use 8 per character, or 80.
     */
    public int getAnchoCampo(int type, int formato) {
        switch (type) {
            case Types.TINYINT:
            case Types.BIGINT:
            case Types.DECIMAL:
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.FLOAT:
            case Types.DOUBLE:
                if (formato > 1) {
                    return formato * 6;
                }
                return 80;
            case Types.LONGVARCHAR:
            case Types.CHAR:
            case Types.VARCHAR:
                if (formato == 1) {
                    return 20;
                }
                if (formato > 1) {
                    return formato * 8;
                }
                return 300;
            case Types.DATE:
                return 100;
            default:
                if (formato > 1) {
                    return formato * 8;
                }
                return 80;
        }
    }

    private void btnSeleccionArchivoActionPerformed(ActionEvent evt) {
        // The button name is the label under which the field was stored in archivos.
        String campo = ((JButton) evt.getSource()).getName();
        JFileChooser fc = new JFileChooser();
        File file = new File("\\hidrolinux\\documentacion");
        fc.setCurrentDirectory(file);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal = fc.showDialog(this, "Aceptar");
        // Only the file name, without its directory, goes into the field; cancelling leaves the
        // field as it was.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            file = fc.getSelectedFile();
            try {
                ((JTextField) archivos.get(campo)).setText(file.getName());
            } catch (Exception e) {
            }
        }
    }

    private void btnSeleccionAsociadaActionPerformed(ActionEvent evt) {
        // The button was named with the referenced type in getPanelAsociada.
        seleccionarEntidad(((JButton) evt.getSource()).getName());
    }

    /**
     * Builds the dialog once, at layout time, with the parameters as they are at that moment.
     */
    private void preparaSeleccion(String tipoAsociada) {
        HashMap param = getParametrosSeleccion(tipoAsociada);
        selectores.put(tipoAsociada, new Seleccion(edicion, param));
    }

    /**
     * ENTIDAD is always set; each optional key is read in its own try block, so missing keys are
     * skipped. A FILTRO value in the form "col@key" becomes "col=" followed by the metadata value
     * stored under the key in upper case, and a ")" is appended when the result contains "(". A
     * filter without "@" is not passed on.
     */
    private HashMap getParametrosSeleccion(String tipoAsociada) {
        HashMap param = new HashMap();
        param.put("ENTIDAD", tipoAsociada);
        // control de filtro
        try {
            String filtro = metadatos.get("FILTRO" + tipoAsociada.toUpperCase()).toString();
            String[] filtros = filtro.split("@");
            if (filtros.length > 1) {
                filtro = filtros[0] + "=" + metadatos.get(filtros[1].toUpperCase());
                if (filtro.contains("(")) {
                    filtro += ")";
                }
                param.put("FILTRO" + tipoAsociada.toUpperCase(), filtro);
            }
        } catch (Exception e) {
        }
        try {
            String novisible = metadatos.get("NOVISIBLESELECTOR" + tipoAsociada.toUpperCase()).toString();
            // Passed on under its own per-type key, whereas BASE and FILTROBASE below are stored
            // under generic keys.
            param.put("NOVISIBLESELECTOR" + tipoAsociada.toUpperCase(), novisible);
        } catch (Exception e) {
        }
        // control de busqueda en tabla base
        try {
            String base = metadatos.get("BASE" + tipoAsociada.toUpperCase()).toString();
            param.put("BASE", base);
        } catch (Exception e) {
        }
        // control de filtro de tabla base
        try {
            String filtroBase = metadatos.get("FILTROBASE" + tipoAsociada.toUpperCase()).toString();
            param.put("FILTROBASE", filtroBase);
        } catch (Exception e) {
        }
        try {
            String gestionar = metadatos.get("GESTIONARSELECTOR" + tipoAsociada.toUpperCase()).toString();
            param.put("GESTIONARSELECTOR" + tipoAsociada.toUpperCase(), gestionar);
        } catch (Exception e) {
        }
        // ORIGENVISTA and the running APLICACION are copied even when absent, then stored as null.
        try {
            param.put("ORIGENVISTA", metadatos.get("ORIGENVISTA"));
            param.put("APLICACION", metadatos.get("APLICACION"));
        } catch (Exception e) {
        }
        return param;
    }

    /**
     * Rebuilds the dialog parameters only when the type has a FILTRO, so filters that read other
     * metadata values use their current values. After the dialog, any status other than RET_CANCEL
     * writes "_Id" plus the type and "." plus the type into the entity. It also fills the id field
     * and the name field at the next index, enables and highlights that name field, and returns
     * focus to the id field.
     */
    private void seleccionarEntidad(String tipoAsociada) {
        // The type must have been registered by getPanelAsociada; otherwise the get returns null
        // and unboxing it throws.
        int indiceAsociada = (Integer) referencias.get(tipoAsociada);
        Seleccion seleccion = (Seleccion) selectores.get(tipoAsociada);
        try {
            // solo actualiza las vistas si la entidad tiene filtro
            metadatos.get("FILTRO" + tipoAsociada.toUpperCase()).toString();
            seleccion.actualizarVistas(getParametrosSeleccion(tipoAsociada));
        } catch (Exception e) {
        }
        seleccion.setVisible(true);
        if (seleccion.getReturnStatus() != Seleccion.RET_CANCEL) {
            entidad.setValorAtributo("_Id" + tipoAsociada, seleccion.getValorAtributo("Id"));
            ((JTextField) campos[indiceAsociada]).setText(seleccion.getValorAtributo("Id"));
            campos[indiceAsociada+1].setEnabled(true);
            campos[indiceAsociada+1].setForeground(Color.BLUE);
            campos[indiceAsociada+1].setBackground(Color.LIGHT_GRAY);
            campos[indiceAsociada+1].setToolTipText("Seleccione Entidad");
            ((JTextField) campos[indiceAsociada+1]).setText(seleccion.getValorAtributo("Nombre"));
            entidad.setValorAtributo("." + tipoAsociada, seleccion.getValorAtributo("Nombre"));
            ((JTextField) campos[indiceAsociada]).requestFocus();
        }
    }

    /**
     * Delegates to the editor's controller; index i follows the order of names in debil.
     */
    public ControladorDebil getControladorDebil(int i) {
        return edicion.getControlador().getControladorDebil(i);
    }

    /**
     * Returns null for an index that no weak name filled.
     */
    public PanelDebil getPanelDebil(int i) {
        return panelDebil[i];
    }

}
