/*
 * libreria.Validaciones: las reglas con que el formulario rechaza un valor malo.
 */
package libreria;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ValidacionesTest {

    @Test
    void enterosNumerosYTextoObligatorio() {
        // validarEntero accepts a sign but no letter or decimal point. validarNumerico needs a
        // point as the decimal separator, so "12,5" fails. validarString rejects text made only of
        // blanks.
        assertTrue(Validaciones.validarEntero("-7"));
        assertFalse(Validaciones.validarEntero("4a"));
        assertFalse(Validaciones.validarEntero("1.5"));
        assertTrue(Validaciones.validarNumerico("1250.50"));
        assertFalse(Validaciones.validarNumerico("12,5"));
        assertFalse(Validaciones.validarNumerico("abc"));
        assertTrue(Validaciones.validarString("x"));
        assertFalse(Validaciones.validarString("  "));
    }

    @Test
    void fechasDelSelectorYDeLaBase() {
        // Both the chooser's dd/MM/yyyy form and the database's yyyy-MM-dd form pass. A day past
        // the end of the month or a month of 13 fails instead of rolling over.
        assertTrue(Validaciones.validarFecha("31/12/2026"));
        assertTrue(Validaciones.validarFecha("2026-12-31"));
        assertFalse(Validaciones.validarFecha("31/02/2026"));
        assertFalse(Validaciones.validarFecha("2026-13-01"));
        assertFalse(Validaciones.validarFecha("hoy"));
    }
}
