/*
 * C9: los procedimientos de sueldos desde su archivo del menu de ejemplo (ProcJava), sobre los datos
 * de sample/sql/30_sueldos.sql; cada prueba deshace lo que escribio.
 */
package lorneria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static pruebas.Pantalla.*;

import java.awt.Component;
import java.io.File;
import java.sql.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdesktop.application.Application;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.toedter.calendar.JDateChooser;

import ensamblador.Decodificador;
import ensamblador.Main;
import procedimientos.view.DlgParametros;
import pruebas.Base;

/**
 * Each test runs one menu file through correr inside a transaction on Main.conexion, then checks
 * the liquidacion or personal rows with single-value queries.
 */
class SueldosTest {

    /**
     * Gives one string per liquidation: "idpersonal:idconcepto=calculo" items sorted by employee
     * and concept. %d is the liquidation type and %s the period. With no matching rows, string_agg
     * gives NULL, which eliminaLiquidacion relies on.
     */
    private static final String LIQUIDACION = "SELECT string_agg(idpersonal || ':' || idconcepto || '=' || calculo, ' ' ORDER BY idpersonal, idconcepto)"
            + " FROM liquidacion WHERE idtipoliquidacion = %d AND periodo = '%s'";
    /**
     * The concept 6 amounts, one per employee in idpersonal order.
     */
    private static final String OBRA_SOCIAL_DICIEMBRE = "SELECT string_agg(calculo::text, ' ' ORDER BY idpersonal) FROM liquidacion"
            + " WHERE idtipoliquidacion = 1 AND periodo = '2026-12-01' AND idconcepto = 6";

    /**
     * The main window starts once for the class, because correr passes Application.getInstance()
     * and needs it running.
     */
    @BeforeAll
    static void abrirVentanaPrincipal() throws Exception {
        Main.main(new String[0]);
        esperarFrame("Sistema Administracion");
    }

    /**
     * With autocommit off before each test and a rollback after it, nothing written through this
     * connection is committed, so every test starts from the same data.
     */
    @BeforeEach
    void abrirTransaccion() throws Exception {
        Base.conectar();
        Main.conexion.getConexion().setAutoCommit(false);
    }

    @AfterEach
    void deshacer() throws Exception {
        Main.conexion.getConexion().rollback();
        Main.conexion.getConexion().setAutoCommit(true);
    }

    /**
     * Corre el archivo de menu/Sueldos como un clic en la ventana principal, con los parametros
     * nombre=valor (fechas yyyy-MM-dd), confirma, contesta el aviso dado (si no es null) y "Fin de
     * Proceso...", y sale del dialogo de parametros.
     */
    private static void correr(String archivo, String aviso, String... parametros) {
        // Set when ejecutar returns; the final wait in correr ends on it.
        AtomicBoolean terminado = new AtomicBoolean();
        // ejecutar runs on the event thread, where it opens the modal parameter dialog and stays
        // there, leaving the test thread free to drive the dialogs.
        SwingUtilities.invokeLater(() -> {
            new Decodificador(Application.getInstance()).ejecutar(new File("menu/Sueldos/" + archivo));
            terminado.set(true);
        });
        JDialog dialogo = (JDialog) esperarVentana(w -> w instanceof DlgParametros);
        enSwing(() -> {
            for (String parametro : parametros) {
                // Each parameter must be "name=value" and contain '='. The name is matched against
                // the component's getName, and a date value goes through Date.valueOf, so it must
                // be yyyy-MM-dd. A name with no matching component is skipped, so one parameter
                // list can serve procedures with different fields.
                String[] p = parametro.split("=");
                for (Component c : buscarTodos(dialogo, Component.class)) {
                    if (p[0].equals(c.getName()) && c instanceof JDateChooser) {
                        ((JDateChooser) c).setDate(Date.valueOf(p[1]));
                    } else if (p[0].equals(c.getName()) && c instanceof JTextField) {
                        ((JTextField) c).setText(p[1]);
                    }
                }
            }
        });
        pulsar(dialogo, "Procesar");
        // The yes label comes from UIManager so that it matches the button text JOptionPane shows
        // in the current locale.
        contestar("Confirma ?", UIManager.getString("OptionPane.yesButtonText"));
        if (aviso != null) {
            contestar(aviso, "OK");
        }
        contestar("Fin de Proceso...", "OK");
        // After "Fin de Proceso..." the parameter dialog must be showing again before Salir is
        // pressed.
        esperar(() -> dialogo.isShowing());
        dormir(500);
        pulsar(dialogo, "Salir");
        // Until ejecutar returns, any "Confirma ?" dialog still showing is answered "No", with a
        // check every 300 ms. The wait ends only when terminado is set.
        esperar(() -> {
            if (!terminado.get()) {
                for (java.awt.Window w : java.awt.Window.getWindows()) {
                    if (w.isShowing() && w instanceof JDialog && texto(w).contains("Confirma ?")) {
                        pulsar(w, "No");
                    }
                }
                dormir(300);
            }
            return terminado.get();
        });
    }

