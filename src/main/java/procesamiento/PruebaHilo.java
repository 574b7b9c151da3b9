/*
 * Starts threads delayed by 2000 ms and 0 ms, so cadena2 normally prints first.
 */
package procesamiento;

public class PruebaHilo {
	public static void main(String[] args) {
		MiHilo hilo1 = new MiHilo("cadena1",2000);
		hilo1.start();
		hilo1.imprimirTiempo();
		MiHilo hilo2 = new MiHilo("cadena2",0);
		hilo2.start();
		
		
	}
}
