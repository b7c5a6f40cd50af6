/*
 * Background that CapaFondo.dibujar paints into its area rectangle.
 */
package bpc.daw.consola;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public abstract class Fondo {
    protected abstract void dibujar(Graphics2D d, Rectangle area);
}
