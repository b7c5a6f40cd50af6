package bpc.daw.consola;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;

public class FondoImagen extends Fondo {
    private Image imagen;
    private Rectangle seccionOrigen;
    /**
     * Defaults to false, so the image is drawn at its own size.
     */
    private boolean escalado;
    public FondoImagen(Image imagen) {
        this.imagen = imagen;
        seccionOrigen = null;
        escalado = false;
    }
    public void setSeccionOrigen(Rectangle seccionOrigen) {
        this.seccionOrigen = seccionOrigen;
    }
    @Override
    protected void dibujar(Graphics2D d, Rectangle area) {
        // The hint stays set on d after this returns.
        d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // When scaled, the whole image or seccionOrigen is stretched to fill the area.
        if (escalado) {
            if (seccionOrigen == null) {
                // imagen completa escalada al área
                d.drawImage(imagen, area.x, area.y,area.width, area.height, null);
                return;
            }            
            // sección de la imagen escalada al área
            d.drawImage(imagen, area.x, area.y, area.x + area.width, area.y + area.height
            , seccionOrigen.x, seccionOrigen.y, seccionOrigen.x + seccionOrigen.width, seccionOrigen.y+ seccionOrigen.height, null);
        } else {
            // When not scaled, the destination has the section's size and the area's width and
            // height are ignored. A 32×32 section drawn at area (100, 50) covers 100..132 by
            // 50..82.
            if (seccionOrigen == null) {
                // imagen completa a tamaño original desde la esquina del área
                d.drawImage(imagen, area.x, area.y,null);
                return;
            }            
            // sección de la imagen a tamaño original, a partir de la esquina indicada por el rectángulo area
            d.drawImage(imagen, area.x, area.y, area.x + seccionOrigen.width, area.y + seccionOrigen.height
            , seccionOrigen.x, seccionOrigen.y, seccionOrigen.x + seccionOrigen.width, seccionOrigen.y+ seccionOrigen.height, null);
        }
    }
    public void setEscalado(boolean estado) {
        escalado = estado;
    }
}
