/*
 * C3 reglas de venta (ganchos de lorneria) en los Gestion "Facturas" y "Ventas" del menu de ejemplo.
 */
package lorneria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static pruebas.Pantalla.*;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.toedter.calendar.JDateChooser;

import ensamblador.Main;
import procedimientos.view.Table;
import pruebas.Base;

/**
 * Drives the Facturas and Ventas windows from the sample menu on committed data. Class setup
 * records the invoice counter so that cleanup can remove what the tests add.
 */
class VentasTest {

    /**
     * The counter's last invoice number before any test; the first invoice saved here gets ultimo
     * + 1.
     */
    private static String ultimo;

    @BeforeAll
    static void arrancar() throws Exception {
        Main.main(new String[0]);
        esperarFrame("Sistema Administracion");
        ultimo = Base.valor("SELECT ultimo FROM numerador WHERE entidad = 'Factura'");
    }

    @AfterAll
    static void limpiar() throws Exception {
        // Deletes invoices above the recorded number, resets the counter, and removes sales
        // numbered 9000 or more together with rows that point to them through asociado.
        Base.ejecutar("DELETE FROM factura WHERE numero > " + ultimo);
        Base.ejecutar("UPDATE numerador SET ultimo = " + ultimo + " WHERE entidad = 'Factura'");
        Base.ejecutar("DELETE FROM venta WHERE numero >= 9000 OR asociado >= 9000");
    }

