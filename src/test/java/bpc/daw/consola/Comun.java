package bpc.daw.consola;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;

/**
 * La consola que comparten todas las pruebas (sólo puede haber una por JVM) y lo que necesitan
 * para leer la ventana y teclear en ella.
 */
final class Comun {
    static final Consola consola = new Consola("Pruebas", 640, 480);
    static final JFrame ventana = consola.getVentana();
    private static final Robot robot = crearRobot();
    private static Thread lector;

    private static Robot crearRobot() {
        try {
            return new Robot();
        } catch (AWTException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deja la consola como recién creada: capas vacías, visibles y opacas, fondo negro. */
    static void limpiar() {
        CapaTexto texto = consola.getCapaTexto();
        consola.getCapaFondo().setFondo(new FondoColorSolido(Color.black));
        consola.getCapaFondo().setDimensiones(null);
        for (ElementoConsola capa : new ElementoConsola[] {consola.getCapaFondo(), texto,
                consola.getCapaCanvas(), consola.getCapaSprites()}) {
            capa.setVisible(true);
            capa.setAlfa(1f);
        }
        texto.setColorTexto(Color.white);
        texto.setColorFondo(null);
        texto.cls();
        consola.getCapaCanvas().cls();
        while (consola.getCapaSprites().getNumeroSprites() > 0) {
            consola.getCapaSprites().eliminarSprite(consola.getCapaSprites().getSprite(0));
        }
        consola.getTeclado().reset();
    }

    /** Captura una zona de la ventana tras dejar pintar unos frames. */
    static BufferedImage captura(Rectangle zona) {
        for (int i = 0; i < 3; i++) {
            consola.esperarSiguienteFrame();
        }
        Point origen = ventana.getLocationOnScreen();
        zona.translate(origen.x, origen.y);
        return robot.createScreenCapture(zona);
    }

    /** Color del píxel (x, y) de la ventana. */
    static Color pixel(int x, int y) {
        return new Color(captura(new Rectangle(x, y, 1, 1)).getRGB(0, 0));
    }

    /** Indica si la celda (fila, columna) de la capa de texto tiene algún píxel dibujado. */
    static boolean celdaOcupada(int fila, int columna) {
        CapaTexto texto = consola.getCapaTexto();
        for (int y = 0; y < texto.getAltoTexto(); y++) {
            for (int x = 0; x < texto.getAnchoTexto(); x++) {
                int argb = texto.getImagen().getRGB(columna * texto.getAnchoTexto() + x, fila * texto.getAltoTexto() + y);
                if ((argb >>> 24) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Envía a la ventana un suceso de teclado, que llega al listener del teclado. */
    static void tecla(int tipo, int codigo, char caracter) {
        ventana.dispatchEvent(new KeyEvent(ventana, tipo, System.currentTimeMillis(), 0, codigo, caracter));
    }

    /** Lanza una lectura del teclado en otro hilo, como haría el programa del alumno. */
    static <T> FutureTask<T> leer(Callable<T> lectura) {
        FutureTask<T> tarea = new FutureTask<>(lectura);
        lector = new Thread(tarea);
        lector.start();
        return tarea;
    }

    /** Teclea cada carácter cuando la lectura ya espera, pues la tecla pulsada sin espera se pierde. */
    static void teclear(String caracteres) throws InterruptedException {
        for (char caracter : caracteres.toCharArray()) {
            esperarLectura();
            tecla(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, caracter);
            Thread.sleep(100);
        }
    }

    /** Espera a que la lectura lanzada con leer quede bloqueada esperando una tecla. */
    static void esperarLectura() throws InterruptedException {
        for (int i = 0; i < 500 && lector.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(10);
        }
    }
}
