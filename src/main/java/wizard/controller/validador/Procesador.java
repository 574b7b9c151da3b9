/*
 * Runs per-entity steps when a record is added or changed in a PanelGestion or PanelDatos. agregar
 * calls the numerator, name and entity steps in that order, and modificar calls only the name and
 * entity steps. anular and eliminar do nothing. Each step has one overload per panel type, and
 * only procesarNombre(PanelGestion) and the two procesarEntidad overloads have a body.
 */
package wizard.controller.validador;

import wizard.view.panel.PanelDatos;
import wizard.view.panel.PanelGestion;

/*
 * Procesos que aplica a panel de datos.
 */
public class Procesador {

    // Panel de Edicion en curso.
    private static PanelGestion panel;

    public Procesador() {
    }

    /**
     * Sets the static panel field, so every Procesador instance sees the panel that was passed
     * last.
     */
    public Procesador(PanelGestion panel) {
        this.panel = panel;
    }

    public static void agregar(PanelGestion panel) {

        procesarNumerador(panel);
        procesarNombre(panel);
        procesarEntidad(panel);

    }

    public static void agregar(PanelDatos panel) {
        procesarNumerador(panel);
        procesarNombre(panel);
        procesarEntidad(panel);
    }

    public static void anular(PanelGestion panel) {

    }

    public static void eliminar(PanelGestion panel) {

    }


    public static void eliminar(PanelDatos panel) {

    }

    public static void modificar(PanelGestion panel) {

        procesarNombre(panel);
        procesarEntidad(panel);

    }


    public static void modificar(PanelDatos panel) {

        procesarNombre(panel);
        procesarEntidad(panel);

    }


    private static void procesarEntidad(PanelGestion panel) {

        String metodo = "";
        // Class.getMethod finds only public methods. When the lookup finds nothing for this name,
        // the exception is caught and printed, and the step ends without effect.
        try {
            Procesador.class.getMethod(metodo).invoke(new Procesador());
        } catch (Exception ex) {
            // No todos los paneles lo soportan.
            System.out.println("Error Metodo "+metodo);
        }

    }


    private static void procesarEntidad(PanelDatos panel) {
        String metodo = "";
        try {
            System.out.println("A: ");
            Procesador.class.getMethod(metodo).invoke(new Procesador());
        } catch (Exception ex) {
            // No todos los paneles lo soportan.
            System.out.println("Error Metodo "+metodo);
        }
    }

    private static void procesarNumerador(PanelGestion panel) {

    }

    private static void procesarNumerador(PanelDatos panel) {

    }

    private static void procesarNombre(PanelGestion panel) {
        System.out.println("Procesa Nombre "+panel.getControlador().getModelo().getEntidad().getNombre());

        String nombreEntidad = panel.getControlador().getModelo().getEntidad().getNombre().toUpperCase();

        // The name rule comes from the metadata key "NOMBRE" plus the upper-cased entity name. If
        // the key is missing, toString throws and the empty catch swallows it.
        try {
            String nombre = panel.getMetadatos().get("NOMBRE"+nombreEntidad).toString();
            // A rule of "*" walks the model's columns and checks for names starting with "_", "."
            // or "#". Any other rule is split into comma-separated items, and items containing "_"
            // are split again.
            if (nombre.compareTo("*")==0) {
                nombre = "";
                for (int i=0;i<panel.getTabla().getModel().getColumnCount();i++) {
                    if (panel.getTabla().getModel().getColumnName(i).startsWith("_") ||
                        panel.getTabla().getModel().getColumnName(i).startsWith(".") ||
                        panel.getTabla().getModel().getColumnName(i).startsWith("#")) {
                    }
                }
            } else {
                String[] valores = nombre.split(",");
                nombre = "";
                for (int i=0;i<valores.length;i++) {
                    if (valores[i].contains("_")) {
                        valores[i].split("_");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private static void procesarNombre(PanelDatos panel) {

    }

}
