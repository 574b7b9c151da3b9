/*
 * Copia de lo que el programa escribe en System.err, para las pruebas que leen sus avisos.
 */
package pruebas;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public final class Salida {

    private static final ByteArrayOutputStream copia = new ByteArrayOutputStream();

    private Salida() {
    }

    /** Desde aqui System.err tambien se guarda; devuelve lo guardado hasta ahora. */
    public static synchronized String errores() {
        if (!(System.err instanceof Tee)) {
            System.setErr(new Tee(System.err));
        }
        synchronized (copia) {
            return copia.toString();
        }
    }

    private static final class Tee extends PrintStream {
        Tee(OutputStream original) {
            super(original, true);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            super.write(b, off, len);
            synchronized (copia) {
                copia.write(b, off, len);
            }
        }
    }
}
