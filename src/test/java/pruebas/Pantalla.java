/*
 * Ayudas de las pruebas: buscar ventanas y componentes en pantalla (Xvfb), pulsar botones en el
 * hilo de Swing y contestar los dialogos modales como lo haria el usuario.
 */
package pruebas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public final class Pantalla {

    private Pantalla() {
    }

    /** Espera hasta 60 s una ventana visible que cumpla la condicion. */
    public static Window esperarVentana(Predicate<Window> condicion) {
        for (int i = 0; i < 600; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && condicion.test(w)) {
                    return w;
                }
            }
            dormir(100);
        }
        throw new AssertionError("No aparecio la ventana esperada");
    }

    public static JFrame esperarFrame(String titulo) {
        return (JFrame) esperarVentana(w -> w instanceof JFrame && ((JFrame) w).getTitle().contains(titulo));
    }

    /** Espera un dialogo cuyo texto contenga el mensaje. */
    public static JDialog esperarDialogo(String mensaje) {
        return (JDialog) esperarVentana(w -> w instanceof JDialog && texto(w).contains(mensaje));
    }

    /** Textos de etiquetas, botones, areas y mensajes de JOptionPane del contenedor. */
    public static String texto(Component c) {
        StringBuilder s = new StringBuilder();
        if (c instanceof JLabel) {
            s.append(((JLabel) c).getText()).append('\n');
        } else if (c instanceof AbstractButton) {
            s.append(((AbstractButton) c).getText()).append('\n');
        } else if (c instanceof JTextComponent) {
            s.append(((JTextComponent) c).getText()).append('\n');
        } else if (c instanceof JOptionPane) {
            s.append(((JOptionPane) c).getMessage()).append('\n');
        }
        if (c instanceof Container) {
            for (Component h : ((Container) c).getComponents()) {
                s.append(texto(h));
            }
        }
        return s.toString();
    }

    public static <T extends Component> List<T> buscarTodos(Component c, Class<T> clase) {
        List<T> lista = new ArrayList<>();
        if (clase.isInstance(c)) {
            lista.add(clase.cast(c));
        }
        if (c instanceof Container) {
            for (Component h : ((Container) c).getComponents()) {
                lista.addAll(buscarTodos(h, clase));
            }
        }
        return lista;
    }

    public static <T extends Component> T buscar(Component c, Class<T> clase) {
        return buscarTodos(c, clase).get(0);
    }

    /** Pulsa, en el hilo de Swing y sin esperar, el boton cuyo texto empieza con el dado. */
    public static void pulsar(Component c, String texto) {
        for (AbstractButton b : buscarTodos(c, AbstractButton.class)) {
            if (b.getText() != null && b.getText().trim().startsWith(texto)) {
                SwingUtilities.invokeLater(b::doClick);
                return;
            }
        }
        throw new AssertionError("No hay boton " + texto);
    }

    /** Elige el archivo en el proximo dialogo de seleccion que aparezca. */
    public static void elegirArchivo(File archivo) {
        JFileChooser fc = buscar(esperarVentana(w -> w instanceof JDialog && !buscarTodos(w, JFileChooser.class).isEmpty()),
                JFileChooser.class);
        enSwing(() -> {
            fc.setSelectedFile(archivo);
            fc.approveSelection();
        });
    }

    public static void enSwing(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Espera hasta 60 s que la condicion se cumpla. */
    public static void esperar(java.util.function.BooleanSupplier condicion) {
        for (int i = 0; i < 600 && !condicion.getAsBoolean(); i++) {
            dormir(100);
        }
        if (!condicion.getAsBoolean()) {
            throw new AssertionError("No se cumplio la condicion esperada");
        }
    }

    public static void dormir(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
    /** Ejecuta el archivo de procedimiento como un clic en Navegador (con Main en marcha), sin esperar. */
    public static void ejecutarProcedimiento(String archivo) {
        SwingUtilities.invokeLater(() -> new ensamblador.Decodificador(org.jdesktop.application.Application.getInstance())
                .ejecutar(new File(archivo)));
    }

    /** Campo de texto del formulario con el nombre del atributo. */
    public static JTextField campo(Component c, String nombre) {
        return buscarTodos(c, JTextField.class).stream().filter(t -> nombre.equals(t.getName())).findFirst()
                .orElseThrow(() -> new AssertionError("No hay campo " + nombre));
    }

    /** Boton de barra (sin texto) cuyo tooltip empieza con el dado. */
    public static AbstractButton botonTip(Component c, String tip) {
        return buscarTodos(c, AbstractButton.class).stream()
                .filter(x -> x.getToolTipText() != null && x.getToolTipText().startsWith(tip)).findFirst()
                .orElseThrow(() -> new AssertionError("No hay boton " + tip));
    }

    /** Pulsa, sin esperar, el boton de barra cuyo tooltip empieza con el dado. */
    public static void pulsarTip(Component c, String tip) {
        SwingUtilities.invokeLater(botonTip(c, tip)::doClick);
    }

    /** Pone el foco en el campo, como el usuario al pasar a el, y escribe el valor si lo hay. */
    public static void escribir(Component ventana, String nombre, String valor) {
        JTextField campo = campo(ventana, nombre);
        enSwing(campo::requestFocus);
        esperar(campo::isFocusOwner);
        if (valor != null) {
            enSwing(() -> campo.setText(valor));
        }
    }
}
