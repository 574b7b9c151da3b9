/*
 * Recomputes the derived amounts of the entity being edited in a panel, after the pos-condition
 * step. ejecutar stores the panel and its entity in static fields, then invokes the public
 * no-argument method named calcular plus the entity type. For example, a DetalleFactura entity
 * runs calcularDetalleFactura. For a type with no such method, getMethod throws, the exception is
 * swallowed and nothing happens.
 */
package lorneria;

import java.math.BigDecimal;
import java.math.RoundingMode;

import libreria.Funciones;

import procedimientos.model.Entidad;
import procedimientos.view.panel.PanelEdicion;
import procedimientos.view.panel.PanelEntidad;

public class Formula {


	private static PanelEdicion panel;
	private static Entidad entidad;

	public void ejecutar(PanelEdicion panel) {
		//
		// La formula se procesa luego de Pos-Condicion
		//
		this.panel = panel;
		entidad = panel.getEntidad();

		String metodo = "calcular" + entidad.getTipoEntidad();
		try {
			Formula.class.getMethod(metodo).invoke(this);
		} catch (Exception ex) {
		}
	}

	public void calcularDetalleFactura() {
		int id = Integer.parseInt(entidad.getValorAtributo("_IdProducto"));
		Double cantidad = Double.parseDouble(Funciones.eliminarComa(entidad.getValorAtributo("Cantidad")));
		Double importe = Double.parseDouble(Funciones.eliminarComa(entidad.getValorAtributo("Importe")));
		// Truncates cantidad × importe to cents: 3 × 10.335 = 31.005, which becomes 31.00.
		Double total = BigDecimal.valueOf(cantidad).multiply(BigDecimal.valueOf(importe)).setScale(2, RoundingMode.DOWN).doubleValue();
		Double porcentiva =  Double.parseDouble(Funciones.eliminarComa(entidad.buscar("Iva", Integer.parseInt(entidad.buscar("Producto", id, "_IdIva")), "Coeficiente")));
		Double neto = 0.0;
		Double iva = 0.0;

		// The total already includes VAT, so neto = total × 100 / (100 + rate), truncated to
		// cents; with a total of 121 and a rate of 21, neto is 100.00 and iva is 21.00.
		neto = BigDecimal.valueOf(total).multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(100 + porcentiva), 2, RoundingMode.DOWN).doubleValue();
		iva = total - neto;

		entidad.setValorAtributo("Neto", Funciones.formatearNumero(Funciones.eliminarComa(neto.toString()), 2));
		entidad.setValorAtributo("Iva", Funciones.formatearNumero(Funciones.eliminarComa(iva.toString()), 2));
		entidad.setValorAtributo("Total", Funciones.formatearNumero(Funciones.eliminarComa(total.toString()), 2));
	}

	public void calcularFactura() {
		// Each header amount comes from calcularTotalizador on controller 0 of the panel. The cast
		// requires a PanelEntidad; otherwise the exception is swallowed by ejecutar.
		entidad.setValorAtributo("Neto", Funciones.formatearNumero(Funciones.eliminarComa(((PanelEntidad)panel).getControladorDebil(0).calcularTotalizador("Neto").toString()), 2));
		entidad.setValorAtributo("Iva", Funciones.formatearNumero(Funciones.eliminarComa(((PanelEntidad)panel).getControladorDebil(0).calcularTotalizador("Iva").toString()), 2));
		entidad.setValorAtributo("Total", Funciones.formatearNumero(Funciones.eliminarComa(((PanelEntidad)panel).getControladorDebil(0).calcularTotalizador("Total").toString()), 2));
	}
}
