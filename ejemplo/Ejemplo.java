/*
 * Builds a small interactive demo on an 800x600 console with a dark blue background. It greets the
 * user, reads a name through the keyboard, and answers on the text layer. It then paints a yellow
 * circle on the canvas layer and turns a hand-drawn green triangle into a sprite. The program
 * keeps moving that sprite with the arrow keys until Escape is held.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import bpc.daw.consola.CapaTexto;
import bpc.daw.consola.Consola;
import bpc.daw.consola.FondoColorSolido;
import bpc.daw.consola.Sprite;
import bpc.daw.consola.Teclado;

/**
 * Programa de ejemplo: saluda, pide el nombre, dibuja un círculo y mueve una nave con las flechas
 * hasta que se pulsa Escape.
 */
public class Ejemplo {
    public static void main(String[] args) {
        Consola consola = new Consola("Ejemplo Consola DAW", 800, 600);
        consola.getCapaFondo().setFondo(new FondoColorSolido(0, 0, 96));
        CapaTexto texto = consola.getCapaTexto();
        Teclado teclado = consola.getTeclado();
        texto.println("¡Hola! Bienvenido a la Consola DAW.");
        texto.print("¿Cómo te llamas? ");
        // Blocks until the line is finished with Enter; the typed characters are echoed on the
        // text layer meanwhile.
        String nombre = teclado.leerCadenaCaracteres();
        texto.println("Encantado, " + nombre + ".");
        texto.println("Mueve la nave con las flechas. Escape para salir.");
        // un círculo en la capa canvas
        Graphics g = consola.getCapaCanvas().getGraphics();
        g.setColor(Color.yellow);
        g.fillOval(560, 360, 120, 120);
        // la imagen de la nave la dibujamos nosotros
        BufferedImage imagen = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        Graphics gi = imagen.getGraphics();
        gi.setColor(Color.green);
        // The apex sits at the top centre (16, 0) and the base runs along the bottom row (0..31,
        // 31), so the triangle spans the whole 32x32 image.
        gi.fillPolygon(new int[] {16, 0, 31}, new int[] {0, 31, 31}, 3);
        // The frame rectangle takes the whole image, and x 384 centres the 32-pixel sprite
        // horizontally: (800 - 32) / 2 = 384.
        Sprite nave = consola.getCapaSprites().crearSprite(imagen, new Rectangle(0, 0, 32, 32), 384, 300);
        // The keys are polled as held state rather than as events, so holding an arrow moves the
        // ship 4 pixels every pass, and opposite arrows held together cancel out.
        while (!teclado.teclaPulsada(KeyEvent.VK_ESCAPE)) {
            if (teclado.teclaPulsada(KeyEvent.VK_LEFT)) nave.moverX(-4);
            if (teclado.teclaPulsada(KeyEvent.VK_RIGHT)) nave.moverX(4);
            if (teclado.teclaPulsada(KeyEvent.VK_UP)) nave.moverY(-4);
            if (teclado.teclaPulsada(KeyEvent.VK_DOWN)) nave.moverY(4);
            // Paces each pass to the console's frame rhythm, so the movement speed is 4 pixels per
            // frame rather than depending on how fast the loop can spin.
            consola.esperarSiguienteFrame();
        }
    }
}
