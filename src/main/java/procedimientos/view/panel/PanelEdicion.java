package procedimientos.view.panel;

import com.toedter.calendar.JDateChooser;
import com.toedter.calendar.WJDateChooser;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Robot;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import procedimientos.model.Entidad;

import lorneria.PosCondicion;
import lorneria.PreCondicion;

/**
 * Base editor for entity attributes: it runs pre and post conditions on focus changes and copies
 * field values into the entity.
 */
public abstract class PanelEdicion extends JPanel {
    protected Entidad entidad;
    protected HashMap metadatos;
    protected HashMap referencias = new HashMap();  // Almacena los indices de los campos de los atributos asociados
    protected HashMap archivos= new HashMap();      // Reserva un espacio para los atributos tipo Archivos
    protected JComponent []    campos;               // arreglo de campos
    protected int          anchoPanel=600;
    protected int          anchoMaximo=1000;
    protected int          altoPanel;
    protected String[]     multiples = new String[0]; // Campos de la Entidad que pueden cargarse varios a la vez [MULTIPLES]
    protected String[]     labels = new String[0];    // etiquetas a mostrar en la interfaz.
    /**
     * Set to false when a post-condition fails, so the next focus loss on that field skips
     * validation until focus returns to it.
     */
    protected boolean      semaforo = true;       // Estas variables controlan si los componentes perdieron o tomaron el foco
    protected Component    anterior = null;       // Almacena el ultimo que perdio el foco
    protected HashMap      selectores = new HashMap();
    protected JPanel       panel = new JPanel(new GridLayout(0, 1));

    //<editor-fold defaultstate="collapsed" desc="Getters y Setters.">
    public Entidad getEntidad() {
        return this.entidad;
    }

    public HashMap getMetadatos(){
        return metadatos;
    }
    // </editor-fold>

    /**
    * Crea los atributos de la entidad con sus etiquetas
    */
    public abstract void crearPanelAtributos();

    public void inicializar(){
        setSemaforo(true);
    }

   /**
    * Carga en un JPanel una etiqueta y un campo por cada atributo de la entidad y lo agrega al panelDatos. Retorna
    * la cantidad de campos adicionados
    */
   public abstract int populate(JPanel panelDatos);

    /*
     * Al recibir el foco: los campos de presentacion (nombre con ".") lo ceden,
     * los demas ejecutan su precondicion y seleccionan su texto.
     */
    protected void ejecutarFocusGained(FocusEvent evt) {
        // Temporary focus changes, such as to another window or a popup, are ignored.
        if (evt.isTemporary()) return;
        // Focus returning to the field that last lost it re-enables validation.
        if (evt.getComponent().equals(anterior))
           semaforo = true;
        /*
         * En este caso el componente cuyo FocusGained se dispara es un field de
         * presentacion
         */
        if (evt.getComponent().getName().startsWith(".")) {
            if (((JTextField)evt.getComponent()).getText().compareTo("CONCEPTOS") != 0)
                evt.getComponent().transferFocus();
        } else {
            ejecutarPreCondicion(evt.getComponent());
            String clase= evt.getComponent().getClass().toString();
            if (clase.equals("class javax.swing.JTextField")) {
                ((JTextField) evt.getComponent()).selectAll();
            } else if (clase.equals("class com.toedter.calendar.JDateChooser")) {
                ((JTextField) ((JDateChooser) evt.getComponent()).getDateEditor().getUiComponent()).selectAll();
            }
        }
    }

    protected void ejecutarPreCondicion(Component componente){
        PreCondicion.inicializar(componente, this);
        PreCondicion.ejecutar();
    }

    /*
     * Al perder el foco: ejecuta la poscondicion del campo, busca la entidad
     * asociada si corresponde y asigna el valor al atributo.
     */
    protected void ejecutarFocusLost(FocusEvent evt) {
        // Ignored for temporary focus loss, the same as focus gain.
        if (evt.isTemporary()) return;

        try {
           // Pauses the event thread for 200 ms before validation.
           Thread.sleep(200);
        } catch (Exception e) { }

        this.anterior = evt.getComponent();
        if (semaforo && evt.getComponent().getClass().toString().equals("class javax.swing.JTextField")) { // se ejecuta cuando es TEXTFIELD
            // A failed post-condition pulls focus back to the field and suspends validation.
            if (this.ejecutarPosCondicion((JTextField)evt.getComponent())==false) {
                evt.getComponent().requestFocus();
                setSemaforo(false);
            } else {
                // Fields named "_Id<Type>" hold a foreign key; the rest of the name is the
                // associated type used by buscarEntidad.
                if (evt.getComponent().getName().startsWith("_Id"))
                   this.buscarEntidad(evt.getComponent().getName().substring(3));   //Obtenemos el tipo de la clase asociado 
            }
        }
        // The value is assigned even when validation failed.
        this.asignarValorAtributo(evt.getComponent());
        this.refrescarEntidad();
    }

