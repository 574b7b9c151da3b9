/*
 * Loads personnel rows whose FechaIngreso equals FechaEgreso and, one row at a time, copies each
 * into a Personal entity and reads its Cuit attribute. main must run first, because it fills
 * modelo and sets up the column metadata that procesar and cargarEntidad rely on.
 */
package lorneria;

import ensamblador.Main;
import ensamblador.Procedimiento;

import java.awt.HeadlessException;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jdesktop.application.Action;

import procedimientos.model.Entidad;
import procedimientos.model.ModeloTabla;

public class ActualizaCuit extends Procedimiento{
    
    private String legajo;
    private ModeloTabla modelo = new ModeloTabla();
    private Entidad entidad;

    public JFrame getFrame() {
        return null;
    }

    public void main(HashMap parametros) {
        try {

            entidad = new Entidad("Personal",getMetadatos());
            String query = "SELECT * FROM dbo.v_Personal WHERE FechaIngreso = FechaEgreso";
            if(modelo.executeQuery(query, Main.conexion.getStatement())){
                    // Sets the attribute names from the result's columns, so the copy by position
                    // in cargarEntidad lines up.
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
          entidad.getValorAtributo("Cuit");
        }
    }


    @Action
    public void cargarEntidad(int indice){
        for (int i = 0; i < modelo.getColumnCount(); i++) {
            try {

                // Column i goes to attribute i; a cell that fails to read, such as a null value,
                // is stored as a single space.
                entidad.setValorAtributo(entidad.getNombreAtributo(i), modelo.getRow(indice).get(i).toString());

            } catch (Exception e) {
                entidad.setValorAtributo(entidad.getNombreAtributo(i), " ");
            }
        }
    }
}
