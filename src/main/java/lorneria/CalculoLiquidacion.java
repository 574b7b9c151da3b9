/*
 * Computes payroll amounts for every row of one period and liquidation type, then writes each row
 * back. main reads the parameters, stops with a message if Candado has a row for the period, loads
 * the period's Tope caps and the rows sorted by employee and order, and hands off to procesar.
 * procesar walks the rows; whenever the employee changes it resets the per-employee state: the
 * tope flag, seniority, category amount and accumulators. calcular then fills Calculo from the
 * row's own amount or from the concept's settings, and adds the signed result into accumulators
 * that later rows of the same employee read.
 */
package lorneria;

import ensamblador.Main;
import ensamblador.Procedimiento;

import java.awt.HeadlessException;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import libreria.Funciones;

import procedimientos.model.Entidad;
import procedimientos.model.ModeloTabla;

public class CalculoLiquidacion extends Procedimiento {


    private double    topeAportes;
    /**
     * Cap read from the period's Tope row; calcular applies it only when it is above 0.
     */
    private double    topeObraSocial;
    /**
     * Category amount of the current employee; it is the base for concept 2.
     */
    private double    importeCategoria;
    private String    tipoLiquidacion;
    private String    periodo;
    /**
     * Slot 0 is never written by the accumulate loop; slots 1..8 follow the characters of a
     * concept's Acumula string. All slots are reset per employee.
     */
    private double[]  tblAcum = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private double    sinTope = 0;
    private double    acumulado = 0;
    /**
     * Base for concepts whose Variable is "3"; calcular sets it once per employee, when flagTope
     * flips.
     */
    private double    acumuladoOs = 0;
    private int       legajo = 0;
    private int       antiguedad = 0;
    /**
     * Stays 0 until the employee's first row with order above 99; procesar sets it back to 0 for
     * each new employee.
     */
    private int       flagTope = 0;
    /**
     * Holds the query result; procesar and cargarEntidad read its rows by index.
     */
    private ModeloTabla modelo = new ModeloTabla();
    private Entidad     entidad;

