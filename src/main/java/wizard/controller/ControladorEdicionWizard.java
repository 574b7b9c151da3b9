/*
 * Runs a multi-step edit dialog over the steps of a parent ControladorWizard, where each step is a
 * ControladorGestion with its own model, table and panel. The paso index is the shared state:
 * getCampos, getPanel and the model set in mostrarPaso all follow it, so aceptar, validar and
 * visualizar act on the step currently shown. crearVista builds the dialog and shows step 0, and
 * atras and siguiente move one step, ignoring moves past either end. visualizar moves values from
 * entity to form, aceptar moves them back, and validar checks them by java.sql.Types code.
 */
package wizard.controller;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import libreria.Funciones;
import libreria.Validaciones;

import wizard.view.Edicion;
import wizard.view.VistaEdicionWizard;
import wizard.view.panel.PanelWizard;

public class ControladorEdicionWizard extends Controlador {

    /**
     * Compared with Funciones.MODO_VISUALIZAR in visualizar; nothing in this class assigns it.
     */
    private int modo;
    /**
     * Index of the step shown in the parent's controller list. It starts at 0 and is changed only
     * by mostrarPaso, after its bounds check.
     */
    private int paso;
    private Controlador parent;

    public ControladorEdicionWizard(Controlador parent) {
        super(parent.getProcedimiento());
        this.parent = parent;
    }

    //************************ Inicializacion de Componentes *************************
    public void crearVista() {
        // The view must exist before mostrarPaso, which takes the dialog and its content pane from
        // it.
        setVista(new VistaEdicionWizard(this));
        mostrarPaso(0);
    }

    /**
     * Same INICIALIZADOR<ENTITY> handling as ControladorEdicion.inicializarEdicion, applied to the
     * current step's entity. It does not reset a panel, and any failure is dropped silently, which
     * stops the remaining pairs.
     */
    public void inicializarEdicion() {
        String[] operaciones = new String[0];
        try {
            String inicializador = getMetadatos().get("INICIALIZADOR" + getEntidad().getNombre().toUpperCase()).toString();
            operaciones = inicializador.split(",");
            for (int i = 0; i < operaciones.length; i++) {
                String atributo = operaciones[i].split(":")[0];
                String valor = operaciones[i].split(":")[1];
                if (valor.compareTo("Numero") == 0) {
                    // Highest stored value among rows with Id above 0, plus one; a result starting
                    // with NO counts as 0 and gives 1.
                    valor = getEntidad().buscarEntidad(getEntidad().getNombre(), "\"Id\" > '0' order by \"" + atributo + "\" desc " + "limit 1", atributo);
                    if (valor.startsWith("NO")) {
                        valor = "0";
                    }
                    Integer ultimo = Integer.parseInt(valor) + 1;
                    valor = ultimo.toString();
                }
                getEntidad().setValorAtributo(atributo, valor);
                // campo usuario
                if (atributo.startsWith("_Id")) {
                    // nombre
                    getEntidad().setValorAtributo("." + atributo.substring(3), getEntidad().buscarEntidad(atributo.substring(3), Integer.parseInt(valor), "Nombre"));
                }
            }
        } catch (Exception ex) {
        }
    }

    //************************ Eventos *****************************
    public void atras() {
        // On step 0 this asks for step -1, which mostrarPaso ignores.
        mostrarPaso(paso - 1);
    }

    public void siguiente() {
        mostrarPaso(paso + 1);
    }

    /**
     * Muestra en el dialogo el paso WIZARDn elegido: su panel, su modelo con la fila elegida en
     * su grilla, y los botones que valen en ese paso.
     */
    private void mostrarPaso(int nuevo) {
        ArrayList<Controlador> pasos = getParent().getControladores();
        // An out-of-range step leaves the dialog unchanged, and so does an empty step list.
        if (nuevo < 0 || nuevo >= pasos.size()) {
            return;
        }
        // The old panel must be removed before paso changes, because getPanel resolves through
        // paso and would otherwise return the new step's panel.
        getEdicion().getContentPane().remove(getPanel());
        paso = nuevo;
        ControladorGestion control = (ControladorGestion) pasos.get(paso);
        // The step's model becomes this controller's model, so getEntidad and the attribute loops
        // follow the new step.
        setModelo(control.getModelo());
        // The selected view row is converted to a model row so that sorting or filtering cannot
        // load the wrong record. With no selection, the entity keeps what it already held.
        int fila = control.getVista().getTabla().getSelectedRow();
        if (fila != -1) {
            control.cargarEntidad(control.getVista().getTabla().getBaseRow(control.getVista().getTabla().convertRowIndexToModel(fila)));
        }
        control.getPanel().refrescarEntidad();
        getVista().setPanel(getPanel());
        getEdicion().getContentPane().add(getPanel(), BorderLayout.CENTER);
        // For the second of three steps on entity Cliente, the title reads "Paso 2 de 3: Cliente".
        getEdicion().setTitle("Paso " + (paso + 1) + " de " + pasos.size() + ": " + getEntidad().getNombre());
        // Atras is disabled on the first step and Siguiente on the last.
        getEdicion().getBtnAtras().setEnabled(paso > 0);
        getEdicion().getBtnSiguiente().setEnabled(paso < pasos.size() - 1);
        // After a child is removed and another added, Swing needs validate and repaint before the
        // new panel is laid out and drawn.
        getEdicion().validate();
        getEdicion().repaint();
        visualizar();
    }

