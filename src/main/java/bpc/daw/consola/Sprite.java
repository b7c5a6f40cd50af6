package bpc.daw.consola;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A frame of an image drawn at (x, y). Its alfa is combined with its layer's in renderizar.
 */
public class Sprite extends ElementoConsola {
    private int x;
    private int y;
    private Image imagen;
    private Rectangle rectangulo;
    private CapaSprites capa;
    Sprite(CapaSprites capa, Image imagen, Rectangle rectangulo, int x, int y) {
        // regla SRC_OVER con opacidad total
        super(AlphaComposite.SRC_OVER, 1.0f);
        this.x = x;
        this.y = y;
        this.imagen = imagen;
        this.rectangulo = rectangulo;
        this.capa = capa;
    }
    /**
    * Obtiene la anchura del sprite (width)
    * @return La anchura del marco del sprite
    */
    public double getAnchura() {
        // Size of the frame, not of the whole image.
        return rectangulo.getWidth();
    }
    /**
    * Obtiene la altura del sprite (height)
    * @return La altura del marco del sprite
    */
    public double getAltura() {
        return rectangulo.getHeight();
    }
    /**
    * Obtiene la coordenada X donde se está situando el sprite
    * @return El valor entero de la coordenada horizontal
    */
    public int getX() {
        return x;
    }
    /**
    * Obtiene la coordenada Y donde se está situando el sprite
    * @return El valor entero de la coordenada vertical
    */
    public int getY() {
        return y;
    }
    /**
    * Obtiene el rectángulo que envuelve al sprite
    * @return Un objeto de tipo Rectangle con la posición y el tamaño del sprite.
    */
    public Rectangle getRectangulo() {
        // Position plus frame size. The frame's own x and y are the source offset in the image and
        // are not included.
        return new Rectangle(x,y,rectangulo.width,rectangulo.height);
    }
    /**
    * Fija la posición del sprite en el mapa
    * @param x Un valor entero de la nueva coordenada horizontal
    * @param y Un valor entero de la nueva coordenada vertical
    */
    public void setPosicion(int x, int y) {
        this.x = x;
        this.y = y;
    }
    /**
    * Mueve el sprite horizontalmente
    * @param deltax Valor entero de píxeles que se desea mover en horizontal
    */
    public void moverX(int deltax) {
        this.x += deltax;
    }
    /**
    * Mueve el sprite verticalmente
    * @param deltay Valor entero de píxeles que se desea mover en vertical
    */
    public void moverY(int deltay) {
        this.y += deltay;
    }
    /**
     * Establece una nueva imagen por defecto para el sprite.
     * @param imagen La nueva imagen que debe "pintar" el sprite.
     * @param marco El marco con la sección de la imagen que se representará como sprite.
     */
    public void setImagen(Image imagen, Rectangle marco) {
        this.imagen = imagen;
        this.rectangulo = marco;
    }
    /**
     * Modifica el marco de la imagen que se muestra como sprite.
     * Se mantiene la imagen actual.
     * @param marco El nuevo rectángulo principal que contendrá la imagen que se mostrará como sprite.
     */
    public void setRectanguloFrame(Rectangle marco) {
        this.rectangulo = marco;
    }
    /**
     * Modifica el marco de la imagen que se muestra como sprite.
     * @param marco El nuevo rectángulo principal que contendrá la imagen que se mostrará como sprite.
     * @param offset Desplazamiento que se suma a la posición del sprite.
     */
    public void setRectanguloFrame(Rectangle marco, Point offset) {
        // The offset is added on every call, so applying (2, -3) twice moves the sprite by (4,
        // -6).
        this.rectangulo = marco;
        // ha cambiado el offset, con lo cual la posición debe variar
        this.x += offset.x;
        this.y += offset.y;
    }
    /**
     * Indica si el sprite colisiona, en términos de colisión
     * por rectángulos, con otro sprite.
     * @param sprite El otro sprite
     * @return Verdadero si se choca, falso si no.
     */
    public boolean comprobarColision(Sprite sprite) {
        // coordenadas X izquierda, Y inferior, X derecha e Y superior de cada sprite
        int x1s , y1s , x2s , y2s, x1a , y1a, x2a, y2a;
        boolean separados;
        x1s = this.getX();
        // Frame sizes are truncated to int.
        y1s = this.getY()+(int)this.getAltura();
        x2s = this.getX()+(int)this.getAnchura();
        y2s = this.getY();

        x1a = sprite.getX();
        y1a = sprite.getY()+(int)sprite.getAltura();
        x2a = sprite.getX()+(int)sprite.getAnchura();
        y2a = sprite.getY();        
        // Example: 10×10 sprites at (0, 0) and (10, 5) collide, since 10 <= 10 and 10 >= 5.
        if (x1a <= x2s && y1a >= y2s) {
            if (x1s <= x2a && y1s >= y2a) {
                // los rectángulos se solapan (los bordes cuentan)
                separados = false;
            } else {
                separados = true;
            }
        } else {
            separados = true;
        }
        
        if (separados == false) {
            return true;
        }
        return false;
    }
    /**
     * Renderiza el elemento en el lienzo de la consola.
     * A partir del método abstracto dibujar y aplicando las características del elemento.
     * @param d El objeto Graphics 2D sobre el que se dibuja.
     */
    @Override
    final void renderizar(Graphics2D d) {
        // Overrides the base version so the layer's alfa is multiplied in. Being final, subclasses
        // keep that behaviour.
        if (esVisible()) {
            // guardamos el estado previo de la mezcla
            Composite composite = d.getComposite();
            // hacemos que la transparencia del sprite sea un porcentaje de la transparencia global de su capa
            float alfaTotal = getAlfa() * capa.getAlfa();
            // After setAlfa both factors are within 0..1, so the product is too, e.g. 0.8 × 0.5 =
            // 0.4.
            d.setComposite(AlphaComposite.getInstance(getRegla(),alfaTotal));
            dibujar(d);
            d.setComposite(composite);
        }
    }    
    /**
    * Dibuja su imagen sobre un Graphics ya transformado.
    * @param d El objeto Graphics 2D que debe "pintar" el sprite.
    */
    @Override
    protected void dibujar(Graphics2D d) {
        // Copies the frame region 1:1 to (x, y) with no scaling.
        d.drawImage(this.imagen, x, y, x + rectangulo.width, y+rectangulo.height, rectangulo.x, rectangulo.y,  rectangulo.x+rectangulo.width, rectangulo.y+rectangulo.height, null);
        
    }
    
}
