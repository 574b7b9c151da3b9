/*
 * Drives the edit form for one entity record, reusing the parent controller's procedure, metadata
 * map and model, so edits go into the entity the parent holds. inicializar must run first. It
 * adopts the parent's model, then either copies the owning record's Id and Nombre into this entity
 * (weak mode) or builds one ControladorDebil per entry of the DEBIL metadata list, and only then
 * creates the VistaEdicion. visualizar moves values from the entity to the form fields and aceptar
 * moves them back, both by attribute position. validarFormulario checks the values by their
 * java.sql.Types code, and the mode decides whether Aceptar is enabled.
 */
package wizard.controller;

import com.toedter.calendar.JDateChooser;
import com.toedter.calendar.WJDateChooser;

import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import libreria.Funciones;
import libreria.Validaciones;

import wizard.controller.validador.PosCondicion;
import wizard.controller.validador.ValidadorEntidad;
import wizard.model.Entidad;
import wizard.model.ModeloGestion;
import wizard.view.EdicionEntidad;
import wizard.view.VistaEdicion;

public class ControladorEdicion extends Controlador {

    /**
     * The controller that created this one; getParent casts it to ControladorGestion, so that
     * method throws a ClassCastException for any other parent type.
     */
    private Controlador parent;
    /**
     * When true, inicializarControlDebil copies the referenced record's fields instead of creating
     * dependent controllers, and visualizar refreshes no dependent views.
     */
    private boolean isDebil;
    /**
     * Comma-separated DEBIL metadata value. It stays empty in weak mode or when the key is absent,
     * and visualizar splits it to know how many dependent controllers to refresh.
     */
    private String debil = "";
    /**
     * Compared with Funciones.MODO_VISUALIZAR in visualizar to disable Aceptar for read-only
     * display.
     */
    private int modo;
    // Vistas Debiles
    public ControladorDebil[] controlDebil = new ControladorDebil[6];

    public ControladorEdicion(Controlador parent, boolean isDebil) {
        super(parent.getProcedimiento());
        // Los metadatos del controlador padre (los de su paso WIZARDn, si es un paso)
        setMetadatos(parent.getMetadatos());
        this.isDebil = isDebil;
        this.parent = parent;
    }

    public void inicializar() {
        // Order matters: inicializarControlDebil reads getModelo() and getEntidad(), so the model
        // must be adopted first, and the view is built only after the dependent controllers exist.
        crearModelo();
        inicializarControlDebil();
        crearVista();
    }

    // *********************** Creadores **********************
    private void crearModelo() {
        try {
            // hereda el modelo
            setModelo(parent.getModelo());
        } catch (Exception ex) {
            System.err.println(ex.getMessage());
            ex.printStackTrace();
        }
    }

    private void crearVista() {
        setVista(new VistaEdicion(this));
    }

    public void inicializarControlDebil() {
        if (isDebil()) {
            // Copiar campos de dependencia
            if (getModelo().getReferencia().getNombre().length() > 0) {
                // For a reference named Cliente, _IdCliente receives the reference's Id and
                // .Cliente receives its Nombre; an unnamed reference copies nothing.
                getEntidad().setValorAtributo("_Id" + getModelo().getReferencia().getNombre(), getModelo().getReferencia().getValorAtributo("Id"));
                getEntidad().setValorAtributo("." + getModelo().getReferencia().getNombre(), getModelo().getReferencia().getValorAtributo("Nombre"));
            }
        } else {
            // If the DEBIL lookup throws, the exception is caught below, debil stays empty and no
            // dependent controllers are made.
            try {
                // buscar entidades dependientes
                debil = getMetadatos().get("DEBIL").toString();
                String[] debiles=debil.split(",");
                for (int i=0;i<debiles.length;i++) {
                    // Each controller receives its position in the list, and getControladorDebil
                    // and visualizar address it by that same index. The array has six slots, so a
                    // seventh entry throws here; the exception is caught below and the first six
                    // controllers stay in place.
                    controlDebil[i] = new ControladorDebil(this, i);
                }
            } catch (Exception ex) {
                System.err.println(ex.getMessage());
            }
        }

    }

