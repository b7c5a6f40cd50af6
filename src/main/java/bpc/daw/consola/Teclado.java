package bpc.daw.consola;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * Teclado para entrada/salida de texto mediante teclado.
 */
public class Teclado extends ElementoConsola {

	/** Constante para identificar un cursor nulo. */
	public static final int CURSOR_NULO = 0;
	
	/** Constante para identificar un cursor de bloque sólido. */
	public static final int CURSOR_SOLIDO = 530;

	/** Constante para identificar un cursor de bloque hueco. */
	public static final int CURSOR_HUECO = 211;
	
	/** Constante para identificar un cursor de línea. */
	public static final int CURSOR_LINEA = 264;
		
	/** Esatdo de las teclas pulsadas. */
	boolean teclas[] = new boolean[640];
	
	/** Último carácter introducido. */
	char ultimoCaracter = ' ';
	
	/** Capa de texto de la consola. */
	private CapaTexto capaTexto;
	
	/** Cerrojo para la espera de operaciones de lectura. */
	final static Object cerrojo = new Object();
	
	/** La respuesta eco a las teclas se puede desactivar. */
	private boolean eco = true;
	
	/** Si el cursor está visible. */
	boolean cursorVisible = true;
	
	/** Cadencia de parpadeo del cursor. */
	private long cadencia = 700L;
	
	/** Color del cursor. */
	private Color colorCursor;
	
	/** Tipo de cursor. */
	private int tipoCursor = CURSOR_SOLIDO;
	
	/** Hilo cíclico para la animación del cursor. */
	private HiloCiclico hiloCursor;
	
	/** Indica si está o no leyendo del teclado. */
	private boolean leyendo = false;
	
	/**
	 * Construye un nuevo teclado.
	 * @param consola consola a la que pertenece.
	 */
	Teclado(Consola consola) {
		
		super(AlphaComposite.SRC_OVER, 1.0F);
		
		/* Saca la referencia a la capa de texto. */
		capaTexto = consola.getCapaTexto();
		
		/* Crea el hilo para el parpadeo del cursor. */
		hiloCursor = new HiloCiclico(new Alternador(this), 0L);
		// The cadence is set before start() so that the first sleep already uses 700 ms. The
		// thread blinks from construction on, but dibujar only draws the cursor while a read is in
		// progress.
		hiloCursor.setCadencia(cadencia);
		hiloCursor.start();
		
		/* Color de texto actual para el cursor. */
		colorCursor = capaTexto.getColorTexto();
		
		/* Borra el estado del teclado. */
		reset();
		
		/* Añade un listener para el teclado. */
		ListenerTeclado escuchaTeclado = new ListenerTeclado(this);
		// The listener fills teclas and ultimoCaracter and wakes the thread blocked in
		// leerCaracter.
		consola.getVentana().addKeyListener(escuchaTeclado);
		
	}

	/**
	 * Asigna la cadencia de parpadeo del cursor:
	 * @param cadencia tiempo en milisegundos que debe estar visible o no.
	 */
	public void setCadenciaCursor(long cadencia) {
		this.cadencia = cadencia;
		// Forced to true so that a cadence of 0, which pauses blinking, leaves the cursor shown
		// rather than stuck hidden.
		cursorVisible = true;
		hiloCursor.setCadencia(cadencia);
		hiloCursor.setPausado(this.cadencia == 0L);
	}
	
	/**
	 * Fija el tipo del cursor del teclado. Si se le asigna el valor {@link #CURSOR_NULO} no se sigue dibujando
	 * el cursor y se detiene su parpadeo.
	 * @param tipo tipo de cursor.
	 */
	public void setTipoCursor(int tipo) {
		tipoCursor = tipo;
		// Any type other than CURSOR_NULO resumes the blink thread, unless the cadence is 0.
		hiloCursor.setPausado(tipoCursor == CURSOR_NULO || cadencia == 0L);
	}
	
	/**
	 * Asigna un color para el cursor del teclado.
	 * @param color color del cursor.
	 */
	public void setColorCursor(Color color) {
		colorCursor = color;
	}
	
	/**
	 * Permite activar o desactivar el eco de las teclas pulsadas. Desactivar el eco puede ser útil 
	 * para cuando se quiere leer una contrasela o password sin mostrar el valor introducido.
	 * @param eco activa (true) o desactiva (false) el eco.
	 */
	public void activarEco(boolean eco) {
		this.eco = eco;
	}
	
	/**
	 * Borra el estado de las teclas.
	 */
	public final void reset() {
		for (int indice = 0; indice < teclas.length; indice ++)
			teclas[indice] = false;
	}

	/**
	 * Determina si una tecla está pulsada o no. Se deberían utilizar cualquiera de las
	 * constantes de teclas virtuales definidas en la clase <b>KeyEvent</b> del API de Java.
	 * @param codigo código de la tecla.
	 * @return <b>true</b> está pulsada, <b>false</b> no lo está.
	 */
	public boolean teclaPulsada(int codigo) {
		// codigo must be in 0..639, or an ArrayIndexOutOfBoundsException is thrown.
		return teclas[codigo];
	}
	
