/*
 * Computes a seniority value for every personnel row whose FechaIngreso equals FechaEgreso,
 * relative to the period parameter, and stores it with entidad.modificar. main loads those rows
 * into modelo. For each row, procesar copies the row into entidad, and procesarAntiguedad loads
 * that person's ControlIngreso rows into modeloControl. calcularAntiguedad then adds up their
 * Meses. The fields antiguedad, ingreso and legajo carry state between these calls, so the calls
 * must run in this order for each row.
 */
package lorneria;

import ensamblador.Main;
import ensamblador.Procedimiento;

import java.awt.HeadlessException;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import libreria.Funciones;

import org.jdesktop.application.Action;

import procedimientos.model.Entidad;
import procedimientos.model.ModeloTabla;

public class ActualizaAntiguedad extends Procedimiento {

    private String periodo;
    private int antiguedad=0;
    private String ingreso;
    private String legajo;
    private ModeloTabla modelo = new ModeloTabla();
    private ModeloTabla modeloControl = new ModeloTabla();
    private Entidad entidad;
    private Entidad control;

    public JFrame getFrame() {
        return null;
    }

    public void main(HashMap parametros) {
        try {

            periodo = parametros.get("F#Periodo").toString().trim();
            entidad = new Entidad("Personal",getMetadatos());
            control = new Entidad("ControlIngreso",getMetadatos());
            String query = "SELECT * FROM dbo.v_Personal WHERE FechaIngreso = FechaEgreso";
            if(modelo.executeQuery(query, Main.conexion.getStatement())){
                    // Column names from this result let cargarEntidad store column i under
                    // attribute name i.
                    entidad.inicializarMetaDatos(modelo.getColumnCount(),modelo.getColumnNames(),modelo.getColumnTypes(),modelo.getColumnFormats());
                    procesar();
                    
            }
        } catch (NumberFormatException | HeadlessException ex) {
            JOptionPane.showMessageDialog(null, "Error en Parametros... " , "MENSAJE", JOptionPane.WARNING_MESSAGE);
        }

    }

    @Action
    public void procesar() {
        int legajoAnterior = 0;
        for (int i = 0; i < modelo.getRowCount(); i++) {
          cargarEntidad(i);
          ingreso = entidad.getValorAtributo("FechaIngreso");
          // Reset for each row, because calcularAntiguedad adds onto this field.
          antiguedad = 0;
          procesarAntiguedad();
          // Zero means no control row added months, so the result is whole years: period year
          // minus entry year, minus one when the entry month compares as a greater string than the
          // period month. For example, a year difference of 4 with entry month "07" and period
          // month "03" gives 3.
          if(antiguedad==0){
              antiguedad = Integer.parseInt(Funciones.sacar_anio(periodo)) - Integer.parseInt(Funciones.sacar_anio(ingreso));
              if(Funciones.sacar_mesg(ingreso).compareTo(Funciones.sacar_mesg(periodo)) > 0) antiguedad--;
          }else{
              // Adds the accumulated months to the month span from the last recorded entry to the
              // period, then divides by 12 with integer division. For example, 30 accumulated
              // months, a year difference of 2, entry month 5 and period month 3 give (30 + 24 − 5
              // + 3) / 12 = 52 / 12 = 4.
              antiguedad = (antiguedad + (Integer.parseInt(Funciones.sacar_anio(periodo)) * 12) - (Integer.parseInt(Funciones.sacar_anio(ingreso))*12) - Integer.parseInt(Funciones.sacar_mesg(ingreso)) + Integer.parseInt(Funciones.sacar_mesg(periodo))) / 12 ;
          }
          entidad.modificar("antiguedad", ""+antiguedad );
        }
    }

    public void procesarAntiguedad(){
        legajo = entidad.getValorAtributo("Id");
                
                try {
                    // The Id is parsed as a long before concatenation, so a non-numeric Id throws
                    // and is caught below. That row then keeps antiguedad 0 and falls back to
                    // whole years.
                    String query = "SELECT * FROM dbo.v_ControlIngreso WHERE _IdPersonal = "+Long.parseLong(legajo.trim())+" ORDER BY FechaIngreso";
                    if(modeloControl.executeQuery(query, Main.conexion.getStatement())){
                    control.inicializarMetaDatos(modeloControl.getColumnCount(),modeloControl.getColumnNames(),modeloControl.getColumnTypes(),modeloControl.getColumnFormats());
                    calcularAntiguedad();
                    }
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                }
    }
    
    
    public void calcularAntiguedad(){
        System.out.println("Legajo = "+legajo);
        for (int i = 0; i < modeloControl.getRowCount(); i++) {
            cargarControl(i);
            String meses = control.getValorAtributo("Meses");
    
            // Only rows with a non-empty Meses (a null one is loaded as a single space) add months
            // and move ingreso. Because the query orders by FechaIngreso, ingreso ends on the latest
            // such entry.
            if(meses.trim().length()>0){  
                
                antiguedad = antiguedad + Integer.parseInt(control.getValorAtributo("Meses"));
                ingreso = control.getValorAtributo("FechaIngreso");
                System.out.println(ingreso+" "+antiguedad+" "+meses);
                }
        }
        
    }

    
    /**
     * Copies the row cells into control by position. Any cell that cannot be read, such as a null
     * value, is stored as a single space.
     */
    public void cargarControl(int indice){
        for (int i = 0; i < modeloControl.getColumnCount(); i++) {
            try {
                control.setValorAtributo(control.getNombreAtributo(i), modeloControl.getRow(indice).get(i).toString());
            } catch (Exception e) {
                control.setValorAtributo(control.getNombreAtributo(i), " ");
            }
        }
    }
    
    @Action
    public void cargarEntidad(int indice){
        // Same positional copy into entidad; a cell that fails to read becomes a single space.
        for (int i = 0; i < modelo.getColumnCount(); i++) {
            try {

                entidad.setValorAtributo(entidad.getNombreAtributo(i), modelo.getRow(indice).get(i).toString());

            } catch (Exception e) {
                entidad.setValorAtributo(entidad.getNombreAtributo(i), " ");
            }
        }
    }

}
