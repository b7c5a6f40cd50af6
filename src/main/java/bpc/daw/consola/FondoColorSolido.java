package bpc.daw.consola;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class FondoColorSolido extends Fondo {
    private Color color;
    /**
    * Crea un fondo con un solo color.
    * @param color El color a utilizar. Podemos usar color transparente como alternativa a la transparencia global
    */
    public FondoColorSolido(Color color) {
        this.color = color;
    }
    /**
    * Crea un fondo con un color a partir de la intensidad de rojo, verde y azul respectivamente.
    * @param rojo Entero entre 0 y 255 que indica la intensidad del componente rojo
    * @param verde Entero entre 0 y 255 que indica la intensidad del componente verde
    * @param azul Entero entre 0 y 255 que indica la intensidad del componente azul.
    */
    public FondoColorSolido(int rojo, int verde, int azul) {
        // Color throws IllegalArgumentException if any component is outside 0..255.
        this(new Color(rojo, verde, azul));
    }
    @Override
    protected void dibujar(Graphics2D d, Rectangle area) {
        // Fills only the area. CapaFondo paints the rest black when the area is smaller than the
        // screen.
        d.setColor(color);
        d.fillRect(area.x, area.y, area.width, area.height);
    }
}
