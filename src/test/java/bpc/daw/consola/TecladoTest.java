/*
 * Checks the keyboard. Held-key state comes from key events dispatched to the window. Characters,
 * strings and numbers are read with echo and backspace, and number parsing can fail. The cursor
 * blinks in three shapes with a chosen colour, and a paused HiloCiclico stays independent of
 * another. Blocking reads run on another thread through Comun.leer. Comun.teclear types each
 * character only after that thread is waiting, and a key typed earlier is lost. Results are
 * collected with a 5-second timeout, so a hung read fails the test instead of blocking it.
 */
package bpc.daw.consola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicIntegerArray;

import org.junit.Before;
import org.junit.Test;

public class TecladoTest {
    private final Teclado teclado = Comun.consola.getTeclado();
    private final CapaTexto texto = Comun.consola.getCapaTexto();

    @Before
    public void limpiar() {
        Comun.limpiar();
    }

    @Test
    public void reflejaLasTeclasPulsadas() {
        // AltGr (código 65406) queda fuera del estado de las teclas sin romper el listener
        Comun.tecla(KeyEvent.KEY_PRESSED, KeyEvent.VK_ALT_GRAPH, KeyEvent.CHAR_UNDEFINED);
        Comun.tecla(KeyEvent.KEY_RELEASED, KeyEvent.VK_ALT_GRAPH, KeyEvent.CHAR_UNDEFINED);
        // The left arrow is still detected after the AltGr events, showing the listener kept
        // working.
        Comun.tecla(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
        assertTrue(teclado.teclaPulsada(KeyEvent.VK_LEFT));
        assertFalse(teclado.teclaPulsada(KeyEvent.VK_RIGHT));
        assertTrue(teclado.hayTeclaPulsada());
        Comun.tecla(KeyEvent.KEY_RELEASED, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
        assertFalse(teclado.teclaPulsada(KeyEvent.VK_LEFT));
        // With the last key released, hayTeclaPulsada is false again.
        assertFalse(teclado.hayTeclaPulsada());
        Comun.tecla(KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE, ' ');
        // Space stays pressed with no release event, and reset alone clears it.
        teclado.reset();
        assertFalse(teclado.hayTeclaPulsada());
    }

    @Test
    public void leeCaracteresCadenasYNumerosConEco() throws Exception {
        FutureTask<Character> caracter = Comun.leer(teclado::leerCaracter);
        Comun.teclear("z");
        assertEquals('z', (char) caracter.get(5, TimeUnit.SECONDS));
        FutureTask<String> cadena = Comun.leer(teclado::leerCadenaCaracteres);
        // The backspace removes the second 'a' before Enter ends the line, so the result is "Ana".
        Comun.teclear("Anaa\b\n");
        assertEquals("Ana", cadena.get(5, TimeUnit.SECONDS));
        // eco: "zAna" en la fila 0, la segunda 'a' borrada y el cursor en la fila siguiente
        assertTrue(Comun.celdaOcupada(0, 3));
        assertFalse(Comun.celdaOcupada(0, 4));
        assertEquals(new Point(0, 1), texto.getPosicion());
        FutureTask<Integer> entero = Comun.leer(teclado::leerNumeroEntero);
        Comun.teclear("-42\n");
        // The sign is accepted, so "-42" reads as -42.
        assertEquals(-42, (int) entero.get(5, TimeUnit.SECONDS));
        FutureTask<Double> real = Comun.leer(teclado::leerNumeroReal);
        Comun.teclear("2.5\n");
        // A dot is taken as the decimal separator; the comparison demands exactly 2.5.
        assertEquals(2.5, real.get(5, TimeUnit.SECONDS), 0);
        teclado.activarEco(false);
        try {
            cadena = Comun.leer(teclado::leerCadenaCaracteres);
            // Backspace still edits the line with echo off: "clavx" minus the 'x' plus "e" gives
            // "clave".
            Comun.teclear("clavx\be\n");
            assertEquals("clave", cadena.get(5, TimeUnit.SECONDS));
            // The echoed numbers took rows 1 and 2, so row 3 is where this line would have
            // appeared; it stays empty.
            assertFalse(Comun.celdaOcupada(3, 0));
        } finally {
            // Echo is turned back on in finally so a failed assertion does not leave it off for
            // the next tests.
            teclado.activarEco(true);
        }
    }

    @Test
    public void elRetrocesoNoBorraElTextoEscritoAntesDeLaLectura() throws Exception {
        texto.print("Nombre:");
        FutureTask<String> cadena = Comun.leer(teclado::leerCadenaCaracteres);
        // The first backspace erases the 'b'. The second would reach the ':' of "Nombre:", but
        // backspace stops where the read began, so the result is empty.
        Comun.teclear("b\b\b\n");
        assertEquals("", cadena.get(5, TimeUnit.SECONDS));
        assertTrue(Comun.celdaOcupada(0, 6));
        // "Nombre:" fills columns 0 to 6; column 6 keeps the ':' and column 7, where the 'b' was,
        // is empty again.
        assertFalse(Comun.celdaOcupada(0, 7));
    }

    @Test
    public void leerUnNumeroNoValidoLanzaNumberFormatException() throws Exception {
        FutureTask<Integer> entero = Comun.leer(teclado::leerNumeroEntero);
        Comun.teclear("doce\n");
        try {
            entero.get(5, TimeUnit.SECONDS);
            fail("se aceptó un número no válido");
        } catch (ExecutionException e) {
            // The exception raised on the reading thread reaches the test wrapped in the
            // ExecutionException from FutureTask.get.
            assertTrue(e.getCause() instanceof NumberFormatException);
        }
    }

    @Test
    public void elCursorParpadeaEnLaPosicionDeEscrituraConSuFormaYColor() throws Exception {
        // "> " leaves the write position at column 2, where the cursor is drawn while the read
        // waits.
        texto.print("> ");
        FutureTask<Character> lectura = Comun.leer(teclado::leerCaracter);
        Comun.esperarLectura();
        teclado.setColorCursor(Color.red);
        // A short cadence lets 40 captures, each waiting three frames, see the cursor both shown
        // and hidden.
        teclado.setCadenciaCursor(60);
        try {
            for (int tipo : new int[] {Teclado.CURSOR_SOLIDO, Teclado.CURSOR_HUECO, Teclado.CURSOR_LINEA}) {
                teclado.setTipoCursor(tipo);
                boolean visto = false, oculto = false;
                for (int i = 0; i < 40 && !(visto && oculto); i++) {
                    BufferedImage celda = celdaCursor();
                    int ancho = celda.getWidth() - 1, alto = celda.getHeight() - 1;
                    // The cursor counts as shown if the left edge at mid height or the bottom
                    // centre is red; each of the three shapes reddens at least one of them.
                    if (rojo(celda, 0, alto / 2) || rojo(celda, ancho / 2, alto)) {
                        visto = true;
                        // sólido: relleno; hueco: sólo el borde; línea: sólo la raya de abajo
                        assertEquals("centro del cursor " + tipo, tipo == Teclado.CURSOR_SOLIDO, rojo(celda, ancho / 2, alto / 2));
                        assertEquals("lado del cursor " + tipo, tipo != Teclado.CURSOR_LINEA, rojo(celda, 0, alto / 2));
                        // The capture is one pixel larger than the cell, so row alto lies just
                        // below the cell's height. The test expects the hollow and line cursors to
                        // reach that row and the solid one not to.
                        assertEquals("base del cursor " + tipo, tipo != Teclado.CURSOR_SOLIDO, rojo(celda, ancho / 2, alto));
                    } else {
                        oculto = true;
                    }
                }
                // For each shape, both a shown and a hidden state must appear within the 40
                // samples.
                assertTrue("el cursor " + tipo + " no parpadea", visto && oculto);
            }
            // con cadencia 0 el cursor queda fijo, también al cambiar de forma
            teclado.setCadenciaCursor(0);
            teclado.setTipoCursor(Teclado.CURSOR_HUECO);
            for (int i = 0; i < 10; i++) {
                // With cadence 0 the hollow cursor must be red on every sample. The point checked
                // is the same left edge at mid height as above, since alto equals getAltoTexto.
                assertTrue(rojo(celdaCursor(), 0, texto.getAltoTexto() / 2));
            }
            teclado.setTipoCursor(Teclado.CURSOR_NULO);
            for (int i = 0; i < 10; i++) {
                // CURSOR_NULO draws nothing, so the same point must never be red.
                assertFalse(rojo(celdaCursor(), 0, texto.getAltoTexto() / 2));
            }
        } finally {
            teclado.setTipoCursor(Teclado.CURSOR_SOLIDO);
            teclado.setCadenciaCursor(700);
            teclado.setColorCursor(Color.white);
            // Defaults are restored, and a newline ends the pending read so the reading thread can
            // finish.
            Comun.teclear("\n");
        }
        // Confirms the read actually ended after the newline.
        lectura.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void reanudarUnHiloCiclicoNoDependeDeOtroPausado() throws Exception {
        AtomicIntegerArray cuenta = new AtomicIntegerArray(2);
        HiloCiclico[] hilos = new HiloCiclico[2];
        for (int i = 0; i < 2; i++) {
            int n = i;
            // Each thread counts into its own slot of the array, so the test can tell which one
            // ran.
            hilos[i] = new HiloCiclico(() -> cuenta.incrementAndGet(n), 0L);
            hilos[i].setCadencia(1);
            hilos[i].setPausado(true);
            // Daemon threads do not keep the JVM alive after the tests, since these threads are
            // never stopped.
            hilos[i].setDaemon(true);
            hilos[i].start();
            // Waits until each thread is actually parked in its pause before the next step, so the
            // later counts reflect only what resuming did.
            while (hilos[i].getState() != Thread.State.WAITING) {
                Thread.sleep(10);
            }
        }
        hilos[1].setPausado(false);
        Thread.sleep(200);
        hilos[1].setPausado(true);
        assertTrue(cuenta.get(1) > 0);
        // Only the resumed thread may have counted; the other stays at 0, so resuming one does not
        // wake the other.
        assertEquals(0, cuenta.get(0));
    }

    /** La celda de la posición de escritura (columna 2), donde se dibuja el cursor. */
    private BufferedImage celdaCursor() {
        // The write position is in window pixels, and the capture is one pixel wider and taller
        // than a cell so the row and column just past it can be checked.
        Point posicion = texto.getPosicionEscritura();
        return Comun.captura(new Rectangle(posicion.x, posicion.y, texto.getAnchoTexto() + 1, texto.getAltoTexto() + 1));
    }

    private static boolean rojo(BufferedImage imagen, int x, int y) {
        // Requires exactly pure red; any blending or antialiasing in the captured pixel makes it
        // false.
        return new Color(imagen.getRGB(x, y)).equals(Color.red);
    }
}