	/**
	 * Indica si hay alguna tecla pulsada en ese momento.
	 * @return <b>true</b> hay alguna, <b>false</b> no.
	 */
	public boolean hayTeclaPulsada() {
		boolean estado = false;

		/* Explora todos los códigos de tecla para ver cuál está pulsado. Hay más de 600 así
		 * que se irá mirando uno a uno a ver si está activado, hasta el final de la lista
		 * o hasta que se encuentre uno. Sólo hay que saber si hay una pulsada. Cuál es
		 * no debe interesarle al programador. */
		for (int indice = 0; indice < teclas.length && !estado; indice ++)
			estado = teclas[indice];

		// The loop stops at the first pressed key. It returns false when every key is released.
		return estado;
	}
	
	/**
	 * Lee una secuencia de caracteres hasta encontrar un retorno de carro.
	 * @return la secuencia de caracteres en una cadena.
	 */
	public String leerCadenaCaracteres() {
		boolean aceptado = false;
		String cadena = "";
		// The start position stops backspace from erasing text printed before this read. Deletion
		// is allowed on another row, or further right on the same row.
		Point posicionInicial = capaTexto.getPosicion();
			
		/* Acepta caracteres. */
		while (!aceptado) {
			char car = leerCaracter();

			/* Acepta la entrada si se recibió un retorno de carro. */
			if (car == '\n')
				aceptado = true;
			
			/* Procesa el borrado. */
			else if (car == '\b') {
				// The length check keeps substring from failing when there is no stored character.
				if (cadena.length() > 0)
					cadena = cadena.substring(0, cadena.length() - 1);
				// With echo off, or at the start position, nothing is erased on screen.
				if ((eco) && 
					((capaTexto.getPosicion().y != posicionInicial.y) || (capaTexto.getPosicion().x > posicionInicial.x)))
					capaTexto.borrarCaracter();
				
			/* Para cualquier otro caracter lo añade a la cadena. */
			} else
				cadena += car;

		}
		// The terminating '\n' is not included.
		return cadena;
	}

	/** 
	 * Lee un carácter. 
	 * @return el carácter. 
	 */ 
	public char leerCaracter() { 
		// This value is returned if the wait is interrupted.
		char caracter = ' '; 
		
		/* Marca como leyendo para que se active el cursor. */
		leyendo = true;
	
		try { 
			/* Bloquea el hilo de ejecución, liberándolo el listener del teclado cuando se introduzca algún dato. */ 
			synchronized (cerrojo) { 
				// Keystrokes are not queued: a key typed while no thread waits is lost, and this
				// call waits for the next one.
				cerrojo.wait(); 
			} 
	
			/* Pide al teclado el último caracter leído. */ 
			caracter = ultimoCaracter;
			
			/* Si el carácter no es un borrado y el eco está activo, dibuja el caracter. */
			if ((eco) && (caracter != '\b'))
				capaTexto.print(caracter); 

		} catch (InterruptedException ex) { /* Espera interrumpida. */} 
	
		/* Marca como terminada la lectura para que ya no se vea el cursor. */
		leyendo = false;
		return caracter; 
	}
	
	/**
	 * Lee un número entero.
	 * @return el número entero leido.
	 */
	public int leerNumeroEntero() {
		// Non-numeric input, or Enter alone, throws NumberFormatException.
		return Integer.parseInt(leerCadenaCaracteres());
	}
	
	/**
	 * Lee un número real (double).
	 * @return número real leido.
	 */
	public double leerNumeroReal() {
		// Non-numeric input, or Enter alone, throws NumberFormatException.
		return Double.parseDouble(leerCadenaCaracteres());
	}
	
	/**
	 * Dibuja el cursor teniendo en cuenta el estado de parpadeo.
	 * @param graficos contexto de dibujo.
	 */
	protected void dibujar(Graphics2D graficos) {
		
		/* Si el programa está leyendo entonces se dibuja el cursor según su configuración actual. */
		if (leyendo && tipoCursor != CURSOR_NULO && cursorVisible) {
			// All cursor shapes use one text cell, sized by getAnchoTexto by getAltoTexto. Unknown
			// types draw nothing.
			graficos.setColor(colorCursor);
			
			/* Obtiene la posición de escritura en "píxeles" coordinados. */
			Point posicion = capaTexto.getPosicionEscritura();
			
			/* Según el tipo de cursor dibuja una cosa u otra. */
			switch (tipoCursor) {
				case CURSOR_HUECO:

					/* Dibuja el borde de un rectángulo que rodee el carácter. */
					graficos.drawRect(posicion.x, posicion.y, 
						capaTexto.getAnchoTexto(), capaTexto.getAltoTexto());
					break;
				
				case CURSOR_LINEA:

					/* Dibuja una línea debajo del carácter de la posición actual. */
					graficos.drawLine(posicion.x, posicion.y + capaTexto.getAltoTexto(), 
						posicion.x + capaTexto.getAnchoTexto(), posicion.y + capaTexto.getAltoTexto());
					break;

				case CURSOR_SOLIDO:
					/* Dibuja un rectángulo sólido que cubra el carácter actual. */
					graficos.fillRect(posicion.x, posicion.y, 
						capaTexto.getAnchoTexto(), capaTexto.getAltoTexto());
					break;
			}
		}
	}

}
