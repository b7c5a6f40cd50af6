/*
 * Checks the background, canvas and sprite layers by sampling window pixels after a few frames. It
 * covers a background limited to an area with black around it, and an image background drawn at
 * natural size, scaled, or cut to a source section. It also covers canvas drawing that lasts until
 * cls, hidden layers, and the sprite's alpha combined with its layer's. Finally it checks that
 * every console element ignores alpha values outside 0 to 1.
 */
package bpc.daw.consola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

public class CapasTest {
    private final Consola consola = Comun.consola;

    @Before
    public void limpiar() {
        Comun.limpiar();
    }

    @Test
    public void fondoDeColorODeImagenEnSuAreaYNegroAlrededor() {
        CapaFondo fondo = consola.getCapaFondo();
        fondo.setFondo(new FondoColorSolido(Color.blue));
        // The area covers x and y from 100 to 149, so (120, 120) is inside and (90, 120) lies in
        // the black border around it.
        fondo.setDimensiones(new Rectangle(100, 100, 50, 50));
        assertEquals(Color.blue, Comun.pixel(120, 120));
        assertEquals(Color.black, Comun.pixel(90, 120));
        // imagen de 2x1: rojo a la izquierda, verde a la derecha
        BufferedImage imagen = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        imagen.setRGB(0, 0, Color.red.getRGB());
        imagen.setRGB(1, 0, Color.green.getRGB());
        FondoImagen fondoImagen = new FondoImagen(imagen);
        fondo.setFondo(fondoImagen);
        // Unscaled, the 2x1 image sits at the area's top-left corner: red at x 100, green at 101,
        // and black from 102 on.
        assertEquals(Color.red, Comun.pixel(100, 100));
        assertEquals(Color.green, Comun.pixel(101, 100));
        assertEquals(Color.black, Comun.pixel(103, 100));
        fondoImagen.setEscalado(true);
        // Scaled to 50x50, each source pixel becomes 25 pixels wide, so x 125 to 149 is green and
        // (148, 148) falls there.
        assertEquals(Color.green, Comun.pixel(148, 148));
        // Only the red pixel is taken as the source, so once scaled it fills the whole area.
        fondoImagen.setSeccionOrigen(new Rectangle(0, 0, 1, 1));
        assertEquals(Color.red, Comun.pixel(102, 102));
        fondoImagen.setEscalado(false);
        assertEquals(Color.red, Comun.pixel(100, 100));
        // Without scaling, the 1x1 section covers a single pixel, and x 101 already shows the
        // black border.
        assertEquals(Color.black, Comun.pixel(101, 100));
        // A null area means the whole window, the same setting Comun.limpiar uses, so the scaled
        // red pixel covers (300, 240).
        fondo.setDimensiones(null);
        fondoImagen.setEscalado(true);
        assertEquals(Color.red, Comun.pixel(300, 240));
    }

    @Test
    public void loDibujadoEnElCanvasQuedaHastaCls() {
        CapaCanvas canvas = consola.getCapaCanvas();
        canvas.getGraphics().setColor(Color.red);
        // The colour was set through an earlier getGraphics call, so a red fill here means both
        // calls act on the same drawing context.
        canvas.getGraphics().fillRect(10, 10, 20, 20);
        Graphics2D g = canvas.getGraphics2D();
        g.setColor(Color.green);
        g.fillOval(40, 10, 20, 20);
        assertEquals(Color.red, Comun.pixel(20, 20));
        assertEquals(Color.green, Comun.pixel(50, 20));
        // After cls nothing drawn is left, and the black background shows through at both spots.
        canvas.cls();
        assertEquals(Color.black, Comun.pixel(20, 20));
        assertEquals(Color.black, Comun.pixel(50, 20));
    }

    @Test
    public void capasOcultasNoDibujanYElAlfaDelSpriteSeMultiplicaPorElDeSuCapa() {
        CapaCanvas canvas = consola.getCapaCanvas();
        canvas.getGraphics().setColor(Color.white);
        canvas.getGraphics().fillRect(0, 0, 20, 20);
        canvas.setVisible(false);
        // Hiding the canvas lets the black background show, though its drawing is kept and
        // reappears below.
        assertEquals(Color.black, Comun.pixel(10, 10));
        canvas.setVisible(true);
        canvas.setAlfa(0.5f);
        // White at half alpha over black gives about 255 / 2 = 128 gray.
        assertGris(128, Comun.pixel(10, 10));
        BufferedImage blanca = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics g = blanca.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 20, 20);
        Sprite sprite = consola.getCapaSprites().crearSprite(blanca, new Rectangle(0, 0, 20, 20), 100, 0);
        sprite.setAlfa(0.5f);
        consola.getCapaSprites().setAlfa(0.5f);
        // Sprite alpha 0.5 times layer alpha 0.5 gives 0.25, and 255 x 0.25 is about 64 gray.
        assertGris(64, Comun.pixel(110, 10));
        sprite.setVisible(false);
        assertEquals(Color.black, Comun.pixel(110, 10));
    }

    @Test
    public void alfaFueraDeRangoSeIgnora() {
        // The keyboard is included because it is also an ElementoConsola with its own alpha.
        for (ElementoConsola capa : new ElementoConsola[] {consola.getCapaFondo(), consola.getCapaTexto(),
                consola.getCapaCanvas(), consola.getCapaSprites(), consola.getTeclado()}) {
            capa.setAlfa(0.25f);
            capa.setAlfa(1.5f);
            capa.setAlfa(-0.1f);
            // Both out-of-range calls are ignored, so the exact value 0.25 remains; a delta of 0
            // demands an exact match.
            assertEquals(0.25f, capa.getAlfa(), 0f);
            // Comun.limpiar only resets alpha on the four layers, not the keyboard, so every
            // element is put back to 1 here.
            capa.setAlfa(1f);
        }
    }

    private static void assertGris(int nivel, Color color) {
        // Accepts a red channel within 8 of the level and equal to blue; green is not compared.
        assertTrue(color.toString(), Math.abs(color.getRed() - nivel) <= 8 && color.getRed() == color.getBlue());
    }
}