    /**
     * Resets the edit panel, then applies INICIALIZADOR<ENTITY> metadata, a comma list of
     * attribute:value pairs. For example, Numero:Numero,_IdVendedor:3 sets Numero to the highest
     * stored Numero plus one, sets _IdVendedor to 3, and fills .Vendedor with that record's
     * Nombre.
     */
    public void inicializarEdicion() {
        String[] operaciones = new String[0];
        getEdicion().getPanelEdicion().inicializar();
        // Any failure, such as a missing key, a pair without a colon or a non-numeric id, stops at
        // that pair. Pairs already applied keep their values, and the error is only printed.
        try {
            String inicializador = getMetadatos().get("INICIALIZADOR" + getEntidad().getNombre().toUpperCase()).toString();
            operaciones = inicializador.split(",");
            for (int i = 0; i < operaciones.length; i++) {
                String atributo = operaciones[i].split(":")[0];
                String valor = operaciones[i].split(":")[1];
                if (valor.compareTo("Numero") == 0) {
                    // Reads the largest current value of the attribute among rows with Id above 0;
                    // a stored maximum of 41 yields 42.
                    valor = getEntidad().buscarEntidad(getEntidad().getNombre(), "\"Id\" > '0' order by \"" + atributo + "\" desc " + "limit 1", atributo);
                    // A result beginning with NO is taken as no rows found, so numbering starts at
                    // 1.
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
            System.err.println(ex.getMessage());
        }
    }

    // *********************** Set/Get *************************
    public boolean isDebil() {
        return isDebil;
    }

    /**
     * No bounds or null check: an index past the created controllers returns null below 6 and
     * throws from 6 up.
     */
    public ControladorDebil getControladorDebil(int i) {
        return controlDebil[i];
    }

    /**
     * Resolved through the view on each call, so it only works after crearVista.
     */
    public EdicionEntidad getEdicion() {
        return getVista().getEdicion();
    }

    public ControladorGestion getParent() {
        return (ControladorGestion) parent;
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

    // ************* Operaciones ****************
    public boolean validarFormulario() {
        // Checks attributes from index 1 on, so attribute 0 is never checked, and optional
        // attributes are skipped. On the first type failure a warning is shown, the field at the
        // same index in getCampos() gets focus and false is returned, so the form's field array
        // must follow attribute order.
        boolean resultado = true;

        // Verificar datos de entidad
        for (int i = 1; i < getEntidad().getCantidadAtributos(); i++) {
            // opcional
            if (!PosCondicion.verificarOpcional(getMetadatos(), getEntidad().getNombre(), getEntidad().getNombreAtributo(i))) {
                // Validar entidades debiles
                if (getEntidad().getNombreAtributo(i).startsWith("_Id")) {
                    // A reference attribute such as _IdCliente must point to an existing Cliente
                    // record, and an empty value is tested as id 0. A miss returns false with no
                    // message, while a hit still goes on to the type check below.
                    String valor = getEntidad().getValorAtributo(getEntidad().getNombreAtributo(i)).toString();
                    if (valor.length() == 0) {
                        valor = "0";
                    }
                    resultado = getEntidad().existeEntidad(getEntidad().getNombreAtributo(i).substring(3), Integer.parseInt(valor));
                    if (!resultado) {
                        return false;
                    }
                } else if (!getEntidad().getNombreAtributo(i).startsWith(".") &&
                        getEntidad().getNombreAtributo(i).compareTo("Nombre") == 0) {
                    try {
                        // When NOMBRE<ENTITY> metadata exists, Nombre is not checked at all; a
                        // missing key throws, and Nombre is then validated like any other field.
                        getMetadatos().get("NOMBRE" + getEntidad().getNombre().toUpperCase()).toString();
                        continue;
                    } catch (Exception e) {
                    }
                }
                // logica
                String valor = getEntidad().getValorAtributo(getEntidad().getNombreAtributo(i)).toString();
                // The attribute type is stored as text holding a java.sql.Types code, e.g. "12"
                // for VARCHAR.
                int type = Integer.parseInt(getEntidad().getTipoAtributo(getEntidad().getNombreAtributo(i)));

                switch (type) {
                    case Types.INTEGER: //4;
                    case Types.SMALLINT://5;
                    case Types.TINYINT: //-6;
                    case Types.BIGINT://-5;
                        // An empty integer field is tested as "0" rather than rejected as empty.
                        if (valor.length() == 0) {
                            valor = "0";
                        }
                        if (!Validaciones.validarEntero(valor.trim())) {
                            Funciones.mostrarMensaje(null, "Error al validar campo entero" + getEntidad().getNombreAtributo(i).toString() + " " + valor.toUpperCase(), "Advertencia", JOptionPane.WARNING_MESSAGE);
                            getEdicion().getCampos()[i].requestFocusInWindow();
                            return false;
                        }
                        break;
                    case Types.CHAR://1;
                    case Types.VARCHAR://12;
                    case Types.LONGVARCHAR://-1;
                        if (!Validaciones.validarString(valor)) {
                            Funciones.mostrarMensaje(null, "Error al validar campo alfanumerico "+getEntidad().getNombreAtributo(i).toString() + " " + valor.toUpperCase(), "Advertencia", JOptionPane.WARNING_MESSAGE);
                            getEdicion().getCampos()[i].requestFocusInWindow();
                            return false;
                        }
                        break;
                    case java.sql.Types.FLOAT: //6;
                    case java.sql.Types.DOUBLE://8;
                    case java.sql.Types.NUMERIC://2;
                        if (valor.length() == 0) {
                            valor = "0";
                        }
                        // Commas are stripped with eliminarComa before the numeric check, and an
                        // empty value is tested as "0".
                        if (!Validaciones.validarNumerico(Funciones.eliminarComa(valor.trim()))) {
                            Funciones.mostrarMensaje(null, "Error al validar campo numerico "+getEntidad().getNombreAtributo(i).toString() + " " + valor.toUpperCase(), "Advertencia", JOptionPane.WARNING_MESSAGE);
                            getEdicion().getCampos()[i].requestFocusInWindow();
                            return false;
                        }
                        break;
                    // Dates get no empty-to-default substitution, so the empty string that aceptar
                    // stores for an unset chooser reaches this check as is.
                    case Types.DATE://91;
                        if (!Validaciones.validarFecha(valor.trim())) {
                            Funciones.mostrarMensaje(null, "Error al validar campo fecha "+getEntidad().getNombreAtributo(i).toString() + " " + valor.toUpperCase(), "Advertencia", JOptionPane.WARNING_MESSAGE);
                            getEdicion().getCampos()[i].requestFocusInWindow();
                            return false;
                        }
                        break;
                    // Any other type code is checked as a string.
                    default:
                        if (!Validaciones.validarString(valor)) {
                            Funciones.mostrarMensaje(null, "Error al validar campo "+getEntidad().getNombreAtributo(i).toString() + " " + valor.toUpperCase(), "Advertencia", JOptionPane.WARNING_MESSAGE);
                            getEdicion().getCampos()[i].requestFocusInWindow();
                            return false;
                        }
                }

            }

        }

        // Every failing path returns false earlier, so reaching here means all checked attributes
        // passed.
        return resultado;

    }

    /**
     * Copies every field into the entity by position, attribute 0 included. The field at index i
     * must be a JDateChooser for a DATE attribute and a JTextComponent otherwise, or the cast
     * throws.
     */
    public void aceptar() {
        // asignar valores modelo segun campos
        for (int i = 0; i < this.getEntidad().getCantidadAtributos(); i++) {

            int type = Integer.parseInt(this.getEntidad().getTipoAtributo(i));
            if (type == Types.DATE) {
                Date fecha = ((JDateChooser) getEdicion().getCampos()[i]).getDate();
                try {
                    // When FECHADIA<entity> is "*", today's date replaces the chooser's date, and
                    // a missing key is ignored. Here the entity name is used as stored, not
                    // upper-cased.
                    String fechadia = getMetadatos().get("FECHADIA" + getEntidad().getNombre()).toString().toUpperCase();
                    if (fechadia.compareTo("*") == 0) {
                        fecha = new Date();
                    }
                } catch (Exception ex) {
                }

                // The stored text follows the chooser's own display pattern, not a fixed database
                // format.
                String valor = ((JDateChooser) getEdicion().getCampos()[i]).getDateFormatString();
                SimpleDateFormat formatter = new SimpleDateFormat(valor);
                // Un campo de fecha vacio queda vacio y lo rechaza la validacion
                String fechaTexto = fecha == null ? "" : formatter.format(fecha);
                System.out.println(getEntidad().getNombreAtributo(i) + " " + fechaTexto);
                getEntidad().setValorAtributo(getEntidad().getNombreAtributo(i), fechaTexto);
            } else {
                getEntidad().setValorAtributo(getModelo().getEntidad().getNombreAtributo(i), ((JTextComponent) getEdicion().getCampos()[i]).getText());
            }

        }


    }
    public int getModo() {
        return modo;
    }
    public void setModo(int modo) {
        this.modo = modo;
    }
    /**
     * Loads the entity's values into the fields by position, then sets Aceptar from the mode and
     * refreshes the dependent views. An exception in the field loop is printed and skips the
     * remaining fields, but the button and dependent updates still run.
     */
    public void visualizar() {
        try {
            for (int i = 0; i < getEntidad().getCantidadAtributos(); i++) {
                int type = Integer.parseInt(getEntidad().getTipoAtributo(i));
                if (type == Types.DATE) {
                    // yyyy-MM-dd desde la base, dd/MM/yyyy luego de editar, vacia es hoy
                    ((WJDateChooser) getEdicion().getCampos()[i]).setJDateChooser(getEdicion().getPanelEdicion(), getEntidad(), getEntidad().getNombreAtributo(i));
                } else {
                    String valor;
                    valor = (getEntidad().getValorAtributo(getEntidad().getNombreAtributo(i)));
                    ((JTextComponent) getEdicion().getCampos()[i]).setText(valor);
                }
            }

        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }

        // Aceptar stays disabled only in MODO_VISUALIZAR.
        getEdicion().getBtnAceptar().setEnabled(modo != Funciones.MODO_VISUALIZAR);

        // Splits the same DEBIL string as inicializarControlDebil, so these indexes match the
        // controllers created there.
        if (!isDebil() && debil.length() > 0) {
            String[] debiles=debil.split(",");
            for (int i = 0; i < debiles.length; i++) {
                getControladorDebil(i).actualizarVistas();
            }
        }

    }

    /**
     * Enables Aceptar exactly when ValidadorEntidad accepts the parent's panel; getParent requires
     * the parent to be a ControladorGestion.
     */
    public void verificarBotonAceptar() {
        if (ValidadorEntidad.ejecutar(getParent().getVista().getPanel())) {
            getEdicion().getBtnAceptar().setEnabled(true);
        } else {
            getEdicion().getBtnAceptar().setEnabled(false);
        }
    }
}
