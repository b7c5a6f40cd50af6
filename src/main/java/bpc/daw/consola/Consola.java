package bpc.daw.consola;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

/**
 * Only one instance is allowed per run. The first constructor sets instanciada, and nothing here
 * clears it.
 */
public class Consola {
    // si intentan crear dos consolas, la segunda falla con error de estado ilegal
    private static boolean instanciada = false;
    // cursor transparente para ocultar el puntero del ratón
    private static Cursor cursorNulo = Toolkit.getDefaultToolkit().createCustomCursor(new BufferedImage(16,16, BufferedImage.TYPE_INT_ARGB), new Point(0, 0), "cursor nulo");
    static final Object monitor = new Object();
    private Thread hilo;
    private boolean pausado;
    private JFrame ventana;
    BufferStrategy buffer;
    CapaFondo capaFondo;
    CapaSprites capaSprites;
    CapaTexto capaTexto;
    CapaCanvas capaCanvas;
    Teclado teclado;
    long fps;
    static {
        // lanzamos un hilo que recibe el hilo que carga la clase
        new Thread(new EsperaSalida(Thread.currentThread())).start();
    }
    /** 
    * Creamos una instancia de la clase consola si no hay ninguna previa en ejecución.
    */     
    public Consola() {
        if (instanciada) {
            // existe al menos una instancia en ejecución
            throw new IllegalStateException(Mensajes.getMensaje("error1"));
        }
        // This is set before the window is built, so a constructor that fails later still blocks a
        // second instance.
        instanciada = true;
        ventana = new JFrame("Consola DAW - (c) 2018 Autor Ejemplo");
        ventana.addWindowListener(new CierrePantallaCompleta(this));
        ventana.getContentPane().setBackground(Color.black);
        ventana.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        ventana.setLocation(0, 0);
        // Must come before setVisible, since Swing throws IllegalComponentStateException once the
        // frame is displayable.
        ventana.setUndecorated(true);
        ventana.setSize(Toolkit.getDefaultToolkit().getScreenSize());
        ventana.setCursor(cursorNulo);
        // Needs a displayable frame (addNotify), otherwise createBufferStrategy throws IllegalStateException.
        // It must come before setVisible: once the frame shows, Swing paints it on its own thread and
        // would create a buffer strategy of its own that replaces this one.
        ventana.addNotify();
        ventana.createBufferStrategy(2);
        ventana.setVisible(true);
        buffer = ventana.getBufferStrategy();
        // borramos el búfer de gráficos antes de renderizar sobre él
        Graphics graficos =  buffer.getDrawGraphics();
        graficos.setColor(Color.black);
        graficos.fillRect(0,0, ventana.getWidth(), ventana.getHeight());
        // creamos las capas
        crearCapas();
        // Runs after crearCapas, so every layer exists when the thread starts.
        iniciarHilo();
   }
    /** Crea una instancia de la clase consola si no hay ninguna previa en ejecución.
    * @param titulo La cadena de texto que queremos que aparezca.
    * @param ancho La anchura de la ventana en píxeles.
    * @param alto La altura de la ventana en píxeles.
    */ 
    public Consola(String titulo, int ancho, int alto) {
        if (instanciada) {
            // existe al menos una instancia en ejecución
            throw new IllegalStateException(Mensajes.getMensaje("error1"));
        }
        instanciada = true;
        ventana = new JFrame(titulo);
        ventana.addWindowListener(new CierreModoVentana(this));
        // opciones de diseño estándar
        ventana.setResizable(false);
        ventana.getContentPane().setBackground(Color.black);
        ventana.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // The size is set before setLocationRelativeTo, which centres using the current size.
        ventana.setSize(ancho, alto);
        ventana.setCursor(cursorNulo);
        // centrar en el centro de la pantalla
        ventana.setLocationRelativeTo(null);
        ventana.addNotify();
        ventana.createBufferStrategy(2);
        ventana.setVisible(true);
        buffer = ventana.getBufferStrategy();
        // limpiamos el búfer
        Graphics graficos =  buffer.getDrawGraphics();
        graficos.setColor(Color.black);
        graficos.fillRect(0,0, ventana.getWidth(), ventana.getHeight());
        // creamos las capas
        crearCapas();
        iniciarHilo();
   }
   private void crearCapas() {
       // Each layer sizes itself from the window, so this runs after the frame has its size.
       capaFondo = new CapaFondo(this);
       capaCanvas = new CapaCanvas(this);
       capaTexto = new CapaTexto(this);        
       capaSprites = new CapaSprites();
       teclado = new Teclado(this);
   }
   /**
    * Pausa la tarea que lo invoca hasta que se notifique el siguiente frame.
    */
    public void esperarSiguienteFrame() {
        // Blocks the caller until the monitor is notified. An interrupt ends the wait early, and
        // the thread's interrupt flag is set again so that the caller can see it.
        synchronized (monitor) {
            try {
                // pausamos el trabajo de la tarea
                monitor.wait();
            } catch (InterruptedException e) {
                // una interrupción simplemente termina la espera
                Thread.currentThread().interrupt();
            }
        }        
    }
    
    /** 
    * La capa canvas permite trabajar con graphics para dibujar formas geométricas como óvalos, líneas, polígonos o circunferencias.
    * Esta capa ya tiene su propio objeto graphics: getGraphics y getGraphics2D.
    * Para borrar el contenido usa cls().
    * 
    * @return Capa de gráficos para dibujar por encima de la capa de fondo.
    */
    public CapaCanvas getCapaCanvas() {
        return capaCanvas;
    }
    
    // acceso a la ventana sólo dentro del paquete
    final JFrame getVentana() {
        return ventana;
    }
    /**
    * Obtiene una referencia a nuestro teclado.
    * @return Una referencia al teclado activo asociado a la consola.
    */
    public Teclado getTeclado() {
        return teclado;
    }
    private void iniciarHilo() {
        pausado = false;
        hilo = new Thread(new BucleRefresco(this));
        hilo.start();        
    }
    /**
    * Cambia el título de la ventana.
    * @param titulo Una cadena de caracteres con el nuevo título de la ventana.
    */
    public void setTitulo(String titulo) {
        ventana.setTitle(titulo);
    }
    /**
    * Cambia el icono de la ventana.
    * @param image Un objeto que corresponda a una instancia de java.awt.Image
    */
    public void setIcono(Image image) {
        ventana.setIconImage(image);
    }
    /**
    * Capa de fondo gobernada por los métodos de la clase Consola
    * @return La capa encargada del fondo.
    */
    public CapaFondo getCapaFondo() {
        return capaFondo;
    }
    /**
    * Devuelve la capa de texto de la consola.
    * @return La capa encargada de los caracteres.
    */
    public CapaTexto getCapaTexto() {
        return capaTexto;
    }
    public CapaSprites getCapaSprites() {
        return capaSprites;
    }
    // la pausa no está implementada: siempre devuelve false
    static boolean estaPausada(Consola consola) {
        return false;
    }
    // dibuja las capas en orden: fondo, texto, canvas, sprites y teclado
    static void dibujarCapas(Consola consola, Graphics2D d) {
        // Draw order sets the stacking: each layer paints over the ones before it. Only capaFondo
        // is checked for null.
        if (consola.capaFondo != null) {
            consola.capaFondo.renderizar(d);
        }
        consola.capaTexto.renderizar(d);
        consola.capaCanvas.renderizar(d);
        consola.capaSprites.renderizar(d);
        consola.teclado.renderizar(d);
    }
}
