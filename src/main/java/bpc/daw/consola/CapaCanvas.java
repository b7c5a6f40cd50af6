package bpc.daw.consola;

import java.awt.Graphics;
import java.awt.Graphics2D;

public class CapaCanvas extends CapaBorrable {
    public CapaCanvas(Consola consola) {
        super(consola);
    }
    @Override
    protected void dibujar(Graphics2D d) {
        // simplemente dibuja lo que hemos dibujado en esta capa
        d.drawImage(getImagen(), 0, 0, null);
    }
    /**
     * Returns the layer's own Graphics2D, so anything drawn with it stays until cls().
     */
    public Graphics getGraphics() {
        return getGraphics2D();
    }
}
