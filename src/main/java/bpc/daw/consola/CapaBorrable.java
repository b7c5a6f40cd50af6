/*
 * Gives a layer its own transparent ARGB image, sized to the console window, and a Graphics2D that
 * draws into that image. The constructor creates both and then clears them with cls. Subclasses
 * can replace the image and its graphics together through the protected setters, and cls then
 * clears whichever pair is current.
 */
package bpc.daw.consola;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public abstract class CapaBorrable extends ElementoConsola {
    private Graphics2D graficos;
    private BufferedImage imagen;
    private Consola consola;
    CapaBorrable(Consola consola) {
        super(AlphaComposite.SRC_OVER, 1.0f);
        this.consola = consola;
        // consola must be assigned first, because the image size comes from the window reached
        // through getConsola().
        imagen = new BufferedImage(getConsola().getVentana().getWidth(),getConsola().getVentana().getHeight(), BufferedImage.TYPE_INT_ARGB);
        graficos = (Graphics2D)imagen.getGraphics();
        cls();
    }
    public void cls() {
        // CLEAR sets each pixel's colour and alpha to zero, whatever the current paint colour.
        getGraphics2D().setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR));
        getGraphics2D().fillRect(0, 0, getImagen().getWidth(), getImagen().getHeight());
        // volvemos a la mezcla alfa normal
        getGraphics2D().setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
    }
    public BufferedImage getImagen() {
        return imagen;
    }
    public Graphics2D getGraphics2D() {
        return graficos;
    }
    public Consola getConsola() {
        return consola;
    }
    protected void setGraphics2D(Graphics2D graficos) {
        this.graficos = graficos;
    }

    protected void setImagen(BufferedImage imagen) {
        this.imagen = imagen;
    }
}
