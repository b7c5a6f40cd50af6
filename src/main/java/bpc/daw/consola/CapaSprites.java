package bpc.daw.consola;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CapaSprites extends ElementoConsola {
    /**
     * Sprites are drawn in creation order, so later ones cover earlier ones. The program's thread
     * adds and removes them while the refresh thread draws them, so the list is copied on write.
     */
    private List<Sprite> sprites;
    CapaSprites() {
        super(AlphaComposite.SRC_OVER, 1.0f);
        sprites = new CopyOnWriteArrayList<>();
    }
    /**
     * Creamos un sprite de la capa.
     * @param imagen La imagen que tendrá el sprite.
     * @param rectangulo El rectángulo correspondiente a la sección de la imagen que dibujará.
     * @param x Posición inicial horizontal.
     * @param y Posición inicial vertical.
     * @return El sprite creado.
     */
    public Sprite crearSprite(Image imagen, Rectangle rectangulo, int x, int y) {
        Sprite sprite = new Sprite(this,imagen,rectangulo,x,y);
        sprites.add(sprite);
        return sprite;
    }
    /**
     * Devuelve el número de sprites creados.
     * @return Un int con el número de sprites.
     */
    public int getNumeroSprites() {
        return sprites.size();
    }
    /**
     * Devuelve una referencia a un sprite determinado.
     * @param indice Entre 0 y getNumeroSprites() -1
     * @return Una referencia al sprite indicado, o null si el índice no es válido.
     */
    public Sprite getSprite(int indice) {
        // An out-of-range index returns null instead of throwing.
        Sprite sprite = null;
        if (indice >= 0 && indice < sprites.size()) {
            sprite = sprites.get(indice);
        }
        return sprite;
    }
    /** Establece el porcentaje de transparencia de la capa. Afecta a todos los sprites.
     * Cada sprite tiene además su propia transparencia, establecida por su método setAlfa.
     * Para controlar la transparencia de todos los sprites a la vez se provee la transparencia de la capa.
     * Ese porcentaje se multiplicará por el de cada sprite.
     * @param alfa El porcentaje de transparencia que se aplicará.
     */
    @Override
    public void setAlfa(float alfa) {
        // At render time each sprite multiplies its own alfa by this one, e.g. 0.5 × 0.8 = 0.4.
        super.setAlfa(alfa);
    }
    /**
     * Removes the sprite by reference. A sprite that is not in the layer leaves the list
     * unchanged.
     */
    public void eliminarSprite(Sprite sprite) {
        // utilizamos referencias en vez de índices
        // porque podemos querer eliminar un sprite cualquiera
        sprites.remove(sprite);
    }
    @Override
    protected void dibujar(Graphics2D d) {
        // Each sprite sets its own composite, so the incoming one is put back afterwards.
        Composite composite = d.getComposite();
        sprites.forEach((sprite)->{
            sprite.renderizar(d);
        });
        d.setComposite(composite);
    }
}
