/*
 * Builds a Swing edit form for one entity from its attribute list and a metadata map, and can add
 * tabs for the entity's weak panels. The constructor reads the entity, the metadata and the
 * comma-separated attribute lists before calling crearPanelAtributos, because populate consults
 * those lists for each attribute. populate creates one input per attribute, a date chooser for
 * DATE and a text field otherwise, and wraps each visible one in a labelled row. addEntry can add
 * a combo, a file button or a checkbox to a row, driven by metadata keys. Attributes starting with
 * _Id get an id field, a selector button and a name field, and choosing in the Seleccion dialog
 * writes the id and the name back into the entity.
 */
package wizard.view.panel;

import com.toedter.calendar.WJDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Types;
import java.util.ArrayList;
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
import javax.swing.JToolBar;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

import procedimientos.Seleccion;

import wizard.controller.ControladorDebil;
import wizard.controller.ControladorEdicion;
import wizard.view.EdicionEntidad;
import wizard.view.Table;
import wizard.view.VistaEdicion;

public class PanelEntidad extends PanelEdicion{

    /**
     * Owner of the form; it supplies the controller, the model and the view.
     */
    protected EdicionEntidad edicion;
    /**
     * Comma-separated names of the weak entities shown as tabs; when empty, no tabs are built.
     */
    protected String debil = "";
    private String nombre = "";
    /**
     * These three lists start empty so the controlar checks return false when their metadata key
     * is missing.
     */
    private String[] noeditables = new String[0];
    private String[] editables = new String[0];
    private String[] novisibles = new String[0];
    /**
     * Set by crearPanelAtributos from debil split on commas; stays null when no tabs are built.
     */
    private String[] debiles;
    private int indice = 0;
    private ArrayList<TitlePanel> titlePanel = new ArrayList();
    private JTabbedPane tabbedPanel = new JTabbedPane();
    /**
     * Has six slots, so crearPanelAtributos can fill at most six names from debil.
     */
    public PanelDebil[] panelDebil = new PanelDebil[6];    

