/*
 * Splits an amount of money into its whole part and its hundredths, and spells the whole part
 * digit by digit in Spanish words, keeping the currency name only to hand it back. The cents come
 * from the power of ten given by getDecimal applied to the fractional part, and main prints a
 * worked example for 1900.34 Pesos.
 */
package libreria;

public class NumeroLetra {
    private double cantidad;
    private String moneda;

    public NumeroLetra(double valor, String tipoMoneda) {
        cantidad = valor;
        moneda = tipoMoneda;
    }

    public int getCentavo() {

        // getDecimal always returns 100 for a number whose text starts with a digit, so 1900.34
        // gives 100*0.34 rounded, which absorbs the floating error.
        return (int) Math.round(getDecimal(cantidad) * (cantidad - getEuro()));
    }

    /**
     * Casts toward zero, so 1900.34 gives 1900 and -2.7 gives -2.
     */
    public int getEuro() {

        return (int) cantidad;
    }

    public String getTipoMoneda() {

        return moneda;
    }

    /**
     * Only the first character is examined before the break, and String.valueOf of a double never
     * begins with a dot, so even a negative such as -3.5 yields 100.
     */
    public int getDecimal(double numero) {

        String texto = String.valueOf(numero);
        int value = 10;
        for (int i = 0; i < texto.length(); i++) {
            char caracter = texto.charAt(i);
            if (caracter != '.') {
                value = 10 * value;
                break;
            }
        }

        return value;
    }

    @Override
    public String toString() {

        String letras = "-";
        // Only the integer part is spelled, each digit followed by a hyphen after a leading one:
        // 1900 becomes "-uno-nueve-cero-cero-".
        String digitos = String.valueOf(getEuro());

        for (int i = 0; i <= digitos.length() - 1; i++) {
            char digito = digitos.charAt(i);
            switch (digito) {
                case '0':
                    letras += "cero-";
                    break;
                case '1':
                    letras += "uno-";
                    break;
                case '2':
                    letras += "dos-";
                    break;
                case '3':
                    letras += "tres-";
                    break;
                case '4':
                    letras += "cuatro-";
                    break;
                case '5':
                    letras += "cinco-";
                    break;
                case '6':
                    letras += "seis-";
                    break;
                case '7':
                    letras += "siete-";
                    break;
                case '8':
                    letras += "ocho-";
                    break;
                case '9':
                    letras += "nueve-";
                    break;
                // Reached for the minus sign of a negative amount, which is then left out of the
                // words.
                default:
                    System.out.println("Error 555!");
            }
        }

        return letras;
    }

    public static void main(String[] args) {
        NumeroLetra elPrecio = new NumeroLetra(1900.34, "Pesos");
        int euro = elPrecio.getEuro();
        int cent = elPrecio.getCentavo();
        String moneda = elPrecio.getTipoMoneda();
        String palabras = elPrecio.toString();
        System.out.print("El Cheque es por: " + euro + " ");
        System.out.print(moneda);
        System.out.println(" y " + cent + " centavos. ");
        System.out.print("Y la cantidad en palabras es: " + palabras + ".");
    }
}
