package libreria;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Validaciones de los valores de un formulario segun el tipo del atributo:
 * cada metodo devuelve true si el valor es correcto.
 */
public class Validaciones {

    private Validaciones() {
    }

    /**
     * Entero sin decimales, por ejemplo "42" o "-7".
     */
    public static boolean validarEntero(String valor) {
        try {
            Long.parseLong(valor.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Texto obligatorio: no puede quedar vacio.
     */
    public static boolean validarString(String valor) {
        return valor != null && valor.trim().length() > 0;
    }

    /**
     * Numero con decimales sin comas de miles, por ejemplo "1250.50".
     */
    public static boolean validarNumerico(String valor) {
        try {
            new BigDecimal(valor.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Fecha dd/MM/yyyy (la del selector de fecha) o yyyy-MM-dd (la de la base de datos).
     */
    public static boolean validarFecha(String valor) {
        String[] formatos = {"dd/MM/yyyy", "yyyy-MM-dd"};
        for (int i = 0; i < formatos.length; i++) {
            SimpleDateFormat formato = new SimpleDateFormat(formatos[i]);
            formato.setLenient(false);
            try {
                if (valor.trim().length() == formatos[i].length()) {
                    formato.parse(valor.trim());
                    return true;
                }
            } catch (ParseException e) {
            }
        }
        return false;
    }
}
