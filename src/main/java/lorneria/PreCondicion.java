/*
 * Reacts to an edited field in an entity edit panel by running a handler chosen from the field and
 * the entity. inicializar stores the component, the panel and the panel's entity in static fields.
 * ejecutar then uses reflection to invoke the public no-argument method
 * procesar<componentName><entityType> on a new instance. Handlers read the field text, look
 * related values up through entidad.buscar and write derived attributes back. Most of them then
 * rerun the formulas and refresh the panel. inicializar must be called first, because handlers
 * read only the static state.
 */
package lorneria;

import java.awt.Component;

import javax.swing.JTextField;

import libreria.Funciones;

import procedimientos.model.Entidad;
import procedimientos.view.panel.PanelEdicion;

public class PreCondicion {
    /**
     * Static state is shared by every handler and every instance, and each inicializar call
     * overwrites it, so ejecutar acts on the most recently initialised component and panel.
     */
    private static Component componente;
    private static PanelEdicion panel;
    private static Entidad entidad;

    public static void inicializar(Component componente, PanelEdicion panel) {
        PreCondicion.componente = componente;
        PreCondicion.panel = panel;
        PreCondicion.entidad = panel.getEntidad();
    }

    public static void ejecutar() {
        // A component named _IdCliente on a Factura entity gives procesar_IdClienteFactura. Names
        // must match exactly, including case.
        String metodo = "procesar" + PreCondicion.componente.getName() + PreCondicion.entidad.getTipoEntidad();
        try {
            // Any reflection failure or handler exception is caught and ignored, so a field with
            // no matching method does nothing. The boolean returned by procesar_IdComprobanteVenta
            // is not used here.
            PreCondicion.class.getMethod(metodo)
                    .invoke(new PreCondicion());
        } catch (Exception e) {
        }
    }



    /**
     * An empty or zero field (a new line shows 0.00) is filled with the product's price, formatted
     * to 2 decimals. Another value is kept. Formulas are recalculated and the panel refreshed in either case.
     */
    public void procesarImporteDetalleFactura() {
        int id = 0;
        String valor = ((JTextField) PreCondicion.componente).getText();
        // Empty text short-circuits before parsing. Text that still does not parse after
        // eliminarComa throws outside the try, so the exception reaches ejecutar and the formula
        // run and refresh are skipped.
        if (valor.length() == 0 || Double.parseDouble(Funciones.eliminarComa(valor)) == 0) {
            id = Integer.parseInt(PreCondicion.entidad.getValorAtributo("_IdProducto"));
            try {
                valor = Funciones.formatearNumero(Funciones.eliminarComa(PreCondicion.entidad.buscar("Producto", id, "Precio")), 2);
                PreCondicion.entidad.setValorAtributo("Importe",valor);
            } catch (Exception e) {
                System.out.println("Error en procesarImporteDetalleVenta");
            }
        }
        new Formula().ejecutar(panel);
        panel.refrescarEntidad();
    }

    public void procesar_IdClienteFactura() {
        System.out.println("procesarClienteVenta");
        int id = 0;
        String valor = ((JTextField) PreCondicion.componente).getText();
        // The client id is parsed outside the try, so non-numeric text escapes to ejecutar and
        // nothing is updated or refreshed.
        id = Integer.parseInt(valor);
        try {
            int idCatIva=Integer.parseInt(entidad.buscar("Cliente", id, "_IdCategoriaIva"));
            PreCondicion.entidad.setValorAtributo("_IdCategoriaIva",String.valueOf(idCatIva));
            PreCondicion.entidad.setValorAtributo(".CategoriaIva",entidad.buscar("CategoriaIva", idCatIva, "Nombre"));
            if (idCatIva==1) {
                Integer idCpte = 1;
                PreCondicion.entidad.setValorAtributo("_IdComprobante",String.valueOf(idCpte));
                PreCondicion.entidad.setValorAtributo(".Comprobante",entidad.buscar("Comprobante", idCpte, "Nombre"));
            }
            // Category 1 or lower gives comprobante 1 and any higher category gives 2. For
            // example, category 3 sets _IdComprobante to 2 along with that comprobante's Nombre.
            int idCpte =1;
            if (idCatIva>1) {
                idCpte =2;
            }
            PreCondicion.entidad.setValorAtributo("_IdComprobante",String.valueOf(idCpte));
            PreCondicion.entidad.setValorAtributo(".Comprobante",entidad.buscar("Comprobante", idCpte, "Nombre"));
            PreCondicion.entidad.setValorAtributo("Nombre", entidad.buscar("Cliente", id, "Nombre"));
            PreCondicion.entidad.setValorAtributo("Domicilio", entidad.buscar("Cliente", id, "Domicilio"));
            PreCondicion.entidad.setValorAtributo("Cuit", entidad.buscar("Cliente", id, "Cuit"));
            System.out.println("Proceso _IdClienteVenta");
        } catch (Exception e) {
            System.out.println("Error en procesar_IdClienteVenta");
        }
        // This runs even when a lookup above failed, because the try ends before it.
        new Formula().ejecutar(panel);
        panel.refrescarEntidad();
    }

    public void procesar_IdCategoriaIvaVenta() {
        System.out.println("procesarCategoriaIvaVenta");
        int id = 0;
        String valor = ((JTextField) PreCondicion.componente).getText();
        id = Integer.parseInt(valor);
        try {
            Integer idCpte = 1;
            // Only category id 1 changes the comprobante. Any other id leaves _IdComprobante and
            // .Comprobante as they were.
            if (id==1) {
                 idCpte = 1;
                PreCondicion.entidad.setValorAtributo("_IdComprobante",String.valueOf(idCpte));
                PreCondicion.entidad.setValorAtributo(".Comprobante",entidad.buscar("Comprobante", idCpte, "Nombre"));
            }
        } catch (Exception e) {
            System.out.println("Error en procesar_IdCategoriaIvaVenta");
        }
        new Formula().ejecutar(panel);
        panel.refrescarEntidad();
    }

    public boolean procesar_IdComprobanteVenta() {
        boolean resultado=true;
        // Both checks ignore case. The result is false only when .Comprobante contains TICKET and
        // .CategoriaIva does not contain CONSUMIDOR, and every other combination returns true.
        if (entidad.getValorAtributo(".Comprobante").toUpperCase().contains("TICKET")) {
            if (!entidad.getValorAtributo(".CategoriaIva").toUpperCase().contains("CONSUMIDOR")) {
                resultado=false;
            }
        }
        return(resultado);
    }
}