    /**
     * Wraps the checked exception in AssertionError so that queries can run inside the lambdas
     * passed to esperar.
     */
    private static String db(String sql) {
        try {
            return Base.valor(sql);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JDialog dialogo(String titulo) {
        return (JDialog) esperarVentana(w -> w instanceof JDialog && titulo.equals(((JDialog) w).getTitle()));
    }

    /**
     * Selects the first row whose text in the given column equals valor. It changes the selection
     * only and sends no mouse event. A value not found throws AssertionError.
     */
    private static void elegir(Table tabla, int columna, String valor) {
        enSwing(() -> {
            for (int i = 0; i < tabla.getRowCount(); i++) {
                if (tabla.getValueAt(i, columna).toString().equals(valor)) {
                    tabla.setRowSelectionInterval(i, i);
                    return;
                }
            }
            throw new AssertionError("No esta " + valor);
        });
    }

    @Test
    void facturaCopiaElClienteTomaPrecioTotalizaYNumera() throws Exception {
        ejecutarProcedimiento("menu/Ventas/Facturas");
        JFrame frame = esperarFrame("SAI - Facturas");
        // sin MULTIPLES no hay editor multiple: Copiar registros queda apagado como Editar registros
        assertFalse(botonTip(frame, "Copiar Registros").isEnabled());
        pulsar(frame, "Agregar");
        JDialog ficha = dialogo("Agregar Factura");

        // el cliente elegido con la busqueda copia su categoria, comprobante, nombre, domicilio y cuit
        JButton buscar = buscarTodos(ficha, JButton.class).stream().filter(b -> "Cliente".equals(b.getName())).findFirst().get();
        // The search button, found by component name "Cliente", is clicked later on the event
        // thread because it opens a modal selection dialog.
        SwingUtilities.invokeLater(buscar::doClick);
        JDialog seleccion = dialogo("Seleccion de Cliente");
        // Among the dialog's tables, the result grid is the showing one with more than three
        // columns, and its column 1 holds the name.
        elegir(buscarTodos(seleccion, Table.class).stream().filter(t -> t.isShowing() && t.getColumnCount() > 3).findFirst().get(),
                1, "Ferreteria El Tornillo");
        pulsar(seleccion, "Seleccion");
        esperar(() -> !seleccion.isShowing());
        escribir(ficha, "_IdCliente", null);
        String domicilio = db("SELECT domicilio FROM cliente WHERE idcliente = 2");
        esperar(() -> campo(ficha, "Domicilio").getText().equals(domicilio));
        assertEquals(db("SELECT cuit FROM cliente WHERE idcliente = 2"), campo(ficha, "Cuit").getText());
        // Category 1 expects comprobante 1, and any other category expects 2.
        assertEquals(db("SELECT idcategoriaiva FROM cliente WHERE idcliente = 2").equals("1") ? "1" : "2",
                campo(ficha, "_IdComprobante").getText());

        // sin lineas de detalle la factura no se guarda
        pulsar(ficha, "Aceptar");
        // An empty detail is refused with "Detalle vacio..." and the record stays open.
        pulsar(esperarDialogo("Detalle vacio..."), "OK");
        esperar(ficha::isShowing);

        // una linea: el importe toma el precio del producto y se calculan neto, iva y total
        pulsar(ficha, "Agregar");
        JDialog linea = dialogo("Agregar DetalleFactura");
        escribir(linea, "_IdProducto", "2");
        escribir(linea, "Cantidad", "2");
        escribir(linea, "Importe", null);
        // Leaving Importe empty takes the product's price: 2 x 55.25 = 110.50, of which iva is
        // 10.50, that is 10.5% of a net 100.00.
        esperar(() -> campo(linea, "Importe").getText().equals("55.25"));
        esperar(() -> campo(linea, "Total").getText().equals("110.50"));
        assertEquals("10.50", campo(linea, "Iva").getText());
        pulsar(linea, "Aceptar");
        // The line total rolls up into the invoice total.
        esperar(() -> campo(ficha, "Total").getText().equals("110.50"));

        pulsar(ficha, "Aceptar");
        // The counter gives the next number, ultimo + 1.
        String numero = "" + (Integer.parseInt(ultimo) + 1);
        esperar(() -> "110.50".equals(db("SELECT total FROM factura WHERE numero = " + numero)));
        assertEquals(domicilio, db("SELECT domicilio FROM factura WHERE numero = " + numero));
        esperar(() -> "Harina 1kg".equals(db("SELECT d.nombre FROM detallefactura d JOIN factura f USING (idfactura) WHERE f.numero = " + numero)));

        // al modificar la factura, una linea nueva se guarda sola, antes de aceptar la factura
        Table grilla = buscarTodos(frame, Table.class).stream().filter(t -> t.getColumnName(1).equals("Numero")).findFirst().get();
        // The invoice grid is the one whose column 1 is "Numero". The wait lasts until it lists
        // more than one row, so the new invoice is there to select.
        esperar(() -> grilla.getRowCount() > 1);
        elegir(grilla, 1, numero);
        pulsar(frame, "Modificar");
        JDialog modificar = dialogo("Modificar Factura");
        pulsar(modificar, "Agregar");
        JDialog otra = dialogo("Agregar DetalleFactura");
        escribir(otra, "_IdProducto", "1");
        escribir(otra, "Cantidad", "1");
        escribir(otra, "Importe", null);
        // Product 1 at quantity 1 totals 121.00 from its price.
        esperar(() -> campo(otra, "Total").getText().equals("121.00"));
        // un importe escrito se conserva: 1 x 1.15 da 1.15
        escribir(otra, "Importe", "1.15");
        escribir(otra, "Cantidad", null);
        escribir(otra, "Importe", null);
        esperar(() -> campo(otra, "Total").getText().equals("1.15"));
        pulsar(otra, "Aceptar");
        // The count of two detail rows is checked before Cancelar, so the new line was stored on
        // its own.
        esperar(() -> "2".equals(db("SELECT count(*) FROM detallefactura d JOIN factura f USING (idfactura) WHERE f.numero = " + numero)));
        pulsar(modificar, "Cancelar");
    }

    @Test
    void ventaAnuladaNoSeEligeYDejaSuNotaDeCredito() throws Exception {
        // Sale 9001 with state A and sale 9002 with state V are committed directly; limpiar
        // removes them.
        Base.ejecutar("INSERT INTO venta (numero, idcliente, idcategoriaiva, idcomprobante, nombre, estado) VALUES "
                + "(9001, 1, 1, 1, 'Prueba anulada', 'A'), (9002, 3, 2, 2, 'Prueba vigente', 'V')");
        ejecutarProcedimiento("menu/Ventas/Ventas");
        JFrame frame = esperarFrame("SAI - Ventas");
        Table grilla = buscarTodos(frame, Table.class).stream().filter(t -> t.getColumnCount() > 3).findFirst().get();

        // Selector: una linea con Estado 'A' no se puede elegir
        esperar(() -> grilla.getRowCount() > 0);
        elegir(grilla, 1, "9001");
        // A bare MOUSE_CLICKED with no press leaves 9001 selected and reaches only the grid's
        // click listeners.
        SwingUtilities.invokeLater(() -> grilla.dispatchEvent(new MouseEvent(grilla, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
        pulsar(esperarDialogo("Linea No Habilitada!"), "OK");
        // Refusing the line clears the selection.
        esperar(() -> grilla.getSelectedRow() == -1);

        // Anular la vigente agrega su nota de credito (comprobante 6, Numero y Asociado cruzados)
        elegir(grilla, 1, "9002");
        pulsar(frame, "Anular");
        pulsar(dialogo("Anular Venta"), "Aceptar");
        // Anular adds a credit note with comprobante 6 whose asociado is 9002, and it marks 9002
        // itself as 'A'.
        esperar(() -> "6".equals(db("SELECT idcomprobante FROM venta WHERE asociado = 9002")));
        assertEquals("A", db("SELECT estado FROM venta WHERE numero = 9002"));
    }

    @Test
    void fechaBorradaEnLaFichaVuelveAHoy() {
        ejecutarProcedimiento("menu/Ventas/Facturas");
        JFrame frame = esperarFrame("SAI - Facturas");
        pulsar(frame, "Agregar");
        JDialog ficha = dialogo("Agregar Factura");
        // The date chooser's editor text field is the one a user types into.
        JTextField fecha = (JTextField) buscar(ficha, JDateChooser.class).getDateEditor().getUiComponent();
        enSwing(fecha::requestFocus);
        esperar(fecha::isFocusOwner);
        enSwing(() -> fecha.setText(""));
        // Writing to Cuit moves focus off the date field, which then refills with today's date.
        escribir(ficha, "Cuit", null);
        // hoy uses the same dd/MM/yyyy pattern that the field shows.
        String hoy = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        esperar(() -> fecha.getText().equals(hoy));
        pulsar(ficha, "Cancelar");
        esperar(() -> !ficha.isShowing());
    }
}
