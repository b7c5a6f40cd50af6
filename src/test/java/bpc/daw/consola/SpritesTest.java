/*
 * Checks the sprite layer by sampling window pixels. It covers drawing each sprite's frame at its
 * position, with later sprites on top, and lookups by index. It also covers frame changes with an
 * offset, rectangle collisions, and creating and deleting sprites while the layer is being
 * rendered. The images come from imagen, whose two halves let a test see which frame is drawn by
 * its colour.
 */
package bpc.daw.consola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

public class SpritesTest {
    private final CapaSprites capa = Comun.consola.getCapaSprites();

    @Before
    public void limpiar() {
        Comun.limpiar();
    }

    /** Imagen de 40x20: la mitad izquierda del primer color y la derecha del segundo. */
    private static BufferedImage imagen(Color izquierda, Color derecha) {
        // TYPE_INT_RGB has no alpha channel, so every frame taken from it is fully opaque.
        BufferedImage imagen = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        Graphics g = imagen.getGraphics();
        g.setColor(izquierda);
        g.fillRect(0, 0, 20, 20);
        g.setColor(derecha);
        g.fillRect(20, 0, 20, 20);
        return imagen;
    }

    @Test
    public void dibujaCadaMarcoEnSuPosicionEnOrdenDeCreacion() {
        // Both sprites use the left 20x20 frame, so the first shows red and the second blue.
        Sprite primero = capa.crearSprite(imagen(Color.red, Color.green), new Rectangle(0, 0, 20, 20), 100, 100);
        Sprite segundo = capa.crearSprite(imagen(Color.blue, Color.white), new Rectangle(0, 0, 20, 20), 110, 100);
        assertEquals(2, capa.getNumeroSprites());
        assertSame(segundo, capa.getSprite(1));
        assertEquals(Color.red, Comun.pixel(105, 105));
        // The second sprite covers x 110 to 129 and overlaps the first; pixel 115 showing blue
        // means it is drawn on top of the earlier one.
        assertEquals(Color.blue, Comun.pixel(115, 105));
        // Switching the frame to the right half makes the first sprite show green.
        primero.setRectanguloFrame(new Rectangle(20, 0, 20, 20));
        primero.setPosicion(200, 200);
        primero.moverX(5);
        primero.moverY(-5);
        // Position 200,200 moved by +5 in x and -5 in y gives (205, 195), and the size comes from
        // the 20x20 frame.
        assertEquals(new Rectangle(205, 195, 20, 20), primero.getRectangulo());
        assertEquals(Color.green, Comun.pixel(210, 200));
        // Replacing image and frame together takes effect at once: the left half is now yellow.
        segundo.setImagen(imagen(Color.yellow, Color.cyan), new Rectangle(0, 0, 20, 20));
        assertEquals(Color.yellow, Comun.pixel(115, 105));
        capa.eliminarSprite(segundo);
        assertEquals(1, capa.getNumeroSprites());
        // The first sprite has moved away, so once the second is removed x 115 shows the black
        // background.
        assertEquals(Color.black, Comun.pixel(115, 105));
    }

    @Test
    public void crearYEliminarSpritesMientrasSeDibujaLaCapa() {
        BufferedImage img = imagen(Color.red, Color.red);
        Thread programa = new Thread(() -> {
            for (int i = 0; i < 20000; i++) {
                // Another thread creates and removes 20000 sprites while this thread renders into
                // an off-screen image. An exception from renderizar during those changes fails the
                // test.
                capa.eliminarSprite(capa.crearSprite(img, new Rectangle(0, 0, 10, 10), 0, 0));
            }
        });
        programa.start();
        Graphics2D g = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB).createGraphics();
        while (programa.isAlive()) {
            capa.renderizar(g);
        }
    }

    @Test
    public void getSpriteConIndiceNoValidoDevuelveNull() {
        capa.crearSprite(imagen(Color.red, Color.red), new Rectangle(0, 0, 20, 20), 0, 0);
        assertNull(capa.getSprite(-1));
        // With a single sprite, indexes -1 and 1 are both out of range and yield null rather than
        // an exception.
        assertNull(capa.getSprite(1));
    }

    @Test
    public void marcoConDesplazamientoMueveElSprite() {
        Sprite sprite = capa.crearSprite(imagen(Color.red, Color.green), new Rectangle(0, 0, 20, 20), 50, 50);
        sprite.setRectanguloFrame(new Rectangle(20, 0, 10, 10), new Point(2, -3));
        sprite.setRectanguloFrame(new Rectangle(20, 0, 10, 10), new Point(2, -3));
        // The offset is applied on every call, so two calls move (2, -3) twice: 50 + 4 = 54 and 50
        // - 6 = 44. The size comes from the new 10x10 frame.
        assertEquals(new Rectangle(54, 44, 10, 10), sprite.getRectangulo());
        // (55, 45) lies inside the moved 10x10 frame, which is taken from the green half.
        assertEquals(Color.green, Comun.pixel(55, 45));
    }

    @Test
    public void colisionPorRectangulosConLosBordesIncluidos() {
        BufferedImage img = imagen(Color.red, Color.red);
        Sprite a = capa.crearSprite(img, new Rectangle(0, 0, 10, 10), 0, 0);
        Sprite b = capa.crearSprite(img, new Rectangle(0, 0, 10, 10), 10, 5);
        // Sprite a spans x 0 to 9. Sprite b starts at x 10, exactly where a's right edge (0 + 10)
        // ends, and that touch counts as a collision both ways.
        assertTrue(a.comprobarColision(b));
        assertTrue(b.comprobarColision(a));
        b.setPosicion(5, 10);
        // b's top at y 10 meets a's bottom edge, which counts as well.
        assertTrue(a.comprobarColision(b));
        b.setPosicion(11, 0);
        // At x 11 there is a one-pixel gap, so neither sprite collides with the other.
        assertFalse(a.comprobarColision(b));
        assertFalse(b.comprobarColision(a));
        b.setPosicion(0, -11);
        // At y -11 b ends at -1, one pixel above a, so there is no collision.
        assertFalse(a.comprobarColision(b));
    }
}