    /**
     * Every lookup goes through the same try/catch pattern, so a missing or failing key only
     * leaves the field default.
     */
    public PanelEntidad(EdicionEntidad edicion, String debil) {

        this.edicion = edicion;
        
        try {
            System.out.println("PanelEntidad obtener entidad ...");
            this.entidad = edicion.getControlador().getModelo().getEntidad();
            System.out.println("PanelEntidad obtener controlador ...");
            ControladorEdicion controlador = edicion.getControlador();
            System.out.println("PanelEntidad obtener metadatos");
            this.metadatos = controlador.getMetadatos();
            System.out.println("PanelEntidad " + entidad.getNombre());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        this.debil = debil;
        setName(entidad.getNombre());
        setLayout(new BorderLayout());
        // Hands focus on to the next component so the container itself never keeps focus; the tab
        // pane and the weak panels get the same listener.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                ((Component)evt.getSource()).transferFocus();
            }
        });
        String tipoEntidad = entidad.getNombre();
        try {
            // Keys are the list name plus the upper-cased entity name, so an entity named Item
            // reads NOEDITABLEITEM. The values are split on commas without trimming, so "a, b"
            // yields " b", which never matches an attribute named b.
            noeditables = metadatos.get("NOEDITABLE" + tipoEntidad.toUpperCase()).toString().split(",");
        } catch (Exception e) {
        }

        try {
            editables = metadatos.get("EDITABLE" + tipoEntidad.toUpperCase()).toString().split(",");
        } catch (Exception e) {
        }

        try {
            novisibles = metadatos.get("NOVISIBLE" + tipoEntidad.toUpperCase()).toString().split(",");
        } catch (Exception e) {
        }

        try {
            multiples = metadatos.get("MULTIPLES").toString().split(",");
        } catch (Exception e) {
        }

        try {
            nombre = metadatos.get("NOMBRE" + tipoEntidad.toUpperCase()).toString();
        } catch (Exception e) {
        }

        // Must come after the lists above are filled, because populate reads them.
        crearPanelAtributos();
    }

    @Override
    public Table getTabla() {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public Table getTblBase() {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public VistaEdicion getVista() {
        return edicion.getVista();
    }

    @Override
    public void crearPanelAtributos() {

        int i;
        String wizard = "";

        try {
            // A non-empty WIZARD value changes how many weak panels get a tab below.
            wizard = metadatos.get("WIZARD").toString();
            System.out.println("WIZARD = " + wizard);
        } catch (Exception e) {
        }

        // Each row is counted as 22 pixels high, so 5 visible rows give altoPanel 110.
        altoPanel = populate(panel)*22;

        add(panel, BorderLayout.NORTH);

        // Tabs are built only when weak entities are named and the controller is not itself a weak
        // one.
        if (debil.length() > 0 && ! edicion.getControlador().isDebil()) {

            // Leaves 250 extra pixels of height for the tab area.
            altoPanel += 250;

            getTabbedPanel().addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent evt) {
                    ((Component)evt.getSource()).transferFocus();
                }
            });
            
            setDebiles(debil.split(","));
            for (i = 0; i < getDebiles().length; i++) {    
                // The weak panel at index i comes from the controller's weak controller at the
                // same index, so the order in debil must match the controller's order.
                panelDebil[i] = edicion.getControlador().getControladorDebil(i).getPanel();
                panelDebil[i].parent = this;
                panelDebil[i].addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent evt) {
                        ((Component)evt.getSource()).transferFocus();
                    }
                });

                panelDebil[i].initComponents();
                // The form widens to the widest weak panel plus 8 pixels, capped at anchoMaximo; a
                // weak panel 592 wide makes anchoPanel 600 if that is under the cap.
                if (panelDebil[i].getAnchoPanel()+8 > anchoPanel) {
                    anchoPanel = panelDebil[i].getAnchoPanel()+8;
                    if (anchoPanel > anchoMaximo) {
                        anchoPanel = anchoMaximo;
                    }
                }
                // Every weak panel is wrapped and kept in titlePanel, even when it gets no tab of
                // its own.
                TitlePanel tPanel = new TitlePanel(getDebiles()[i], null, panelDebil[i], BorderFactory.createEmptyBorder(4,4,0,4));
                titlePanel.add(tPanel);            
                if (wizard.length() == 0) {
                    getTabbedPanel().addTab(getDebiles()[i], tPanel);
                }
            }
            
            // In wizard mode only the first weak panel is tabbed; the others stay reachable
            // through getTitlePanel.
            if (wizard.length() > 0) {
                getTabbedPanel().addTab(getDebiles()[0], titlePanel.get(0));
            }
            
            add(getTabbedPanel(), BorderLayout.CENTER);
            
        }
    }

    /**
     * The four controlar checks do an exact, case-sensitive linear search and return false for an
     * empty list.
     */
    private boolean controlarEditable(String atributo) {
        
        for (int i = 0; i < editables.length; i++) {
            if (editables[i].equals(atributo)) {
                return true;
            }
        }        
        
        return false;
    }

    private boolean controlarNoEditable(String atributo) {
        
        for (int i = 0; i < noeditables.length; i++) {
            if (noeditables[i].equals(atributo)) {
                return true;
            }
        }

        return false;
    }

    private boolean controlarNoVisible(String atributo) {
        
        for (int i = 0; i < novisibles.length; i++) {
            if (novisibles[i].equals(atributo)) {
                return true;
            }
        }

        return false;
    }
    
    private boolean controlarMultiples(String atributo) {
        
        for (int i = 0; i < multiples.length; i++) {
            if (multiples[i].equals(atributo)) {
                return true;
            }
        }

        return false;
    }
    
    /**
     * Returns the number of rows added, not the number of attributes; fields for hidden attributes
     * are still created and given listeners.
     */
    @Override
    public int populate(JPanel panel) {
    
        int i;

        System.out.println("*** Poblar Panel Entidad " + entidad.getNombre());

        int posicion = 0;
        int ancho;
        int k = 0;
        // Sized ten slots beyond the attribute count; getPanelAsociada fills index i+1 itself.
        campos = new JComponent[entidad.getCantidadAtributos()+10];
        for (i = 0; i < entidad.getCantidadAtributos(); i++) {

            try {
                
                String atributo = entidad.getNombreAtributo(i);
                String rotulo = entidad.getRotuloAtributo(i);
                // Type and format come as strings and are parsed; a parse failure skips only this
                // attribute, through the catch below.
                int type = Integer.parseInt(entidad.getTipoAtributo(i));
                int formato = Integer.parseInt(entidad.getFormatoAtributo(i));
                
                // A label starting with ".Codigo" is sized as a format-10 integer, so
                // getAnchoCampo returns 60.
                if (rotulo.startsWith(".Codigo")) {
                    formato = 10;
                    type = Types.INTEGER;
                }
                ancho = getAnchoCampo(type, formato);
                // Out-of-range widths fall back to 500; a VARCHAR of format 100 computes 800 and
                // becomes 500.
                if (ancho <0 || ancho > 600) {
                    ancho = 500;
                }

                if (type == Types.DATE) {
                    campos[i] = new WJDateChooser(new Date(), "dd/MM/yyyy");
                    ((WJDateChooser)campos[i]).setJDateChooser(this, entidad, atributo);
                } else {
                    // Pressing Enter in the text field moves focus to the next component.
                    campos[i] = new JTextField(ancho);
                    ((JTextField)campos[i]).addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            ((Component)evt.getSource()).transferFocus();
                        }
                    });
                }
                campos[i].setName(atributo);

                // Attributes starting with a dot and missing from editables get a disabled row
                // without focus or key listeners, and the loop moves on.
                if (atributo.startsWith(".") && ! controlarEditable(atributo)) {
                    
                    if (controlarEditable(atributo)) {
                        campos[i].setEnabled(true);
                    } else {
                        campos[i].setEnabled(false);
                    }

                    addEntry(panel, rotulo, campos[i], ancho, posicion);
                    k++;

                    continue;
                }
                
                // Disables the field but still gives it its listeners and row.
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

                // An _Id attribute takes up two slots: its own field for the id and the next
                // attribute's slot for the name, so the next label is used for the row.
                if (atributo.startsWith("_Id")) {

                    /* tipo de relacion: asociada   (_Idxxx)
                        */
                    rotulo = entidad.getRotuloAtributo(i+1);
                    JPanel panelAsociada = getPanelAsociada(i, atributo);

                    ancho = 400;
                    // Skips the next attribute, whose field getPanelAsociada has already created.
                    i++;
                    
                    // The selector is still prepared and registered for hidden _Id attributes;
                    // only the row is left out.
                    if (! controlarNoVisible(atributo)) {
                        addEntry(panel, rotulo, panelAsociada, ancho, posicion);
                        k++;
                    }

                } else if (atributo.startsWith("Id") || atributo.startsWith("_Id") || atributo.startsWith("#Id") || controlarNoVisible(atributo)) {
                    
                    /* tipo de relacion: no asociada, clave principal */ 
                    
                } else {

                    // Estos atributos tienen estas longitudes
                    
                    if (rotulo.compareTo("Codigo") == 0 || rotulo.compareTo("Estado") == 0 || rotulo.compareTo("Formato") == 0) {
                        // Fixed narrow width for these three labels, whatever the computed width.
                        ancho = 60;
                    }

                    addEntry(panel, rotulo, campos[i], ancho, posicion);
                    k++;
                }

            } catch (Exception ex) {
                ex.getMessage();
                ex.printStackTrace();
            }
        }

        // The caller multiplies this count by 22 to get the panel height.
        return k;
    }

    /**
     * Builds one labelled row; the leading dot is stripped from the label first, and the combo,
     * file and multiples lookups use the stripped text.
     */
    private void addEntry(JPanel panel, String text, JComponent component, int ancho, int posicion) {
    
        JPanel linea = new JPanel(new MigLayout());

        if (text.startsWith(".")) {
            text = text.substring(1);
        }
        
        try {
            // The tooltip comes from TIP_ plus the upper-cased label; with no value the toString
            // call throws, which is caught, and no tooltip is set.
            String mensaje = (String) metadatos.get("TIP_" + text.toUpperCase());
            component.setToolTipText(mensaje.toString());
        } catch (Exception e) {
        }
        
        JLabel label = new JLabel(text + ": ", null, JLabel.LEFT);

        // With the "external" constraint MigLayout keeps these setBounds positions rather than
        // placing the components itself.
        label.setBounds(7, 1, 120, 18);
        component.setBounds(120, 1, ancho, 18);
        
        linea.add(label, "id ext, external");
        linea.add(component, "id ext, external");
        
        // Both helpers add their extra widget only if the matching metadata key is present.
        controlarCombo(linea, text, component, ancho);
        controlarArchivo(linea, text, component, ancho);

        
        // Attributes named in MULTIPLES get a checked, disabled checkbox to the right of the
        // field.
        if (controlarMultiples(text)) {
            JCheckBox checkbox = new JCheckBox(" ", true);
            checkbox.setBounds(130+ancho, 1, 30, 18);
            checkbox.setEnabled(false);
            linea.add(checkbox, "id ext, external");
        }

        panel.add(linea);
    
    }

    private void controlarCombo(JPanel linea, String text, JComponent component, int ancho) {

        try {

            // Presenta diccionario correspondiente al atributo
            String[] lista = new String[0];
            // A missing CMB_ key throws here, so no combo is added and anchoPanel is left
            // unchanged.
            lista = metadatos.get("CMB_" + text.toUpperCase()).toString().split(",");

            final JComboBox combobox = new JComboBox(lista);
            combobox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    cmbAceptarActionPerformed(evt, component, combobox);
                }
                private void cmbAceptarActionPerformed(ActionEvent evt, JComponent component, JComboBox combobox) {
                    // Only the text before the first colon is copied into the field, so an item
                    // "X:Y" writes "X"; the field must be a text component for the cast.
                    String[] texto = combobox.getSelectedItem().toString().split(":");
                    ((JTextComponent)component).setText(texto[0]);
                }
            });

            combobox.setBounds(140+ancho+10, 1, 100, 18);
            linea.add(combobox, "id ext, external");
            
            // Each combo adds 100 pixels to the panel width.
            anchoPanel +=100;
            
        } catch (Exception e) {
        }
    }

    /**
     * Only the presence of a FILE_ key is checked; its value is not used.
     */
    private void controlarArchivo(JPanel linea, String text, JComponent component, int ancho) {
        
        try {
            
            // Presenta jfilechoser de archivos correspondiente al atributo
            metadatos.get("FILE_" + text.toUpperCase()).toString();

            JButton btnSeleccionArchivo = new JButton();
            
            btnSeleccionArchivo.setIcon(new ImageIcon(getClass().getResource("/Folder.gif")));
            btnSeleccionArchivo.setName(text);
            // The button is named after the label and archivos maps that label to the field, which
            // is how the click handler finds the field to fill.
            archivos.put(text, component);
            btnSeleccionArchivo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    btnSeleccionArchivoActionPerformed(evt);
                }
            });            
            
            btnSeleccionArchivo.setBounds(120+ancho, 1, 20, 18);
            
            linea.add(btnSeleccionArchivo, "id ext, external");

        } catch (Exception e) {
        }

    }
    
    /**
     * Builds the id, selector and name row for an _Id attribute; j is the id field's index, and
     * the name field goes into j+1.
     */
    private JPanel getPanelAsociada(int j, String atributo) {

        // obtener nombre tipo del atributo _Id si corresponde
        String tipoAsociada = atributo.substring(3);
        // Removes the leading "_Id", so "_IdXyz" gives type "Xyz" and name field ".Xyz".
        String nombreTipoAsociada = "." + tipoAsociada;
        
        JButton btnSeleccionAsociada = new JButton();
        btnSeleccionAsociada.setIcon(new ImageIcon(getClass().getResource("/Sqbe.gif")));
        btnSeleccionAsociada.setName(tipoAsociada);
        btnSeleccionAsociada.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSeleccionAsociadaActionPerformed(evt);
            }
        });
        if (controlarNoEditable(atributo)) {
            btnSeleccionAsociada.setEnabled(false);
        }
        
        // The Seleccion dialog for this type is built once here and reused on every click.
        preparaSeleccion(tipoAsociada);
        
        // Stores the id field's index so seleccionarEntidad can fill it and the name field after
        // it.
        referencias.put(tipoAsociada, j);
        
        JPanel panelAsociada = new JPanel(new MigLayout());

        // JComponent 1: Id asociada
        campos[j].setBounds(1, 1, 60, 18);
        panelAsociada.add(campos[j], "id ext, external");

        // JComponent 2: Nombre asociada
        j++;
        // Replaces any field populate might have made for this slot; populate skips this index
        // after the call.
        campos[j] = new JTextField();
        campos[j].setName(nombreTipoAsociada);
        // The name field is enabled only if ".Xyz" is in the editables list.
        if (controlarEditable(nombreTipoAsociada)) {
            campos[j].setEnabled(true);
        } else {
            campos[j].setEnabled(false);
        }
        
        // Control de dato ingresado por teclado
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

        // Seleccionador de id entidad asociada 
        btnSeleccionAsociada.setBounds(70, 1, 20, 18);
        campos[j].setBounds(100, 1, 250, 18);
        
        panelAsociada.add(btnSeleccionAsociada, "id ext, external");
        panelAsociada.add(campos[j], "id ext, external");
        
        return panelAsociada;

    }    
    
    /**
     * Width in pixels from SQL type and format: text is 8 per unit, 20 for format 1 and 300
     * otherwise; numbers are 6 per unit or 80; dates are 100; other types are 8 per unit or 80.
     */
    public int getAnchoCampo(int type, int formato) {

        switch (type) {
            case Types.CHAR: case Types.LONGVARCHAR: case Types.VARCHAR:

                // Format 30 gives 240, format 1 gives 20, and format 0 or below gives 300.
                if (formato == 1) {
                    return 20;
                } else if (formato > 1) {
                    return formato * 8;
                }
                return 300;

            case Types.DATE:
                return 100;

            // An integer of format 10 gives 60, format 1 gives 80.
            case Types.FLOAT: case Types.DOUBLE: case Types.INTEGER: case Types.SMALLINT: case Types.BIGINT: case Types.TINYINT:
                if (formato > 1) {
                    return formato * 6;
                }
                return 80;
                
            default:
                if (formato > 1) {
                    return formato * 8;
                }
                return 80;
        }
    }

    /**
     * The button's name is the key into archivos for the target field.
     */
    private void btnSeleccionArchivoActionPerformed(java.awt.event.ActionEvent evt) {
        String campo = ((Component)evt.getSource()).getName();

        JFileChooser fc = new JFileChooser();
        // The chooser opens in a fixed starting directory and allows only files.
        File file = new File("\\docserver.example\\documentacion");
        fc.setCurrentDirectory(file);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // On approval only the file's name is written, not its path; a cancelled dialog leaves the
        // field unchanged.
        int returnVal = fc.showDialog(this, "Aceptar");
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            file = fc.getSelectedFile();
            try {
                ((JTextComponent)archivos.get(campo)).setText(file.getName());
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * The button's name is the associated type set in getPanelAsociada.
     */
    private void btnSeleccionAsociadaActionPerformed(java.awt.event.ActionEvent evt) {
        seleccionarEntidad(((Component)evt.getSource()).getName());
    }
    
    private void preparaSeleccion(String tipoAsociada) {
        selectores.put(tipoAsociada, new Seleccion(null, getParametrosSeleccion(tipoAsociada)));
    }   

    /**
     * Collects the selector's parameters: the entity type, optional per-type keys copied only when
     * present, and the ORIGENVISTA and APLICACION values, which are always put.
     */
    private HashMap getParametrosSeleccion(String tipoAsociada) {

        HashMap param = new HashMap();

        param.put("ENTIDAD", tipoAsociada);

        // Obtiene filtro de seleccion, el filtro puede ser:
        // id@Idjerarquia
        // descripcion@Descripcion

        String filtro = "";
        try {
            filtro = metadatos.get("FILTRO" + tipoAsociada.toUpperCase()).toString();
            // A filter "id@Idx" becomes "id=" plus the metadata value under IDX; a filter with no
            // "@" is not passed on.
            String filtros[] = filtro.split("@");
            if (filtros.length > 1) {
                filtro = filtros[0] + "=" + metadatos.get(filtros[1].toUpperCase());
                // A filter containing "(" gets a closing parenthesis appended.
                if (filtro.contains("(")) {
                    filtro = filtro+")";
                }    
                param.put("FILTRO" + tipoAsociada.toUpperCase(), filtro);
            }    
        } catch (Exception e2) {
        }    

        String novisible = "";
        try {
            novisible = metadatos.get("NOVISIBLESELECTOR" + tipoAsociada.toUpperCase()).toString();
            param.put("NOVISIBLESELECTOR" + tipoAsociada.toUpperCase(), novisible);
        } catch (Exception e) {
        }    

        String base = "";
        try {
            base = metadatos.get("BASE" + tipoAsociada.toUpperCase()).toString();
            param.put("BASE" + tipoAsociada.toUpperCase(), base);
        } catch (Exception e) {
        }    
        
        String filtroBase = "";
        try {
            filtroBase = metadatos.get("FILTROBASE" + tipoAsociada.toUpperCase()).toString();
            param.put("FILTROBASE" + tipoAsociada.toUpperCase(), filtroBase);
        } catch (Exception e) {
        }    

        String gestionar = "";
        try {
            gestionar = metadatos.get("GESTIONARSELECTOR" + tipoAsociada.toUpperCase()).toString();
            param.put("GESTIONARSELECTOR" + tipoAsociada.toUpperCase(), gestionar);
        } catch (Exception e) {
        }    
        
        try {
            param.put("ORIGENVISTA", metadatos.get("ORIGENVISTA"));
            param.put("APLICACION", metadatos.get("APLICACION"));
        } catch (Exception e) {
        }    
      
        return param;
    }
    
    /**
     * Opens the stored selector and, unless it was cancelled, writes the chosen Id and Nombre into
     * both the entity and the two fields.
     */
    private void seleccionarEntidad(String tipoAsociada) {

        // The type must be registered by getPanelAsociada beforehand; the stored Integer is
        // unboxed to the field index.
        int indiceAsociada = (int) referencias.get(tipoAsociada);
        
        Seleccion seleccion = (Seleccion) selectores.get(tipoAsociada);

        // Only types with a FILTRO key get fresh parameters, so a filter that reads other metadata
        // reflects its current values.
        try {
            metadatos.get("FILTRO" + tipoAsociada.toUpperCase()).toString();
            seleccion.actualizarVistas(getParametrosSeleccion(tipoAsociada));
        } catch (Exception e) {
        }   

        // The return status is read right after setVisible returns.
        seleccion.setVisible(true);
        
        if (seleccion.getReturnStatus() != Seleccion.RET_CANCEL)  {
            // The entity attributes "_Id"+type and "."+type match the field names set in populate
            // and getPanelAsociada.
            entidad.setValorAtributo("_Id"+tipoAsociada, seleccion.getValorAtributo("Id"));
            ((JTextComponent) campos[indiceAsociada]).setText(seleccion.getValorAtributo("Id"));
            // The name field is enabled and highlighted after a selection, whatever the editables
            // list says.
            campos[indiceAsociada+1].setEnabled(true);
            campos[indiceAsociada+1].setForeground(Color.BLUE);
            campos[indiceAsociada+1].setBackground(Color.LIGHT_GRAY);
            campos[indiceAsociada+1].setToolTipText("Seleccione Entidad");
            ((JTextComponent) campos[indiceAsociada+1]).setText(seleccion.getValorAtributo("Nombre"));
            entidad.setValorAtributo("." + tipoAsociada, seleccion.getValorAtributo("Nombre"));
            campos[indiceAsociada].requestFocus();
        }    
        
    }

    /**
     * Delegates to the controller; the index follows the order of debil.
     */
    public ControladorDebil getControladorDebil(int i) {
        return edicion.getControlador().getControladorDebil(i);
    }

    public PanelDebil getPanelDebil(int i) {
        return panelDebil[i];
    }

    
// Getters y Setters:
    
    @Override
    public JToolBar getToolBar() {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    public int getIndice() {
        return indice;
    }

    public void setIndice(int indice) {
        this.indice = indice;
    }

    public JTabbedPane getTabbedPanel() {
        return tabbedPanel;
    }

    public void setTabbedPanel(JTabbedPane tabbedPanel) {
        this.tabbedPanel = tabbedPanel;
    }

    public String[] getDebiles() {
        return debiles;
    }

    public void setDebiles(String[] debiles) {
        this.debiles = debiles;
    }

    public ArrayList<TitlePanel> getTitlePanel() {
        return titlePanel;
    }

    public void setTitlePanel(ArrayList<TitlePanel> titlePanel) {
        this.titlePanel = titlePanel;
    }

}