    //Asigna un valor a un atributo de la entidad
    protected void asignarValorAtributo(Component componente) {
        // The attribute type is stored as the text of a java.sql.Types code.
        int type=Integer.parseInt(entidad.getTipoAtributo(componente.getName()));

        if (type==Types.DATE) {
            Date fecha  = ((JDateChooser) componente).getDate();
            String formato= ((JDateChooser) componente).getDateFormatString();
            SimpleDateFormat formatter = new SimpleDateFormat(formato);
            // A cleared chooser holds no date: the attribute is left empty.
            entidad.setValorAtributo(componente.getName(),fecha == null ? "" : formatter.format(fecha));
        } else {
            entidad.setValorAtributo(componente.getName(),((JTextField) componente).getText());
        }
    }

    protected boolean ejecutarPosCondicion(JComponent componente) {
        return (new PosCondicion(componente,this).ejecutar(true));
    }

    /**
     * Si existe un id asociado a esta entidad de este atributo pidemos su nombre
     */
    protected void buscarEntidad(String tipoAsociada) {
        // referencias holds the field index for this type, and the display field for the name is
        // the next index; a panel without that pair (the multiple editor) has nothing to look up.
        if (!referencias.containsKey(tipoAsociada)) return;
        int indiceAsociada = (Integer)referencias.get(tipoAsociada);
        String indice = (((JTextField)campos[indiceAsociada]).getText());
        // An empty id is treated as 0, and 0 skips the lookup, so the name field keeps its
        // previous text.
        if (indice.compareTo("") == 0)
            indice = "0";
        if (indice.compareTo("0") != 0) {
            ((JTextField)campos[indiceAsociada + 1]).setText(entidad.buscar(tipoAsociada, Integer.parseInt(indice),"Nombre"));
            // The name is also stored in the entity under the "."+type attribute.
            entidad.setValorAtributo("."+tipoAsociada,((JTextField)campos[indiceAsociada + 1]).getText());
        }
    }

    //Getters y Setters.
    public JComponent[] getCampos(){
        return campos;
    }

    public int getAnchoPanel() {
        return anchoPanel;
    }

    public int getAltoPanel() {
        return altoPanel;
    }

    public void setAltoPanel(int alto){
        this.altoPanel=alto;
    }

    public void setAnchoPanel(int ancho){
        this.anchoPanel=ancho;
    }

    public boolean getSemaforo(){
        return semaforo;
    }
    public void setSemaforo(boolean semaforo){
        this.semaforo=semaforo;
    }

    /**
     * Escape is turned into an Alt+C keystroke through Robot.
     */
    public static void keyPressedSalir(KeyEvent evt) {
        if (evt.getKeyCode()==KeyEvent.VK_ESCAPE) {
            try {
                Robot robot = new Robot();
                robot.keyPress(KeyEvent.VK_ALT);
                robot.keyPress(KeyEvent.VK_C);
                robot.keyRelease(KeyEvent.VK_C);
                robot.keyRelease(KeyEvent.VK_ALT);
            } catch (AWTException e) {
                e.printStackTrace();
            }
        }
    }

    //Refresca los campos con los valores de los atributos de la entidad
    public void refrescarEntidad() {
        // Assumes campos is indexed in the same order as the entity attributes.
        for (int i = 0; i < this.entidad.getCantidadAtributos(); i++ ) {
            int   type=Integer.parseInt(entidad.getTipoAtributo(i));
            String rotulo=entidad.getNombreAtributo(i);
            if (type==Types.DATE) {
                 ((WJDateChooser)campos[i]).setJDateChooser(this,entidad,rotulo);
            } else {
                ((JTextField)campos[i]).setText(entidad.getValorAtributo(rotulo));
            }
        }
    }
}