    @Override
    public void main(HashMap parametros) {
        try {
            tipoLiquidacion = parametros.get("E#TipoLiquidacion").toString().trim();
            periodo = parametros.get("F#Periodo").toString().trim();
            entidad = new Entidad("Liquidacion", getMetadatos());

            // A Candado row for the period means the period is closed, so nothing is computed.
            if (!entidad.existe("Candado", "Periodo", periodo)) {
                // Doubling single quotes keeps the period a single SQL literal, so a'b becomes
                // 'a''b'.
                String filtro = " \"Periodo\" = '" + escaparLiteral(periodo) + "'";
                topeAportes = Double.parseDouble(entidad.buscar("Tope", filtro, "TopeAportes", true));
                topeObraSocial = Double.parseDouble(entidad.buscar("Tope", filtro, "TopeObraSocial", true));
                // The type is parsed as a long, so non-numeric input throws NumberFormatException
                // before any query runs. Sorting by employee and then by order lets procesar
                // detect each change of employee, and ensures that earlier concepts have already
                // filled the accumulators.
                String query = "SELECT * FROM " + Main.conexion.getEsquema() + ".v_Liquidacion WHERE \"Periodo\" = '" + escaparLiteral(periodo) + "' AND \"_IdTipoLiquidacion\" = " + Long.parseLong(tipoLiquidacion) + " ORDER BY \"_IdPersonal\",\".Orden\"";

                System.out.print(query);

                if (modelo.executeQuery(query, Main.conexion.getStatement())) {
                    // The metadata must be built from the result columns before cargarEntidad maps
                    // each value by its column index.
                    entidad.inicializarMetaDatos(modelo.getColumnCount(), modelo.getColumnNames(), modelo.getColumnTypes(), modelo.getColumnFormats());
                    procesar();
                }
            } else {
                JOptionPane.showMessageDialog(null, "Periodo Ya Cerrado... ", "MENSAJE", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (NumberFormatException | HeadlessException ex) {
            JOptionPane.showMessageDialog(null, "Error en Parametros... ", "MENSAJE", JOptionPane.WARNING_MESSAGE);
        }
    }

    @org.jdesktop.application.Action
        public void procesar() {
        // 0 stands for no previous employee, so the first row triggers the reset unless its
        // _IdPersonal is 0.
        int legajoAnterior = 0;

        for (int i = 0; i < modelo.getRowCount(); i++) {
            cargarEntidad(i);
            legajo = Integer.parseInt(entidad.getValorAtributo("_IdPersonal"));

            if (legajo != legajoAnterior) {
                legajoAnterior = legajo;
                flagTope = 0;
                antiguedad = getAntiguedad(legajo);
                importeCategoria = getImporteCategoria(legajo);

                // Clears all nine slots so that one employee's totals never carry into the next.
                for (int j = 0; j < tblAcum.length; j++) {
                    tblAcum[j] = 0;
                }            
            }

            // calcular writes Calculo (and, for concept 2, Cantidad) into entidad; modificar then
            // persists that row.
            calcular();
            entidad.modificar();
        }
    }

    public void calcular() {
        // A blank cell was loaded as a single space, which parseInt rejects; the exception leaves
        // procesar, and main shows it as a parameter error.
        int codigo = Integer.parseInt(entidad.getValorAtributo("_IdConcepto"));
        int orden = Integer.parseInt(entidad.getValorAtributo(".Orden"));
        int item = Integer.parseInt(entidad.getValorAtributo("Item"));
        double cantidad = Double.parseDouble(Funciones.eliminarComa(entidad.getValorAtributo("Cantidad")));
        double importe = Double.parseDouble(Funciones.eliminarComa(entidad.getValorAtributo("Importe")));
        double factor = 1; 
        double calculo = 0;

        // The first row with order above 99 freezes accumulator 3, capped at the period's
        // TopeObraSocial when it is above 0 (a cap of 0, or no Tope row, leaves it uncapped), as the
        // base for social-security concepts for the rest of that employee.
        if ((orden > 99) && (flagTope == 0)) {
            flagTope = 1;
            sinTope = tblAcum[3];
            acumuladoOs = (topeObraSocial > 0) ? Math.min(tblAcum[3], topeObraSocial) : tblAcum[3];
        }

        // Index into tblAcum, used only when the row has no amount of its own; a value of 0 or
        // less falls back to the concept's Importe.
        int aplica = getAplica(codigo);
        
        // A non-zero row Importe overrides every concept setting: for example, 8 × 150.5 = 1204.0.
        if (importe != 0) {
        	calculo = cantidad * importe;
        } else {
                        double importeConcepto = getImporteConcepto(codigo);
                        factor = getFactor(codigo);
                        switch (codigo) {
                        // The row's quantity is replaced by the employee's seniority: with
                        // seniority 5, category 100000 and factor 0.01 the result is 5000.
                        case 2: //antiguedad
                            entidad.setValorAtributo("Cantidad", "" + antiguedad);
                            cantidad = antiguedad;
                            calculo = (importeCategoria * factor * cantidad);
                            break;
                        default:
                            // With a base of 300000 capped at 250000, factor 0.03 and quantity 1,
                            // the result is 7500.
                            if (esObraSocial(codigo)) {
                                calculo = (acumuladoOs * factor * cantidad);
                            } else {
                                if (aplica > 0) {
                                    calculo = (tblAcum[aplica] * factor * cantidad);                
                                } else {
                                    calculo = (importeConcepto * factor * cantidad);                        
                                }
                            }
                            break;
                        } 
                    }

                    // Rounds half up to cents by adding 0.005 and truncating. For example,
                    // 1234.567 becomes 123457.2 when scaled by 100, truncates to 123457 and gives
                    // 1234.57, while 1234.564 gives 1234.56.
                    calculo = (int)((calculo + 0.005) * 100) / 100.0;
                    // A concept with Signo "N" is a deduction; the sign is applied before
                    // accumulating, so the accumulators receive the negative amount.
                    if (getSigno(codigo).equals("N")) {
                        calculo = (0 - calculo);
                    }
                    String acumulaEn = getAcumula(codigo).trim();
                    // Character position p of Acumula feeds slot p+1, and any character other than
                    // '0' selects that slot; for example, "101" feeds slots 1 and 3.
                    for (int i = 0; i < acumulaEn.length(); i++) {
                        if (acumulaEn.charAt(i) != '0') {
                            // Rows with order below 99 add to the slot, while rows with order 99
                            // or above subtract from it.
                            tblAcum[i + 1] += (orden < 99) ? calculo : (0 - calculo) ;
                        }
                    }
                    // Double.toString stores 1234.5 as "1234.5", without padding to two decimals.
                    entidad.setValorAtributo("Calculo", Double.toString(calculo));
    }

    private static String escaparLiteral(String valor) {
        return valor.replace("'", "''");
    }

    private String getAcumula(int codigo) {
        return entidad.buscar("Concepto", "\"Id\" = " + codigo, "Acumula", true);
    }

    private int getAntiguedad(int legajo) {
        return Integer.parseInt(entidad.buscar("Personal", "\"Id\" = " + legajo, "Antiguedad", true));
    }

    private String getFechaIngreso(int legajo) {
        return Funciones.eliminarGuionFecha(entidad.buscar("Personal", "\"Id\" = " + legajo, "FechaIngreso", true));
    }

    private int getAplica(int codigo) {
    	return Integer.parseInt(entidad.buscar("Concepto", "\"Id\" = " + codigo, "Aplica", true ));
    }

    private double getImporteCategoria(int legajo) {
        // Uses two lookups: first the employee's _IdCategoria from Personal, then that category's
        // Importe.
        return Double.parseDouble(entidad.buscar("Categoria", "\"Id\" = " + Integer.parseInt(entidad.buscar("Personal", "\"Id\" = " + legajo, "_IdCategoria", true)) , "Importe", true));
    }

    private double getImporteConcepto(int codigo) {
    	return Double.parseDouble(entidad.buscar("Concepto", "\"Id\" = " + codigo, "Importe", true));
    } 

    private boolean esObraSocial(int codigo) {
        // Requires an exact string match with "3"; any other value is treated as an ordinary
        // concept.
        return entidad.buscar("Concepto", "\"Id\" = " + codigo, "Variable", true).equals("3");
    }

    private String getSigno(int codigo) {
        return entidad.buscar("Concepto", "\"Id\" = " + codigo, "Signo", true);
    }

    private double getFactor(int codigo) {
        String filtro = "\"Id\" = " + codigo;
        return Double.parseDouble(entidad.buscar("Concepto", filtro, "Factor", true));
    }

    @org.jdesktop.application.Action
    public void cargarEntidad(int indice) {
        // Copies each column of row indice into entidad under the attribute name at the same
        // index; a null cell makes toString throw, and the column is then stored as a single
        // space.
        for (int i = 0; i < modelo.getColumnCount(); i++) {
            try {
                entidad.setValorAtributo(entidad.getNombreAtributo(i), modelo.getRow(indice).get(i).toString());
            } catch (Exception e) {
                entidad.setValorAtributo(entidad.getNombreAtributo(i), " ");
            }
        }
    }

    @Override
    public JFrame getFrame() {
	return null;
    }
}
