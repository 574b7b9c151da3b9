/*
 * Modal dialog that turns a comma-separated parameter list from metadatos into input rows and
 * collects what the user enters. The first letter of each entry picks the field: F gives a date
 * chooser, E gives an id field with a lookup button and a read-only name field, and anything else
 * gives a text field. The constructor builds everything; the caller shows the dialog, and once it
 * is hidden reads getReturnStatus and then getParametros. campos holds the fields and referencias
 * maps each entry's text to its campos index; procesar uses both to read values back into
 * parametros under the entry text.
 */
package wizard.view;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import libreria.Funciones;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.application.Application;

import procedimientos.Seleccion;

import wizard.model.Entidad;

public class DlgParametros extends javax.swing.JDialog {

    protected Application aplicacion;

    /**
     * Starts at 9, matching neither RET_CANCEL nor RET_OK, until doClose sets it.
     */
    protected int returnStatus = 9;
    final int RET_CANCEL = 0;
    final int RET_OK = 1;

    /**
     * E entries take two consecutive slots, the id field and then the name field after it; the 10
     * extra slots leave room for up to ten E entries.
     */
    protected JComponent campos[];
    protected HashMap selectores = new HashMap();

    protected HashMap parametros = new HashMap();

    /**
     * Maps each entry text to its campos index. A repeated entry text overwrites the earlier one,
     * so lookups and procesar use only the last field.
     */
    private HashMap referencias = new HashMap();
    protected HashMap metadatos;

    private String[] rotulos;
    private boolean hasRotulos;

    /**
     * Creates new form DlgParametros
     */
    public DlgParametros(Application aplicacion, HashMap metadatos) {

        // A null owner with modal true means setVisible(true) blocks the caller until doClose
        // hides the dialog.
        super((javax.swing.JFrame) null, true);
        // TITULO must be present in metadatos; there is no fallback for a missing title.
        setTitle(metadatos.get("TITULO").toString());

        this.aplicacion = aplicacion;
        this.metadatos = metadatos;

        initComponents();

    }

    private void initComponents() {

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(crearPanelDatos(), BorderLayout.CENTER);
        getContentPane().add(crearPanelBotones(), BorderLayout.SOUTH);

        pack();
        setLocationRelativeTo(null);

    }

    private JPanel crearPanelDatos() {

        JPanel panelDatos = new javax.swing.JPanel(new GridLayout(0, 1));
        panelDatos.setBorder(BorderFactory.createTitledBorder("Parametros"));

        try {
            // A missing PARAMETROS entry makes toString throw; the catch leaves an empty panel and
            // hasRotulos false, so Procesar skips procesar and getParametros returns null.
            rotulos = metadatos.get("PARAMETROS").toString().split(",");
            this.hasRotulos = true;
            populate(panelDatos);
        } catch (Exception ex) {
            this.hasRotulos = false;
        }

        return panelDatos;
    }

    protected int populate(JPanel panel) {

        String rotulo;
        int i = 0;
        int j = 0;
        int k = 0;
        int ancho;

        // j counts campos slots (two per E entry) while k counts visible rows, so they differ once
        // an E entry appears.
        campos = new JComponent[rotulos.length + 10];

        for (i = 0; i < rotulos.length; i++) {

            if (rotulos[i].length() != 0) {

                // The second character picks the label: "_" gives "Desde" and "|" gives "Hasta"
                // plus the text from the third character on, e.g. "F_Fecha" shows "Desde Fecha".
                // An entry of one character makes substring throw, which crearPanelDatos catches.
                if (rotulos[i].substring(1, 2).compareTo("_") == 0) {
                    rotulo = "Desde " + rotulos[i].substring(2);
                } else if (rotulos[i].substring(1, 2).compareTo("|") == 0) {
                    rotulo = "Hasta " + rotulos[i].substring(2);
                } else if (rotulos[i].startsWith("E")) {
                    rotulo = rotulos[i].substring(2);
                } else {
                    rotulo = rotulos[i];
                }

                ancho = 100;

                // ancho serves both as the text field's column count and as the pixel width handed
                // to addEntry.
                if (rotulos[i].startsWith("P")) {
                    ancho = 200;
                }

                //acondiciona los campos
                if (rotulos[i].startsWith("F")) {
                    campos[j] = new com.toedter.calendar.JDateChooser(new java.util.Date(), "dd/MM/yyyy");
                } else {

                    campos[j] = new javax.swing.JTextField(ancho);

                    ((javax.swing.JTextField) campos[j]).addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                            ((java.awt.Component) evt.getSource()).transferFocus();
                        }
                    });

                }