    /**
     * Writes the current step's fields back into its entity by position, attribute 0 included. A
     * DATE attribute needs a JDateChooser field and any other attribute a JTextComponent.
     */
    public void aceptar() {
        // asignar valores modelo segun campos
        for (int i = 0; i < this.getEntidad().getCantidadAtributos(); i++) {
            int type = Integer.parseInt(this.getEntidad().getTipoAtributo(i));
            if (type == Types.DATE) {
                Date fecha = ((JDateChooser) this.getCampos()[i]).getDate();
                try {
                    // FECHADIA<entity> equal to "*" forces today's date, and a missing key keeps
                    // the chosen date.
                    String fechadia = getMetadatos().get("FECHADIA" + getEntidad().getNombre()).toString().toUpperCase();
                    if (fechadia.compareTo("*") == 0) {
                        fecha = new Date();
                    }
                } catch (Exception ex) {
                }
                // The stored text follows the chooser's display pattern.
                String valor = ((JDateChooser) this.getCampos()[i]).getDateFormatString();
                SimpleDateFormat formatter = new SimpleDateFormat(valor);
                // Un campo de fecha vacio queda vacio y lo rechaza la validacion
                String fechaTexto = fecha == null ? "" : formatter.format(fecha);
                System.out.println(getEntidad().getNombreAtributo(i) + " " + fechaTexto);
                getEntidad().setValorAtributo(getEntidad().getNombreAtributo(i), fechaTexto);
            } else {
                getEntidad().setValorAtributo(getModelo().getEntidad().getNombreAtributo(i), ((JTextComponent) getCampos()[i]).getText());
            }
        }
    }

