/*
 * Checks the text layer of the shared test console by reading window pixels and the layer's own
 * image through Comun. The tests cover where the character grid sits, how the cursor advances,
 * wraps and scrolls, cursor bounds, backspace and text sizes that don't fit. Every test starts
 * from Comun.limpiar, and restaurar puts back the font, size and grid. Both are needed because all
 * test classes share one console.
 */
package bpc.daw.consola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CapaTextoTest {
    /**
     * The console is shared by every test class, so anything a test leaves changed here is seen by
     * the next one unless limpiar or restaurar undoes it.
     */
    private final CapaTexto texto = Comun.consola.getCapaTexto();

    @Before
    public void limpiar() {
        Comun.limpiar();
    }

    @After
    public void restaurar() {
        // Comun.limpiar doesn't touch font, size or grid, so they are reset here; otherwise a test
        // that shrinks the text would change column counts for later tests.
        texto.setFont(Font.decode("Monospaced"));
        texto.setTamTexto(24);
        texto.mostrarCuadricula(false);
    }

    @Test
    public void escribeEnLaRejillaCentradaEnLaVentana() {
        int ancho = texto.getAnchoTexto(), alto = texto.getAltoTexto();
        int columnas = texto.getNumeroColumnas(), filas = texto.getNumeroFilas();
        // la rejilla queda centrada en la ventana de 640x480
        Point origen = new Point((640 - columnas * ancho - 1) / 2, (480 - filas * alto - 1) / 2);
        texto.println("Hola");
        // "Hola" fills columns 0 to 3 of row 0; getPosicion returns the column as x and the row as
        // y, so println leaves (0, 1).
        assertTrue(Comun.celdaOcupada(0, 3));
        assertEquals(new Point(0, 1), texto.getPosicion());
        texto.setColorFondo(Color.red);
        texto.print(2, 3, "ab");
        // The sample is taken one pixel inside the cell at row 2, column 3, where the red
        // background is painted behind the 'a'.
        assertEquals(Color.red, Comun.pixel(origen.x + 3 * ancho + 1, origen.y + 2 * alto + 1));
        texto.setColorFondo(null);
        texto.setColorTexto(Color.yellow);
        texto.setFont(new Font(Font.SERIF, Font.BOLD, 10));
        // Centring is checked with a proportional font to show it works in cells. With 26 columns,
        // "abcd" would start at column 11, leaving 11 free cells on each side; the assertion
        // allows a difference of one for odd leftovers.
        texto.printct(4, "abcd");
        int primera = 0;
        while (!Comun.celdaOcupada(4, primera)) {
            primera++;
        }
        assertTrue("printct empieza en la columna " + primera, Math.abs(primera - (columnas - 4 - primera)) <= 1);
        texto.cls();
        assertFalse(Comun.celdaOcupada(0, 0));
        assertEquals(new Point(0, 0), texto.getPosicion());
        texto.mostrarCuadricula(true);
        // With the grid shown, the line between columns 0 and 1 is green; it is sampled at half
        // the cell height.
        assertEquals(Color.green, Comun.pixel(origen.x + ancho, origen.y + alto / 2));
        texto.setTamTexto(12);
        // A smaller size means narrower cells, so more of them fit across the same window.
        assertTrue(texto.getNumeroColumnas() > columnas);
    }

    @Test
    public void saltaDeLineaEnLaUltimaColumnaYDesplazaEnLaUltimaFila() {
        int columnas = texto.getNumeroColumnas(), filas = texto.getNumeroFilas();
        // With the cursor in the last column, 'a' lands there and 'b' wraps to column 0 of row 1,
        // leaving the cursor at (1, 1).
        texto.situarCursor(0, columnas - 1);
        texto.print("ab");
        assertTrue(Comun.celdaOcupada(1, 0));
        assertEquals(new Point(1, 1), texto.getPosicion());
        texto.print(filas - 1, 0, "z");
        // A line feed on the last row scrolls everything up one row. The 'z' moves to row filas -
        // 2, and row 0 now holds the old row 1, whose last column is empty.
        texto.saltoLinea();
        assertTrue(Comun.celdaOcupada(filas - 2, 0));
        assertFalse(Comun.celdaOcupada(filas - 1, 0));
        assertFalse(Comun.celdaOcupada(0, columnas - 1));
        assertEquals(new Point(0, filas - 1), texto.getPosicion());
    }

    @Test
    public void situarCursorFueraDeRangoDevuelveFalseYNoLoMueve() {
        texto.situarCursor(2, 3);
        // Row filas and column -1 are each just outside the grid; both calls return false and the
        // cursor stays at row 2, column 3.
        assertFalse(texto.situarCursor(texto.getNumeroFilas(), 0));
        assertFalse(texto.situarCursor(0, -1));
        assertEquals(new Point(3, 2), texto.getPosicion());
    }

    @Test
    public void borrarEnLaColumnaCeroBorraElUltimoDeLaFilaAnterior() {
        int columnas = texto.getNumeroColumnas();
        texto.print(0, columnas - 1, "x");
        // Printing in the last column wrapped the cursor to row 1. Backspace therefore erases the
        // 'x' at the end of row 0 and leaves the cursor there.
        texto.borrarCaracter();
        assertFalse(Comun.celdaOcupada(0, columnas - 1));
        assertEquals(new Point(columnas - 1, 0), texto.getPosicion());
        // en la primera celda no hay nada que borrar: el cursor no sale de la rejilla
        texto.cls();
        // At (0, 0) there is nothing before the cursor, so the following 'a' still lands in the
        // first cell.
        texto.borrarCaracter();
        texto.print("a");
        assertTrue(Comun.celdaOcupada(0, 0));
        assertEquals(new Point(1, 0), texto.getPosicion());
    }

    @Test
    public void tamanoSinSitioParaUnaFilaLanzaExcepcion() {
        try {
            // A size of 1000 cannot fit a single row in the 480-pixel window, so setTamTexto must
            // reject it.
            texto.setTamTexto(1000);
            fail("un tamaño mayor que la ventana no lanzó excepción");
        } catch (IllegalArgumentException e) {
            // esperado
        }
    }
}