                // The component name is the raw entry text; the focus handlers and procesar
                // recover the entry from it.
                campos[j].setName(rotulos[i]);

                //selecciona el texto al entrar y busca la entidad asociada al salir
                campos[j].addFocusListener(new java.awt.event.FocusAdapter() {
                    public void focusGained(FocusEvent evt) {
                        ejecutarFocusGained(evt);
                    }

                    public void focusLost(FocusEvent evt) {
                        ejecutarFocusLost(evt);
                    }
                });

                referencias.put(rotulos[i], j);

                System.out.println("Referencias del DLgParametros " + rotulos[i] + " " + i + " " + j);

                //PROCESA LA IDENTIDAD SI LA LLAVE TIENE LA LETRA "E"
                if (rotulos[i].startsWith("E")) {

                    System.out.println("Procesa del DLgParametros..." + rotulos[i]);

                    JButton btnSeleccionAsociada = new javax.swing.JButton();

                    btnSeleccionAsociada.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Sqbe.gif")));
                    btnSeleccionAsociada.setName(rotulos[i]);
                    btnSeleccionAsociada.addActionListener(new java.awt.event.ActionListener() {
                        public void actionPerformed(java.awt.event.ActionEvent evt) {
                            btnSeleccionAsociadaActionPerformed(evt);
                        }
                    });

                    //genera los hashmap para la seleccion de codigos referenciados.
                    System.out.println("Comienza Prepara Seleccion de DlgParametros..." + rotulos[i]);

                    // The Seleccion is built once here and kept in selectores, so every button
                    // press reuses the same instance.
                    preparaSeleccion(rotulos[i]);

                    System.out.println("Termina Prepara Seleccion ..." + rotulos[i]);

                    JPanel panelAsociada = new JPanel(new MigLayout());

                    //agrega el campo de la identidad 
                    campos[j].setBounds(1, 1, 80, 18);
                    panelAsociada.add(campos[j], "id ext, external");

                    // Moves j onto the name field's slot, which seleccionarEntidad and
                    // buscarEntidad reach as the id field's index plus 1.
                    j++;

                    campos[j] = new javax.swing.JTextField();
                    campos[j].setName(rotulo);
                    // Disabled, so the name is filled only by lookup and never typed.
                    campos[j].setEnabled(false);

                    btnSeleccionAsociada.setBounds(90, 1, 20, 18);
                    campos[j].setBounds(120, 1, 250, 18);
                    panelAsociada.add(btnSeleccionAsociada, "id ext, external");
                    panelAsociada.add(campos[j], "id ext, external");

                    ancho = 400;

                    addEntry(panel, rotulo, panelAsociada, ancho);

                    System.out.println("Termina ..." + rotulos[i]);

                } else {

                    if (rotulo.compareTo("Codigo") == 0 || rotulo.compareTo("Estado") == 0
                            || rotulo.compareTo("Formato") == 0 || rotulo.compareTo("Tipo") == 0) {
                        ancho = 30;
                    }

                    addEntry(panel, rotulo, campos[j], ancho);

                }