    /**
     * Contesta el dialogo con el mensaje como un usuario, no antes de que termine de mostrarse: JOptionPane
     * borra al mostrarse una respuesta dada antes.
     */
    private static void contestar(String mensaje, String boton) {
        JDialog dialogo = esperarDialogo(mensaje);
        dormir(500);
        pulsar(dialogo, boton);
    }

    @Test
    void calculoLiquidacionCalculaCadaConceptoPorEmpleado() throws Exception {
        // Worked totals for the checks below: employee 1 has accumulator 3 = 500000 + 30000 +
        // 53000 + 25000 = 608000, so 11% is 66880 and 3% is 18240. Employee 2 has 400000 + 20000 +
        // 42000 + 20000 = 482000, giving 53020 and 14460. Deductions are stored as negative
        // amounts.
        correr("Calculo Liquidacion", null, "E#TipoLiquidacion=1", "F#Periodo=2026-12-01");
        // Ana: basico 500000, antiguedad 500000*0.01*6, presentismo 10% del acumulador 1, titulo 5% del 7,
        // jubilacion 11% y obra social 3% del acumulador 3 (608000), prestamo 20000. Luis igual desde 0.
        assertEquals("1:1=500000.00 1:2=30000.00 1:3=53000.00 1:4=25000.00 1:5=-66880.00 1:6=-18240.00 1:7=-20000.00"
                + " 2:1=400000.00 2:2=20000.00 2:3=42000.00 2:4=20000.00 2:5=-53020.00 2:6=-14460.00 2:7=-20000.00",
                Base.valor(String.format(LIQUIDACION, 1, "2026-12-01")));
        // The antiguedad quantity is the factor in years: 500000 x 0.01 x 6 = 30000 and 400000 x
        // 0.01 x 5 = 20000.
        assertEquals("6.00 5.00", Base.valor("SELECT string_agg(cantidad::text, ' ' ORDER BY idpersonal) FROM liquidacion"
                + " WHERE idtipoliquidacion = 1 AND periodo = '2026-12-01' AND idconcepto = 2"));
        // Type 2 keeps only concept 1 at zero for each employee, so calculating type 1 must leave
        // other types alone.
        assertEquals("1:1=0.00 2:1=0.00", Base.valor(String.format(LIQUIDACION, 2, "2026-12-01")));

        // Con tope de obra social 500000 la de Ana es el 3% del tope; la de Luis (482000) no cambia.
        Base.ejecutar("UPDATE tope SET topeobrasocial = 500000 WHERE periodo = '2026-12-01'");
        // 3% of the 500000 cap is 15000 for employee 1. Employee 2's 482000 is under the cap, so
        // 14460 stays.
        correr("Calculo Liquidacion", null, "E#TipoLiquidacion=1", "F#Periodo=2026-12-01");
        assertEquals("-15000.00 -14460.00", Base.valor(OBRA_SOCIAL_DICIEMBRE));
    }

    @Test
    void unPeriodoSinTopeNoLimitaLaObraSocial() throws Exception {
        // Removing the period's tope row covers the case where the row is missing.
        Base.ejecutar("DELETE FROM tope WHERE periodo = '2026-12-01'");
        correr("Calculo Liquidacion", null, "E#TipoLiquidacion=1", "F#Periodo=2026-12-01");
        // Sin fila de Tope la obra social es el 3% del acumulador 3 entero (608000 y 482000).
        assertEquals("-18240.00 -14460.00", Base.valor(OBRA_SOCIAL_DICIEMBRE));
    }

    @Test
    void actualizaAntiguedadEnAniosAlPeriodo() throws Exception {
        // Employee 2's value comes from integer division: 82 / 12 = 6. The third employee has left
        // and keeps the stored 3.
        correr("Actualiza Antiguedad", null, "F#Periodo=2026-12-01");
        // Ana ingreso 15/03/2019: 7 anios. Luis: (30 meses + 2026*12 - 2022*12 - 8 + 12) / 12 = 6.
        // Pedro ya egreso: queda igual.
        assertEquals("7 6 3", Base.valor("SELECT string_agg(antiguedad::text, ' ' ORDER BY idpersonal) FROM personal"));
    }

    @Test
    void altaGeneralConceptoAgregaUnaLineaPorEmpleadoActivo() throws Exception {
        // Concept 3 is added to type 2 only for the two employees still active; the third is left
        // out.
        correr("Alta General Concepto", null, "E#TipoLiquidacion=2", "F#Periodo=2026-12-01", "E#Concepto=3");
        assertEquals("1:1=0.00 1:3=0.00 2:1=0.00 2:3=0.00", Base.valor(String.format(LIQUIDACION, 2, "2026-12-01")));
        // Each new row has quantity 1, amount 0 and a vencimiento equal to the period itself.
        assertEquals("2", Base.valor("SELECT count(*) FROM liquidacion WHERE idtipoliquidacion = 2 AND idconcepto = 3"
                + " AND cantidad = 1 AND importe = 0 AND vencimiento = '2026-12-01'"));
    }

