/*
 * Covers number-to-words, access rights read from the audit tables of the sample database, and the
 * conversion of decimal text.
 */
package libreria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import pruebas.Base;

/** P5 y L1. */
class LibreriaTest {

    @Test
    void numeroLetraSeparaUnidadesYCentavosYDeletreaLosDigitos() {
        NumeroLetra importe = new NumeroLetra(10.50, "Pesos");
        // 10.50 splits into 10 units and 50 cents.
        assertEquals("10 Pesos y 50 centavos", importe.getEuro() + " " + importe.getTipoMoneda() + " y " + importe.getCentavo() + " centavos");
        // toString spells each digit of the integer part, so 10 gives "-uno-cero-".
        assertEquals("-uno-cero-", importe.toString());
        // 1900.34 must give 34 cents, although the double is stored just below .34 and a plain
        // truncation would give 33.
        assertEquals(34, new NumeroLetra(1900.34, "Pesos").getCentavo());
        assertEquals(0, new NumeroLetra(7, "Pesos").getCentavo());
    }

    @Test
    void controlAccesoRespondeSegunLasTablasDeAuditoria() throws Exception {
        Base.conectar();
        assertEquals("ABMC", ControlAcceso.getControlAccesoProcedimiento("Gestion", "Cliente"));
        assertEquals("----", ControlAcceso.getControlAccesoProcedimiento("Gestion", "Factura"));
        assertEquals("t", ControlAcceso.getControlAccesoMenu("Ventas"));
        assertEquals("f", ControlAcceso.getControlAccesoMenu("Sueldos"));
    }

    @Test
    void cambiarPuntoGuardaTodosLosDecimales() {
        assertEquals("1.25", Funciones.cambiarPunto("1,25"));
        // Every thousands dot is removed and the comma becomes the decimal point.
        assertEquals("1234567.89", Funciones.cambiarPunto("1.234.567,89"));
    }
}
