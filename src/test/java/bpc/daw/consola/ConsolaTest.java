/*
 * Checks the console window itself: title, size, centring on screen, painting, full screen, the
 * one-console rule, frame pacing, and title and icon changes. It also checks that the program ends
 * with status 0. Cases that must end a program run ProgramaHijo in a separate JVM through
 * lanzarHijo. This keeps the shared console of this JVM alive and allows a new Consola there.
 */
package bpc.daw.consola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

public class ConsolaTest {
    private final Consola consola = Comun.consola;

    @Before
    public void limpiar() {
        Comun.limpiar();
    }

    @Test
    public void ventanaCentradaConTituloTamanoYCapasPintadas() {
        Dimension pantalla = Toolkit.getDefaultToolkit().getScreenSize();
        assertEquals("Pruebas", Comun.ventana.getTitle());
        assertEquals(new Dimension(640, 480), Comun.ventana.getSize());
        // Centred horizontally: on a 1920-pixel screen, for instance, x = (1920 - 640) / 2 = 640.
        assertEquals((pantalla.width - 640) / 2, Comun.ventana.getX());
        assertEquals((pantalla.height - 480) / 2, Comun.ventana.getY());
        assertNotNull(consola.getTeclado());
        consola.getCapaFondo().setFondo(new FondoColorSolido(0, 200, 0));
        assertEquals(new Color(0, 200, 0), Comun.pixel(320, 240));
    }

    @Test
    public void pantallaCompletaSinBordesDelTamanoDeLaPantalla() throws Exception {
        Dimension pantalla = Toolkit.getDefaultToolkit().getScreenSize();
        // ProgramaHijo prints undecorated flag, size and whether the window kept the console's
        // buffer strategy. Full screen must be borderless, the size of the screen, and keep that
        // strategy.
        assertEquals("true " + pantalla.width + "x" + pantalla.height + " true", lanzarHijo("pantalla", "cerrar"));
    }

    @Test
    public void segundaConsolaRechazadaConElMensajeDelPaqueteM() {
        // The expected text comes from the M resource bundle under error1, so the test follows
        // whatever message it holds.
        String mensaje = ResourceBundle.getBundle("M").getString("error1");
        try {
            new Consola("Otra", 200, 100);
            fail("se permitió una segunda consola");
        } catch (IllegalStateException e) {
            assertEquals(mensaje, e.getMessage());
        }
        try {
            new Consola();
            fail("se permitió una segunda consola");
        } catch (IllegalStateException e) {
            assertEquals(mensaje, e.getMessage());
        }
        // After both constructors are refused, the existing console must still draw: a space with
        // red background is printed at the current position.
        consola.getCapaTexto().setColorFondo(Color.red);
        consola.getCapaTexto().print(' ');
        // getPosicionEscritura gives pixel coordinates, which after the print sit just past the
        // new cell, so 2 left and 2 down lands inside the red cell.
        assertEquals(Color.red, Comun.pixel(consola.getCapaTexto().getPosicionEscritura().x - 2,
                consola.getCapaTexto().getPosicionEscritura().y + 2));
    }

    @Test
    public void esperarSiguienteFrameSigueElRitmoDelRefresco() {
        long inicio = System.nanoTime();
        for (int i = 0; i < 30; i++) {
            consola.esperarSiguienteFrame();
        }
        long milisegundos = (System.nanoTime() - inicio) / 1000000;
        // 30 frames must take at least 300 ms, 10 ms a frame; at 60 Hz they take about 500 ms. The
        // 2-second ceiling only catches a stalled wait.
        assertTrue("30 frames en " + milisegundos + " ms", milisegundos >= 300 && milisegundos < 2000);
    }

    @Test
    public void cambiaTituloEIcono() {
        BufferedImage icono = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        consola.setTitulo("Nuevo título");
        consola.setIcono(icono);
        assertEquals("Nuevo título", Comun.ventana.getTitle());
        assertTrue(Comun.ventana.getIconImages().contains(icono));
        // Title is restored because the window is shared with the other test classes.
        consola.setTitulo("Pruebas");
    }

    @Test
    public void elProgramaTerminaConEstadoCeroAlCerrarLaVentanaOAcabarMain() throws Exception {
        // Both closing the window and simply returning from main must end the child with status 0,
        // and it must have kept a decorated 320x240 window with the console's buffer strategy.
        assertEquals("false 320x240 true", lanzarHijo("ventana", "cerrar"));
        assertEquals("false 320x240 true", lanzarHijo("ventana", "fin"));
    }

    /** Ejecuta ProgramaHijo en otra JVM, exige que acabe solo con estado 0 y devuelve lo que escribió. */
    private static String lanzarHijo(String modo, String terminar) throws Exception {
        // The child's classpath joins the code source locations of Consola and of the test classes
        // with the platform path separator.
        String clases = new File(Consola.class.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator
                + new File(ProgramaHijo.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // Error output is merged into the captured output, so any stack trace also breaks the
        // equality on the returned text.
        Process hijo = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", clases,
                ProgramaHijo.class.getName(), modo, terminar).redirectErrorStream(true).start();
        // A child that does not end by itself within 20 seconds is killed and the test fails. This
        // covers the "cerrar" case, where the child would otherwise sleep a minute.
        if (!hijo.waitFor(20, TimeUnit.SECONDS)) {
            hijo.destroyForcibly();
            fail("el programa " + modo + " " + terminar + " no terminó");
        }
        assertEquals(0, hijo.exitValue());
        // Output is read once the child has ended; trim drops the trailing line separator from
        // println.
        return new String(hijo.getInputStream().readAllBytes()).trim();
    }
}
