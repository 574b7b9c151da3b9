/*
 * Fills in derived values of the entity edited in a PanelDebil before it is added. agregar runs
 * the numerator, name and entity steps in that order, all on the entity held by the panel
 * controller's model. The numerator step and the detail-line load query the database through
 * statements built on the shared Main.conexion. anular, eliminar and modificar do nothing.
 */
package wizard.controller.validador;

import ensamblador.Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import wizard.model.Entidad;
import wizard.view.panel.PanelDebil;

/*
 * Procesos que aplica a panel de datos.
 */
public class ProcesadorDebil {

    public static void agregar(PanelDebil panel) {
        // Procesos genericos


        procesarNumerador(panel);
        procesarNombre(panel);
        procesarEntidad(panel);

    }


    public static void anular(PanelDebil panel) {

    }

    public static void eliminar(PanelDebil panel) {

    }

    public static void modificar(PanelDebil panel) {

    }

    // Procesos específicos

    private static void procesarEntidad(PanelDebil panel) {

        // Procesos específicos según la entidad.
        String metodo = "procesar"+panel.getControlador().getModelo().getEntidad().getNombre();
        System.out.println("Procesa Metodo "+metodo);
        try {
            // getMethod returns only public methods, so the private procesarAsociadoEntrega is
            // never reached this way. The explicit name check below is what runs it.
            ProcesadorDebil.class.getMethod(metodo).invoke(new ProcesadorDebil());
        } catch (Exception ex) {
            // No todos los paneles lo soportan.
            System.out.println("Error Metodo n "+metodo);
        }

        if (panel.getControlador().getModelo().getEntidad().getNombre().compareTo("AsociadoEntrega")==0) {
            procesarAsociadoEntrega(panel);
        }
    }


    private static void procesarNumerador(PanelDebil panel) {
        System.out.println("Procesa Numerador debil"+panel.getControlador().getModelo().getEntidad().getNombre());

        try {
            // The key "NUMERADOR" plus the upper-cased entity name names the attribute that
            // receives the number. Without that key, toString throws and the outer catch skips the
            // step silently.
            String numerador = panel.getMetadatos().get("NUMERADOR"+panel.getControlador().getModelo().getEntidad().getNombre().toUpperCase()).toString();
            try {
                // The function receives the entity name and that attribute name. The first column
                // of its first row is stored in the attribute as text, and query errors are
                // printed.
                String query = "select public.procesar_numerador(?, ?)";
                PreparedStatement sentencia = preparar(query);
                sentencia.setString(1, panel.getControlador().getModelo().getEntidad().getNombre());
                sentencia.setString(2, numerador);
                ResultSet resultSet = sentencia.executeQuery();
                resultSet.next();
                panel.getControlador().getModelo().getEntidad().setValorAtributo(numerador, resultSet.getObject(1).toString());
            } catch (Exception e) {
                System.err.println("Error en Numerador "+numerador);
                System.err.println(e.getMessage());
            }

        } catch (Exception e) {
        }
    }

    private static void procesarNombre(PanelDebil panel) {
        System.out.println("Procesa Nombre debil"+panel.getControlador().getModelo().getEntidad().getNombre());

        try {

            String nombre = panel.getMetadatos().get("NOMBRE"+panel.getControlador().getModelo().getEntidad().getNombre().toUpperCase()).toString();

            // With "*", each table column not starting with "_", "." or "#" adds a space and then
            // the entity's value for that column.
            if (nombre.compareTo("*")==0) {
                nombre = "";
                for (int i=0;i<panel.getTabla().getModel().getColumnCount();i++) {
                    if (panel.getTabla().getModel().getColumnName(i).startsWith("_") ||
                        panel.getTabla().getModel().getColumnName(i).startsWith(".") ||
                        panel.getTabla().getModel().getColumnName(i).startsWith("#")) {
                    } else {
                        nombre = nombre + " " + panel.getControlador().getModelo().getEntidad().getValorAtributo(panel.getTabla().getModel().getColumnName(i));
                    }
                }
            } else {
                // A rule containing "_" is read as comma-separated Entity_Attribute pairs. For
                // "Cliente_Nombre", the id comes from the attribute "_IdCliente", and
                // buscarEntidad("Cliente", id, "Nombre") is appended followed by a space. A pair
                // without "_" makes split("_")[1] throw, and "Nombre" is then left unchanged.
                if (nombre.contains("_")) {
                    String[] valores = nombre.split(",");
                    String atributo = "";
                    for (int i=0;i<valores.length;i++) {
                        atributo = atributo + panel.getControlador().getModelo().getEntidad().buscarEntidad(valores[i].split("_")[0], Integer.parseInt(panel.getControlador().getModelo().getEntidad().getValorAtributo("_Id"+valores[i].split("_")[0])), valores[i].split("_")[1])+" ";
                    }
                    nombre = atributo;
                } else {
                    // Otherwise each listed attribute adds a space and its value, so
                    // "Apellido,Nombre" with values A and B gives " A B". That text is then stored
                    // as "Nombre".
                    String[] valores = nombre.split(",");
                    nombre = "";
                    for (int i=0;i<valores.length;i++) {
                        nombre = nombre + " " + panel.getControlador().getModelo().getEntidad().getValorAtributo(valores[i]);
                    }
                }
            }

            panel.getControlador().getModelo().getEntidad().setValorAtributo("Nombre", nombre);
        } catch (Exception e) {
        }

    }

    private static void procesarAsociadoEntrega(PanelDebil panel) {

        Entidad referencia = panel.getControlador().getModelo().getReferencia();
        Entidad entidad = panel.getControlador().getModelo().getEntidad();
        try {
            String query = "select * from v_detallemovimiento  where \"#IdMovimiento\" = ?";
            PreparedStatement sentencia = preparar(query);
            // A blank or non-numeric "_IdPendienteEntrega" on the referenced entity makes
            // parseLong throw, and the error is printed.
            sentencia.setLong(1, Long.parseLong(referencia.getValorAtributo("_IdPendienteEntrega").trim()));
            ResultSet resultSet = sentencia.executeQuery();

            // Each row overwrites the same entity, putting Cantidad into both "Cantidad" and
            // "Entrega", and then calls actualizarDebil on the first weak controller. With no
            // rows, isLast is false, so next moves past the end and the read throws into the
            // catch.
            while (!resultSet.isLast()) {
                resultSet.next();
                entidad.setValorAtributo("_IdDetalleMovimiento", resultSet.getObject("Id").toString());
                entidad.setValorAtributo(".DetalleMovimiento", resultSet.getObject(".Articulo").toString());
                entidad.setValorAtributo("Cantidad", resultSet.getObject("Cantidad").toString());
                entidad.setValorAtributo("Entrega", resultSet.getObject("Cantidad").toString());
                entidad.setValorAtributo("Precio", resultSet.getObject("Precio").toString());
                panel.getEdicion().getControladorDebil(0).actualizarDebil();
            }

        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }

    private static PreparedStatement preparar(String query) throws SQLException {
        Statement statement = Main.conexion.getStatement();
        // The prepared statement takes the shared statement's result set type and concurrency, so
        // its cursors behave as that statement's do.
        return statement.getConnection().prepareStatement(query, statement.getResultSetType(), statement.getResultSetConcurrency());
    }

}
