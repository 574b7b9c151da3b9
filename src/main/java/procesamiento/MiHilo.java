/*
 * Thread that sleeps for tiempo milliseconds, then prints mensaje; if interrupted it prints the
 * exception and still prints the message.
 */
package procesamiento;

public class MiHilo extends Thread {
	private String mensaje;
	private long tiempo;
	public MiHilo(String mensaje, long tiempo) {
		this.mensaje = mensaje;
		this.tiempo = tiempo;
	}
	
	
	
	public void imprimirTiempo(){
		
		System.out.println(this.tiempo);
	}
	
	public void run() {
		try {
			Thread.sleep(tiempo);
		} catch (InterruptedException e) {
			System.out.println(e);
		}
		System.out.println(mensaje);
	}
}