    /**
     * Checks the current step's entity from attribute 1 on and returns false at the first failure.
     * Type failures show a warning and focus the matching field, while a missing referenced record
     * returns false silently.
     */
    public boolean validar() {
        // Verificar datos de entidad
        for (int i = 1; i < getEntidad().getCantidadAtributos(); i++) { // saltear Id
            // Validar entidades debiles
            if (getEntidad().getNombreAtributo(i).startsWith("_Id")) {
                String valor = getEntidad().getValorAtributo(getEntidad().getNombreAtributo(i)).toString();
                if (valor.length() == 0) {
                    valor = "0";
                }
                // An empty reference is tested as id 0, and an existing record lets the attribute
                // continue to the checks below.
                if (!getEntidad().existeEntidad(getEntidad().getNombreAtributo(i).substring(3), Integer.parseInt(valor))) {
                    return false;
                }
            }
            // Ignorar campos auxiliares
            if (getEntidad().getNombreAtributo(i).startsWith(".")) {
                continue;
            }
            // Modificar campo
            if (getEntidad().getNombreAtributo(i).compareTo("Estado") == 0) {
                // Validation also writes: an attribute named Estado is set to V, and the type
                // check below then sees that value.
                getEntidad().setValorAtributo(getEntidad().getNombreAtributo(i), "V");
            }
            // Modificar campo nombre
            if (getEntidad().getNombreAtributo(i).compareTo("Nombre") == 0) {
                try {
                    // With NOMBRE<ENTITY> metadata present, Nombre is not checked; a missing key
                    // throws, and Nombre is then checked normally.
                    getMetadatos().get("NOMBRE" + getEntidad().getNombre().toUpperCase()).toString();
                    continue;
                } catch (Exception e) {
                }
            }
            if (getEntidad().getNombreAtributo(i).compareTo("Formato") == 0) {
                try {
                    // Formato is skipped whenever this lookup does not throw.
                    getMetadatos().get("REPORTE");
                    continue;
                } catch (Exception e) {
                }
            }

            // logica
            String valor = getEntidad().getValorAtributo(getEntidad().getNombreAtributo(i)).toString();
            // Type codes are java.sql.Types values stored as text.
            int type = Integer.parseInt(getEntidad().getTipoAtributo(getEntidad().getNombreAtributo(i)));

            switch (type) {
                case Types.INTEGER: //4;
                case Types.SMALLINT://5;
                case Types.TINYINT: //-6;
                case Types.BIGINT://-5;
                    // Empty integer and numeric values are tested as "0", and numeric text also
                    // loses its commas first.
                    if (valor.length() == 0) {
                        valor = "0";
                    }
                    if (!Validaciones.validarEntero(valor.trim())) {
                        Funciones.mostrarMensaje(null, "Error al validar campo entero" + getEntidad().getNombreAtributo(i).toString() + " " + valor.toUpperCase(), "Advertencia", JOptionPane.WARNING_MESSAGE);
                        getCampos()[i].requestFocusInWindow();
                        return false;
                    }
                    break;
                case Types.CHAR://1;
                case Types.VARCHAR://12;
                case Types.LONGVARCHAR://-1;
                    if (!Validaciones.validarString(valor)) {
                        Funciones.mostrarMensaje(null, "Error al validar campo alfanumerico " + getEntidad().getNombreAtributo(i).toString() + " " + valor.toUpperCase(), "Advertencia", JOptionPane.WARNING_MESSAGE);
                        getCampos()[i].requestFocusInWindow();
                        return false;
                    }
                    break;
                case Types.FLOAT: //6;
                case Types.DOUBLE://8;
                case Types.NUMERIC://2;
                    if (valor.length() == 0) {
                        valor = "0";
                    }
                    if (!Validaciones.validarNumerico(Funciones.eliminarComa(valor.trim()))) {
                        Funciones.mostrarMensaje(null, "Error al validar campo numerico " + getEntidad().getNombreAtributo(i).toString() + " " + valor.toUpperCase(), "Advertencia", JOptionPane.WARNING_MESSAGE);
                        getCampos()[i].requestFocusInWindow();
                        return false;
                    }
                    break;
                // Dates are tested as stored; an empty date is not replaced.
                case Types.DATE://91;
                    if (!Validaciones.validarFecha(valor.trim())) {
                        Funciones.mostrarMensaje(null, "Error al validar campo fecha " + getEntidad().getNombreAtributo(i).toString() + " " + valor.toUpperCase(), "Advertencia", JOptionPane.WARNING_MESSAGE);
                        getCampos()[i].requestFocusInWindow();
                        return false;
                    }
                    break;
                default:
                    if (!Validaciones.validarString(valor)) {
                        Funciones.mostrarMensaje(null, "Error al validar campo " + getEntidad().getNombreAtributo(i).toString() + " " + valor.toUpperCase(), "Advertencia", JOptionPane.WARNING_MESSAGE);
                        getCampos()[i].requestFocusInWindow();
                        return false;
                    }
            }

            String metodo = "procesar" + getEntidad().getNombreAtributo(i) + getEntidad().getNombre();
            Boolean resultado = true;
            if (!resultado) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills the current step's fields from its entity by position. An exception, such as a date
     * not in yyyy-mm-dd form, stops the loop, and the remaining fields keep their old contents.
     */
    public void visualizar() {
        try {
            //cargar valores en vista segun modelo
            for (int i = 0; i < getEntidad().getCantidadAtributos(); i++) {
                int type = Integer.parseInt(getEntidad().getTipoAtributo(i));
                if (type == Types.DATE) {
                    String fecha = (getEntidad().getValorAtributo(getEntidad().getNombreAtributo(i))).trim();
                    // A trimmed value shorter than 5 characters, empty included, shows today's
                    // date. Longer values go through java.sql.Date.valueOf, which requires
                    // yyyy-[m]m-[d]d.
                    if (fecha.length() < 5) {
                        ((JDateChooser) getCampos()[i]).setDate(new Date());
                    } else {
                        ((JDateChooser) getCampos()[i]).setDate(java.sql.Date.valueOf(fecha));
                    }
                } else {
                    String valor = (getEntidad().getValorAtributo(getEntidad().getNombreAtributo(i)));
                    ((JTextComponent) getCampos()[i]).setText(valor);
                }
            }



        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }

        // Aceptar is enabled unless modo is MODO_VISUALIZAR.
        if (modo == Funciones.MODO_VISUALIZAR) {
            getEdicion().getBtnAceptar().setEnabled(false);
        } else {
            getEdicion().getBtnAceptar().setEnabled(true);
        }
    }

    // Accesos
    public JComponent[] getCampos() {
        // Looked up through paso on every call, so it returns the fields of the step shown; the
        // parent's entries must be ControladorGestion for this cast.
        return ((ControladorGestion) getParent().getControladores().get(paso)).getPanel().getCampos();
    }

    @Override
    public VistaEdicionWizard getVista() {
        return (VistaEdicionWizard) super.getVista();
    }

    public PanelWizard getPanel() {
        // Resolved through paso on each call, like getCampos.
        return getParent().getControladores().get(paso).getVista().getPanel();
    }

    public int getModo() {
        return modo;
    }

    /**
     * Casts the parent passed to the constructor, so any other type throws here.
     */
    public ControladorWizard getParent() {
        return (ControladorWizard) parent;
    }

    public Edicion getEdicion() {
        return getVista().getEdicion();
    }

}
