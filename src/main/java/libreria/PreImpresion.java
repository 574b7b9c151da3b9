/*
 * Fills a compiled report file with the given parameters over the application's shared database
 * connection, then shows it, prints it and writes it out as an XLS spreadsheet.
 */
package libreria;

import ensamblador.Main;

import java.sql.Connection;
import java.util.HashMap;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class PreImpresion {
	private String miArchivo;
        private Connection miConexion;
        private HashMap misParametros;

    /**
     * The connection is taken from Main.conexion when the object is built, not when the report is
     * shown.
     */
    public PreImpresion(String archivo, HashMap parametros) {
        miArchivo = archivo;
        miConexion = Main.conexion.getConexion();
        misParametros = parametros;
    }

    /**
     * Muestra la vista del reporte, lo imprime y lo exporta a Excel.
     */
    public void mostrar() {
        try	{
           System.out.println(misParametros);
            JasperPrint jasperPrint =
            JasperFillManager.fillReport(miArchivo, misParametros, miConexion);
            // false keeps the application running when the viewer window is closed; true on the
            // next line opens the print dialog first.
            JasperViewer.viewReport(jasperPrint, false);
            JasperPrintManager.printReport(jasperPrint, true);

                        //Exportar a excel
            String outFileName = "C:\\temp\\salida.xls";
            net.sf.jasperreports.engine.JRExporter exporter = new net.sf.jasperreports.engine.export.JRXlsExporter();
            exporter.setParameter(net.sf.jasperreports.engine.JRExporterParameter.OUTPUT_FILE_NAME, outFileName);
            exporter.setParameter(net.sf.jasperreports.engine.JRExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.exportReport();

            JOptionPane.showMessageDialog(null, "Salida: "+outFileName);

        }catch ( Exception e ) {
            // Any failure in filling, viewing, printing or exporting ends the method with a dialog
            // holding the exception message.
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
}
