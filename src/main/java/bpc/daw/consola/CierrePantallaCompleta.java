package bpc.daw.consola;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Clase privada que trata el caso de cerrar la ventana de consola.
 */
final class CierrePantallaCompleta extends WindowAdapter {

	/** Consola asociada */
	private Consola consola;

	/**
	 * Instancia un nuevo manejador para los sucesos de cierre de ventana.
	 * @param consola Consola asociada.
	 */
	CierrePantallaCompleta(Consola consola) {
		super();
		this.consola = consola;
	}

	/**
	 * Maneja el evento de cierre de ventana.
	 * @param evento Propiedades del evento
	 */
	public final void windowClosed(WindowEvent evento) {
		// windowClosed fires only after the window is disposed, not on the close request. It ends
		// the whole JVM with status 0.
		System.exit(0);
	}

} //-- Fin de la clase CierrePantallaCompleta --//