                j++;
                k++;
            }

        }

        // Returns the number of non-empty entries, which is the number of rows added.
        return k;
    }

    /**
     * Each row puts a 100-pixel label at x 1 and the field at x 110 with the given width, inside
     * its own MigLayout panel.
     */
    private void addEntry(javax.swing.JPanel panel, String text, JComponent component, int ancho) {

        JPanel linea = new JPanel(new MigLayout());

        JLabel label = new JLabel(text + ": ", null, JLabel.LEFT);

        label.setBounds(1, 1, 100, 18);
        component.setBounds(110, 1, ancho, 18);

        linea.add(label, "id ext, external");
        linea.add(component, "id ext, external");

        panel.add(linea);

    }

    private void btnSeleccionAsociadaActionPerformed(java.awt.event.ActionEvent evt) {

        // The button carries the E entry text as its name, which is the key into selectores and
        // referencias.
        seleccionarEntidad(((java.awt.Component) evt.getSource()).getName());

    }

    private void preparaSeleccion(String tipoAsociada) {

        System.out.println("Prepara Seleccion DlgParametros:..." + tipoAsociada.substring(2));

        HashMap paramet = new HashMap();

        paramet.put("APLICACION", aplicacion);
        // The entity name is the entry text without its first two characters.
        paramet.put("ENTIDAD", tipoAsociada.substring(2));

        //Control de Filtros para las entidades que los poseen.
        try {
            
            System.out.println("Controla Filtros ..." + tipoAsociada.substring(2));

            // The filter key is FILTRO plus the upper-cased entity name, e.g. FILTROCLIENTE,
            // holding whatever parametros has under that key when this runs.
            paramet.put("FILTRO" + tipoAsociada.substring(2).toUpperCase(), parametros.get("FILTRO" + tipoAsociada.substring(2).toUpperCase()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("### Asigna Selectores ..." + tipoAsociada.substring(2));

        selectores.put(tipoAsociada, new Seleccion(null, paramet));

        System.out.println("### Termina Selectores ..." + tipoAsociada.substring(2));

    }

    private void seleccionarEntidad(String tipoAsociada) {

        int indiceAsociada = (Integer) referencias.get(tipoAsociada);
        Seleccion seleccion = (Seleccion) selectores.get(tipoAsociada);
        seleccion.setVisible(true);

        // Unless the selection was cancelled, the chosen Id goes into the id field and its Nombre
        // into the name field after it.
        if (seleccion.getReturnStatus() != Seleccion.RET_CANCEL) {
            ((JTextComponent) campos[indiceAsociada]).setText(seleccion.getValorAtributo("Id"));
            ((JTextComponent) campos[indiceAsociada + 1]).setText(seleccion.getValorAtributo("Nombre"));
        }

    }

    private JPanel crearPanelBotones() {

        JPanel panelBotones = new javax.swing.JPanel();

        JButton btnProcesar = Boton.getButton("/Procesar.gif", "Procesar", "Procesar.", null, null);

        btnProcesar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnProcesarActionPerformed(evt);
            }
        });

        panelBotones.add(btnProcesar);

        JButton btnSalir = Boton.getButton("/Salir.png", " Salir  ", "Salir.", null, null);

        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });

        panelBotones.add(btnSalir);

        return panelBotones;
    }

    //deja seleccionado el texto al recibir el foco.
    private void ejecutarFocusGained(FocusEvent evt) {
        ((JTextComponent) evt.getComponent()).selectAll();
    }

    /**
     * Only fields whose name starts with E trigger a lookup; others do nothing on focus loss.
     */
    public void ejecutarFocusLost(FocusEvent evt) {

        if (evt.getComponent().getName().startsWith("E")) {
            buscarEntidad(evt.getComponent().getName());
        }

    }

    private void buscarEntidad(String tipoAsociada) {

        int indiceAsociada = (Integer) referencias.get(tipoAsociada);

        Entidad asociada = new Entidad(tipoAsociada.substring(2), metadatos);

        String indice = ((JTextComponent) campos[indiceAsociada]).getText();

        // An empty id is looked up as 0; any other non-numeric text makes parseInt throw
        // NumberFormatException.
        if (indice.compareTo("") == 0) {
            indice = "0";
        }

        ((JTextComponent) campos[indiceAsociada + 1]).setText(asociada.buscarEntidad(tipoAsociada.substring(2), Integer.parseInt(indice), "Nombre"));

    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {
        doClose(RET_CANCEL);
    }

    private void btnProcesarActionPerformed(java.awt.event.ActionEvent evt) {

        // Without parsed entries there is nothing to read, but the dialog still closes with
        // RET_OK.
        if (this.hasRotulos) {
            procesar();
        }

        doClose(RET_OK);
    }

    public void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
    }

    public HashMap getParametros() {

        // An empty map is returned as null, so callers must check for null.
        if (parametros.size() == 0) {
            return null;
        } else {
            return parametros;
        }
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * Each non-empty entry is stored under its own text; for E entries only the id field's text is
     * kept, not the name.
     */
    public void procesar() {

        int indice;
        Date fecha;
        String valor;

        for (int i = 0; i < rotulos.length; i++) {

            if (rotulos[i].length() != 0) {

                indice = (Integer) referencias.get(rotulos[i]);

                if (rotulos[i].startsWith("F")) {
                    fecha = ((JDateChooser) campos[indice]).getDate();

                    // The chooser's own pattern, dd/MM/yyyy as set in populate, formats the date
                    // before Funciones.invertir_fecha converts it.
                    valor = ((JDateChooser) campos[indice]).getDateFormatString();

                    SimpleDateFormat formatter = new SimpleDateFormat(valor);

                    // A cleared date chooser gives an empty value, as an empty text field does.
                    valor = fecha == null ? "" : Funciones.invertir_fecha(formatter.format(fecha));

                } else {
                    valor = ((JTextComponent) campos[indice]).getText();
                }

                // Keys stay in parametros between runs, so a repeated Procesar overwrites the
                // values rather than adding new keys.
                parametros.put(rotulos[i], valor);

                System.out.println("Parametros = " + rotulos[i] + i);

            }
        }

    }

}
