package libreria;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Date;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

/**
 * Shared formatting, date and dialog helpers; NUMBER and PERCENT select the format in
 * getFormatedNumber.
 */
public class Funciones {
    
    public static final int NUMBER = 0;
    public static final int PERCENT = 1;

    public static final int MODO_AGREGAR=1;
    public static final int MODO_MODIFICAR=2;
    public static final int MODO_ELIMINAR=3;
    public static final int MODO_VISUALIZAR=4;
    public static final int MODO_ANULAR=5;

    /**
     * Retorna un objeto de tipo Date a partir de una cadena de caracteres (String) en el formato <i>dd/mm/yyyy</i>
     * @param date
     * @return Date valor de día, mes y año (si es correcto) con este formato
     * @throws java.lang.IllegalArgumentException
     */
    public static Date getFecha(String date) {
        if (date == null) {
            throw new IllegalArgumentException();
        }

        // en date tiene que venir algo como:
        // dd/mm/yyyy
        // 01234567890
        int i = date.indexOf('/');
        int f = date.indexOf('/', i + 1);
        // Both slashes must exist, the first not at position 0 and the second not last, e.g.
        // "5/3/2024" passes and "5/3/" is rejected; non-numeric parts still throw
        // NumberFormatException.
        if ((i > 0) & (f > 0) & (f < date.length() - 1)) {
            int año = Integer.parseInt((date.substring(f + 1, date.length())))
                    - 1900;
            int mes = Integer.parseInt((date.substring(i + 1, f))) - 1;
            int dia = Integer.parseInt((date.substring(0, i)));
            // The deprecated java.sql.Date constructor takes years since 1900 and a zero-based
            // month, hence the adjustments above: "05/03/2024" gives 124, 2, 5.
            return new Date(año, mes, dia);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Devuelve un formato de fecha yyyy-MM-dd a partir de otro dd-MM-yyyy
     * @param fecha
     * @return fecha
     */
    public static String invertir_fecha(String fecha) {
        // Fixed positions assume exactly "dd-MM-yyyy", e.g. "05-03-2024" becomes "2024-03-05"; any
        // separator character works, but a shorter string throws StringIndexOutOfBoundsException.
        return fecha.substring(6, 10) + '-' + fecha.substring(3, 5) + '-' + fecha.substring(0, 2);
    }

    /**
     * Devuelve un formato de fecha yyyyMMdd a partir de otro dd-MM-yyyy
     * @param fecha
     * @return fecha
     */
    public static String invertirFecha(String fecha) {
        return fecha.substring(6, 10) + fecha.substring(3, 5) + fecha.substring(0, 2);
    }

    /**
     * Devuelve un formato de fecha yyyyMMdd a partir de otro yyyy-MM-dd
     * @param fecha
     * @return fecha
     */
    public static String eliminarGuionFecha(String fecha) {
        // Expects "yyyy-MM-dd"; everything after position 8 is kept, so a trailing time would pass
        // through.
        return fecha.substring(0, 4) + fecha.substring(5, 7) + fecha.substring(8);
    }

    public static String sacar_mes(String fecha) {
        // Reads the month from a compact "yyyyMMdd" string, while sacar_mesg below reads it from
        // "yyyy-MM-dd".
        return (fecha.substring(4, 6));
    }

    public static String sacar_mesg(String fecha) {
        return (fecha.substring(5, 7));
    }

    public static String sacar_anio(String fecha) {
        return (fecha.substring(0, 4));
    }

    public static void showTextDialog(Component parent, String text, String title, int type) {
        JTextArea ta;
        ta = new JTextArea(text);
        ta.setEditable(false);
        JOptionPane.showMessageDialog(parent, new JScrollPane(ta), title, type);
    }

    /**
     * Formatea un numero (en formato US) y redondea a 2 decimales, o a 3 si el nombre
     * corresponde a Tarifa, Pol, Brix, Pureza o Factor
     * @param nombre
     * @param importe
     * @return Numero formateado
     *
     */
    public static String formatearNumero(String nombre,String importe) {
        int nDecimales = 2;
        // The match is a case-sensitive substring test, so any name containing these words gets 3
        // decimals.
        if (nombre.contains("Tarifa") || nombre.contains("Pol") || nombre.contains("Brix") || nombre.contains("Pureza") || nombre.contains("Factor"))
            nDecimales=3;
        return formatearNumero(importe, nDecimales);
    }
    /**
     * Formatea un numero (en formato US) y redondea a nDecimales decimales
     * @param importe
     * @param nDecimales
     * @return Numero formateado

     */
    public static String formatearNumero(String importe,int nDecimales) {

        // Commas are treated as US thousands separators and removed before parsing, e.g. "1,234.5"
        // with 2 decimals gives "1,234.50".
        importe = eliminarComa(importe);
         double imp = Double.parseDouble(importe);
        NumberFormat formateo = NumberFormat.getNumberInstance(Locale.US);
        formateo.setMaximumFractionDigits(nDecimales);
        formateo.setMinimumFractionDigits(nDecimales);
        return formateo.format(imp);
    }

    public static String justificarNumero(String importe,int largo) {
        String campo = "";
        // Left-pads with spaces to the given width; a longer input is returned unchanged, never
        // truncated.
        for (int i=0;i<largo-importe.length();i++){
           campo=campo+' ';
        }
        campo=campo+importe;
        return campo;
    }

    /**
     * Formatea un porcentaje y redondea a nDecimales decimales
     * @param importe
     * @param nDecimales
     * @param conSimbolo
     * @return Numero formateado
     */
    public static String formatearPorcentaje(String importe,int nDecimales, boolean conSimbolo) {

        double imp = Double.parseDouble(importe);
        // Uses the default locale, and the value is a fraction: "0.125" with 1 decimal prints
        // "12.5%" in US formatting.
        NumberFormat formateo = NumberFormat.getPercentInstance();
        formateo.setMaximumFractionDigits(nDecimales);
        formateo.setMinimumFractionDigits(nDecimales);
        String salida = formateo.format(imp);
        if (!conSimbolo)
            salida = salida.substring(0,salida.length()-1) ;
        return salida;
    }

    /**
     * Devuelve el numero o porcentaje formateado
     * según el tercer parámetro pasado
     */
    public static String getFormatedNumber(String cantidad, int nDecimales,int TipoCampo){
        return getFormatedNumber(cantidad, nDecimales, TipoCampo, false);
    }
    /**
     * Devuelv el numero o porcentaje formateado
     * según el tercer parámetro pasado. Para los porcentajes permite elegir si va con o sin el simbolo
     */
    public static String getFormatedNumber(String cantidad, int nDecimales ,int TipoCampo, boolean simboloPorcentaje){
        if (TipoCampo == NUMBER)
            return formatearNumero( cantidad,  nDecimales);
        else if (TipoCampo == PERCENT)
            return formatearPorcentaje( cantidad,  nDecimales, simboloPorcentaje);
        else
            return "Tercer parĂˇmetro pasado a getFormatedNumber Ă©rroneo";
    }

    
    /**
     * Converts a dot-grouped, comma-decimal number to dot-decimal: "1.234,5" becomes "1234.50" and
     * "1.234" becomes "1234.00".
     */
    public static String cambiarPunto(String texto) {

        String dato = eliminarPunto(texto);

        String Entera, Decimal = "";
        int IndiceComa = dato.indexOf(",");

        if (IndiceComa == -1) {
            Entera = dato;
        } else {
            Entera = dato.substring(0, IndiceComa);
            Decimal = dato.substring(IndiceComa + 1);
        }
        if (IndiceComa == -1)   //No hay coma
        {
            dato = Entera + ".00";
        } else {
            if ((dato.length() - IndiceComa) == 2) //Esta una sola cifra a la derecha de la coma
            {
                dato = Entera + "." + Decimal + "0";
            } else {
                dato = Entera + "." + Decimal;
            }
        }
        return dato;
    }

    public static String eliminarPunto(String texto) {
        int largo = texto.length();
        String dato = "";
        for (int i = 0; i < largo; i++) {
            if (!texto.substring(i, i + 1).equals(".")) {
                dato += texto.substring(i, i + 1);
            }
        }
        return dato;
    }

    public static String eliminarComa(String texto) {
        int largo = texto.length();
        String dato = "";
        for (int i = 0; i < largo; i++) {
            if (!texto.substring(i, i + 1).equals(",")) {
                dato += texto.substring(i, i + 1);
            }
        }
        return dato;
    }

    /**
     * Muestra un mensaje del tipo indicado
     * @param objeto
     * @param texto
     * @param titulo
     * @param tipo
     */
    public static void mostrarMensaje(Component objeto, String texto, String titulo, int tipo) {
        JOptionPane.showMessageDialog(objeto, texto, titulo, tipo);
    }

    /**
     * Presses Alt plus the given key, as for a menu mnemonic; the key must be a KeyEvent VK_ code.
     */
    public static void simularTecla(int tecla) {
       try {
           Robot robot = new Robot();
           robot.keyPress(KeyEvent.VK_ALT);
           robot.keyPress(tecla);
           robot.keyRelease(tecla);
           robot.keyRelease(KeyEvent.VK_ALT);
       } catch (AWTException e) {
           e.printStackTrace();
       }
    }

    public static File chooseExcelFile(JFrame frame, String entidad)
    {
        File file;
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new XLSFilter());

        int returnVal = chooser.showOpenDialog(frame);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            file=chooser.getSelectedFile();
        } else
            file=null;
        return file;
    }
    
	/**
	 * A filter that limits the user to choose only Excel spreadsheet XLS files.
	 *
	 */
	private static class XLSFilter extends FileFilter {
		/**
		 * Tests if a file is accepted by the filter
		 */
		@Override
		public boolean accept(File f) {
                    // The extension check is case-sensitive, so ".XLS" files are hidden.
                    return f.isDirectory() || f.getName().endsWith(".xls");
		}
		/**
		 * Gets the description of the filter
		 * @return String The description of the XLS filter
		 */
		@Override
		public String getDescription() {
			return "Excel spreadsheet XLS files";
		}
	}
   
}