    @Test
    void bajaGeneralConceptoQuitaElConceptoDelPeriodoYTipo() throws Exception {
        correr("Baja General Concepto", null, "E#TipoLiquidacion=1", "F#Periodo=2026-12-01", "E#Concepto=5");
        // After concept 5 is removed from type 1, none of it remains in the period, 12 type 1 rows
        // are left there, and both type 2 rows are untouched.
        assertEquals("0 12 2", Base.valor("SELECT count(*) FILTER (WHERE idconcepto = 5 AND periodo = '2026-12-01') || ' '"
                + " || count(*) FILTER (WHERE periodo = '2026-12-01' AND idtipoliquidacion = 1) || ' '"
                + " || count(*) FILTER (WHERE idtipoliquidacion = 2) FROM liquidacion"));
    }

    @Test
    void eliminaLiquidacionBorraSoloEsePeriodoYTipo() throws Exception {
        // Only type 2 of the period is deleted. After that, 18 rows remain and the formatted query
        // matches none, so string_agg yields null.
        correr("Elimina Liquidacion", null, "E#TipoLiquidacion=2", "F#Periodo=2026-12-01");
        assertEquals("18", Base.valor("SELECT count(*) FROM liquidacion"));
        assertEquals(null, Base.valor(String.format(LIQUIDACION, 2, "2026-12-01")));
    }

    @Test
    void incorporaLiquidacionCopiaLoQueNoVencio() throws Exception {
        // The "_" pair names the liquidation copied from and the "|" pair the one copied to, as
        // the rows checked below show.
        correr("Incorpora Liquidacion", null, "E_TipoLiquidacion=1", "F_Periodo=2026-12-01", "E|TipoLiquidacion=1",
                "F|Periodo=2027-02-01");
        // Todo se copia con vencimiento en el periodo nuevo y calculo 0, salvo el prestamo de Luis, vencido
        // el 01/01/2027, y el de Ana, que conserva su vencimiento 01/06/2027.
        assertEquals("1:1 1:2 1:3 1:4 1:5 1:6 2:1 2:2 2:3 2:4 2:5 2:6 | 1:7",
                Base.valor("SELECT string_agg(idpersonal || ':' || idconcepto, ' ' ORDER BY idpersonal, idconcepto)"
                        + " FILTER (WHERE vencimiento = '2027-02-01') || ' | ' || string_agg(idpersonal || ':' || idconcepto, ' ')"
                        + " FILTER (WHERE vencimiento = '2027-06-01') FROM liquidacion WHERE periodo = '2027-02-01'"
                        + " AND idtipoliquidacion = 1 AND calculo = 0"));
        // 13 copies means the 14 source rows minus the loan that had already expired. The second
        // run targets type 9, which does not exist, and must raise "Error en Incorporacion..."
        // before the usual end notice.
        assertEquals("13", Base.valor("SELECT count(*) FROM liquidacion WHERE periodo = '2027-02-01'"));

        // A un tipo de liquidacion que no existe no se puede copiar: se avisa.
        correr("Incorpora Liquidacion", "Error en Incorporacion...", "E_TipoLiquidacion=1", "F_Periodo=2026-12-01",
                "E|TipoLiquidacion=9", "F|Periodo=2027-03-01");
    }

    @Test
    void actualizaCuitYDevengaCuotaSocioSoloLeen() throws Exception {
        // An md5 over every personal row, taken before and after, shows that neither procedure
        // changed that table.
        String antes = Base.valor("SELECT md5(string_agg(p::text, '')) FROM personal p");
        correr("Actualiza Cuit", null);
        correr("Devenga Cuota Socio", null, "F#Periodo=2026-12-01");
        assertEquals(antes, Base.valor("SELECT md5(string_agg(p::text, '')) FROM personal p"));
    }

    @Test
    void unPeriodoCerradoNoCambiaNada() throws Exception {
        // Ordering by idliquidacion makes the hash depend only on the table's content, so any
        // insert, delete or update in liquidacion changes it.
        String sql = "SELECT md5(string_agg(l::text, '' ORDER BY idliquidacion)) FROM liquidacion l";
        String antes = Base.valor(sql);
        // The period here is closed. Every procedure gets the same three parameters, and a
        // procedure without one of those fields just skips it.
        String[] cerrado = { "E#TipoLiquidacion=1", "F#Periodo=2026-11-01", "E#Concepto=2" };
        for (String archivo : new String[] { "Calculo Liquidacion", "Alta General Concepto", "Baja General Concepto",
                "Elimina Liquidacion", "Devenga Cuota Socio" }) {
            // Each run must show "Periodo Ya Cerrado..." between the confirmation and the end
            // notice.
            correr(archivo, "Periodo Ya Cerrado...", cerrado);
        }
        // Incorpora is refused when its target period is the closed one, even though its source is
        // open.
        correr("Incorpora Liquidacion", "Periodo Ya Cerrado...", "E_TipoLiquidacion=1", "F_Periodo=2026-12-01",
                "E|TipoLiquidacion=1", "F|Periodo=2026-11-01");
        assertEquals(antes, Base.valor(sql));
    }
}
