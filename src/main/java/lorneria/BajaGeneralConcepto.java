/*
 * Deletes every liquidation line with the given concept and liquidation type in a period, unless a
 * Candado record already exists for that period. The lock check matches the period against the
 * Candado field Fecha. Parameter errors and delete errors each show their own warning.
 */
package lorneria;

import ensamblador.Main;
import ensamblador.Procedimiento;

import java.sql.PreparedStatement;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import procedimientos.model.Entidad;

public class BajaGeneralConcepto extends Procedimiento {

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
            if (entidad.existe("Candado", "Fecha", periodo) == false) {

                // Los identificadores se validan como numeros y el periodo se pasa como parametro
                long idTipoLiquidacion = Long.parseLong(tipoLiquidacion);
                // A non-numeric concept or type throws here and reaches the outer catch, which
                // reports "Error en Parametros" instead of a delete error.
                long idConcepto = Long.parseLong(concepto);
                // Values are bound through placeholders; only the schema name is concatenated into
                // the SQL.
                String query = "DELETE FROM " + Main.conexion.getEsquema() + ".liquidacion WHERE periodo = ? AND idtipoliquidacion = ? AND idconcepto = ?";
                System.out.print(query);
                // try-with-resources closes the prepared statement whether or not the delete
                // succeeds.
                try (PreparedStatement ps = Main.conexion.getStatement().getConnection().prepareStatement(query)) {
                    ps.setDate(1, java.sql.Date.valueOf(periodo));
                    ps.setLong(2, idTipoLiquidacion);
                    ps.setLong(3, idConcepto);
                    ps.execute();
                } catch (Exception ex) {
                    System.err.println(ex.getMessage());
                    JOptionPane.showMessageDialog(null, "Error en Borrado... ", "MENSAJE", JOptionPane.WARNING_MESSAGE);
                }

            } else {
                // Shown when the lock exists; no delete is attempted.
                JOptionPane.showMessageDialog(null, "Periodo Ya Cerrado... ", "MENSAJE", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            JOptionPane.showMessageDialog(null, "Error en Parametros... ", "MENSAJE", JOptionPane.WARNING_MESSAGE);
        }

    }
}
