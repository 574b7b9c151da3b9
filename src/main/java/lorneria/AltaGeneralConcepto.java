/*
 * For a given liquidation type, period and concept, inserts one liquidation line for every
 * personnel row whose FechaIngreso equals FechaEgreso. Nothing is inserted when a Candado record
 * already exists for that period. main reads the parameters, checks the lock and loads the
 * personnel rows. It then takes the Liquidacion column metadata from a second query. procesar
 * fills one record per person through cargarEntidad and inserts it with agregar.
 */
package lorneria;

import ensamblador.Main;
import ensamblador.Procedimiento;

import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jdesktop.application.Action;

import procedimientos.model.Entidad;
import procedimientos.model.ModeloTabla;

public class AltaGeneralConcepto extends Procedimiento {

    private String tipoLiquidacion;
    private String periodo;
    private String concepto;

    @Override
    public JFrame getFrame() {
        return null;
    }

    @Override
    public void main(HashMap parametros) {
        try {

            tipoLiquidacion = parametros.get("E#TipoLiquidacion").toString().trim();
            periodo = parametros.get("F#Periodo").toString().trim();
            concepto = parametros.get("E#Concepto").toString().trim();
            Entidad entidad = new Entidad("Candado", parametros);

            // A Candado record with this Periodo marks the period as closed; then only a message
            // is shown and nothing is inserted.
            if (entidad.existe("Candado", "Periodo", periodo) == false) {
                // The schema name is concatenated in, and the mixed-case column names are
                // double-quoted so the engine keeps their case.
                String query = "SELECT * FROM " + Main.conexion.getEsquema() + ".v_Personal WHERE \"FechaIngreso\" = \"FechaEgreso\"";

                ModeloTabla modelop = new ModeloTabla();
                if (modelop.executeQuery(query, Main.conexion.getStatement())) {
                    // This query serves only to obtain column names, types and formats for the
                    // Liquidacion entity.
                    query = "SELECT * FROM " + Main.conexion.getEsquema() + ".v_Liquidacion WHERE \"Id\" = 0";
                    ModeloTabla modelo = new ModeloTabla();
                    modelo.executeQuery(query, Main.conexion.getStatement());
                    // entidad is replaced here: the lock-check entity gives way to a Liquidacion
                    // entity built from getMetadatos.
                    entidad = new Entidad("Liquidacion", getMetadatos());
                    entidad.inicializarMetaDatos(modelo.getColumnCount(), modelo.getColumnNames(), modelo.getColumnTypes(), modelo.getColumnFormats());
                    procesar(modelop,entidad);
                }
            } else {
                JOptionPane.showMessageDialog(null, "Periodo Ya Cerrado... ", "MENSAJE", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, "Error en Parametros... ", "MENSAJE", JOptionPane.WARNING_MESSAGE);
        }

    }
    
    @Action
    public void procesar(ModeloTabla modelo,Entidad entidad) {
        try {
                 // One entity is reused for every person. cargarEntidad overwrites each attribute
                 // it sets before agregar runs, so those values never carry over from the previous
                 // person.
                 for (int i = 0; i < modelo.getRowCount(); i++) {
                   cargarEntidad(modelo,entidad,i);                                     
                   entidad.agregar();
                }
        } catch (Exception ex) {
            System.err.println(ex.getMessage());
            ex.printStackTrace();
        }
    }

    @Action
    public void cargarEntidad(ModeloTabla modelo,Entidad entidad,int indice) {
        try {
            entidad.setValorAtributo("_IdTipoLiquidacion", tipoLiquidacion);
            entidad.setValorAtributo("Periodo", periodo);
            // Column 0 of the personnel row is taken as the person's id.
            entidad.setValorAtributo("_IdPersonal", modelo.getRow(indice).get(0).toString());
            entidad.setValorAtributo("_IdConcepto", concepto);
            // Fixed defaults for each new line: item 0, quantity 1.00, zero amounts, and a
            // Vencimiento equal to the period.
            entidad.setValorAtributo("Nombre", "x");
            entidad.setValorAtributo("Item", "0");
            entidad.setValorAtributo("Cantidad", "1.00");
            entidad.setValorAtributo("Importe", "0.00");
            entidad.setValorAtributo("Calculo", "0.00");
            entidad.setValorAtributo("Vencimiento", periodo);
        } catch (Exception ex) {
            System.err.println(ex.getMessage());
            ex.printStackTrace();
        }
    }    
}
