/*
 * Paints the console background: a black solid-colour Fondo by default, drawn into an area
 * rectangle that covers the whole window unless set otherwise. Whenever that area is narrower or
 * shorter than the screen, the whole screen size is first filled black, so only the area shows the
 * Fondo.
 */
package bpc.daw.consola;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class CapaFondo extends ElementoConsola {
    private Fondo fondo;
    private Dimension tamPantalla;
    private Consola consola;
    private Rectangle area;
    CapaFondo(Consola consola) {
        super(AlphaComposite.SRC_IN, 1.0f);
        this.consola = consola;
        // Needs consola already set, because a null area is replaced by the window's bounds.
        setDimensiones(null);
        fondo = new FondoColorSolido(Color.black);
        // le damos un valor inicial
        tamPantalla = Toolkit.getDefaultToolkit().getScreenSize();
    }
    public final void setDimensiones(Rectangle area) {
        if (area == null) {
            this.area = new Rectangle(0,0,consola.getVentana().getWidth(),consola.getVentana().getHeight());
        } else {
            this.area = area;
        }
    }
    @Override
    protected void dibujar(Graphics2D d) {
        if ( fondo != null) {
            // Example: an 800x600 area on a 1920x1080 screen gets black over 1920x1080, then the
            // Fondo over 800x600.
            if (area.width < tamPantalla.width || area.height < tamPantalla.height ) {
                d.setColor(Color.BLACK);
                d.fillRect(0, 0, tamPantalla.width, tamPantalla.height);
            }
            fondo.dibujar(d,area);
        }
    }
    /**
     * A null Fondo makes dibujar skip all drawing, including the black fill.
     */
    public void setFondo(Fondo fondo) {
        this.fondo = fondo;
    }
}
