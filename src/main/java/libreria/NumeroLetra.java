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

    public int getEuro() {

        return (int) cantidad;
    }

    public String getTipoMoneda() {

        return moneda;
    }

    public int getDecimal(double numero) {

        String x = String.valueOf(numero);
        int value = 10;
        // The loop stops at the first character that is not a dot, so it runs at most once for
        // normal numbers.
        for (int i = 0; i < x.length(); i++) {
            char y = x.charAt(i);
            if (y != '.') {
                value = 10 * value;
                break;
            }
        }

        return value;
    }

    @Override
    public String toString() {

        // Spells only the integer part digit by digit, e.g. 1900 gives "-uno-nueve-cero-cero-"; a
        // minus sign reaches the default branch.
        String y = "-";
        String digitos = String.valueOf(getEuro());

        for (int i = 0; i <= digitos.length() - 1; i++) {
            char x = digitos.charAt(i);
            switch (x) {
                case 48:
                    y += "cero-";
                    break;
                case 49:
                    y += "uno-";
                    break;
                case 50:
                    y += "dos-";
                    break;
                case 51:
                    y += "tres-";
                    break;
                case 52:
                    y += "cuatro-";
                    break;
                case 53:
                    y += "cinco-";
                    break;
                case 54:
                    y += "seis-";
                    break;
                case 55:
                    y += "siete-";
                    break;
                case 56:
                    y += "ocho-";
                    break;
                case 57:
                    y += "nueve-";
                    break;
                default:
                    System.out.println("Error 555!");
            }
        }

        return y;
    }

    public static void main(String[] args) {
        NumeroLetra elPrecio = new NumeroLetra(1900.34, "Pesos");
        int euro = elPrecio.getEuro();
        int cent = elPrecio.getCentavo();
        String mone = elPrecio.getTipoMoneda();
        String pala = elPrecio.toString();
        System.out.print("El Cheque es por: " + euro + " ");
        System.out.print(mone);
        System.out.println(" y " + cent + " centavos. ");
        System.out.print("Y la cantidad en palabras es: " + pala + ".");
    }
}
