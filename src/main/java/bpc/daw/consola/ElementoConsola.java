package bpc.daw.consola;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;

/** Los elementos son las capas de la consola DAW.
    Cada elemento se renderiza con una regla de mezcla alfa (AlphaComposite)
    y un porcentaje de transparencia global aplicado sobre todos sus píxeles.
    */
public abstract class ElementoConsola {
    /**
     * Rule passed to AlphaComposite.getInstance, one of the AlphaComposite constants such as
     * SRC_OVER.
     */
    private int regla;
    private boolean visible;
    private float alfa;
    /**
    * Crea un elemento consola, la capa base para la construcción de los objetos visibles 
    * sincronizados por la consola.
    * @param regla La regla que se usará en la mezcla alfa al ser renderizada sobre el lienzo.
    * @param alfa El porcentaje prescrito de transparencia. Debe estar entre 0 y 1 (ambos incluidos).
    */
    public ElementoConsola(int regla, float alfa) {
        // alfa is stored unchecked here. At render time, AlphaComposite.getInstance throws
        // IllegalArgumentException if it is outside 0..1.
        this.alfa = alfa;
        this.regla = regla;
        visible = true;
    }
    /**
    * Cambia el estado de visibilidad.
    * @param visibility True si queremos hacer visible la capa o false si queremos ocultarla.
    */
    public void setVisible(boolean visibility) {
        this.visible = visibility;
    }
    /**
     * Obtiene la regla de combinación alfa que aplica.
     * @return La regla aplicada en la combinación alfa en el renderizado.
     */
    final int getRegla() {
        return regla;
    }
    /**
     * Devuelve un valor booleano que indica si la capa es visible
     * @return Verdadero si actualmente la capa es visible.
     */
    public boolean esVisible() {
        return visible;
    }
    /**
     * Establece el porcentaje de transparencia del elemento.
     * Los valores fuera del rango se ignoran.
     * @param alfa El porcentaje de transparencia que se aplicará. Se espera un valor comprendido entre 0 y 1.
     */
    public void setAlfa(float alfa) {
        // Out-of-range values, and NaN, leave alfa unchanged.
        if (alfa >= 0 && alfa <= 1)
            this.alfa = alfa;
    }
    /**
     * Obtiene el porcentaje de transparencia global del elemento.
     * Se aplica sobre todos los píxeles que renderice el elemento.
     * @return El porcentaje de transparencia aplicado.
     */
    public float getAlfa() {
        return alfa;
    }
    /**
    * Renderiza el elemento en el lienzo de la consola.
    * A partir del método abstracto dibujar y aplicando las características del elemento.
    * @param d El objeto Graphics sobre el que se dibuja.
    */
    void renderizar(Graphics2D d) {
        // A hidden element draws nothing and leaves the composite untouched.
        if (visible) {
            // guardamos el estado previo de la mezcla
            Composite composite = d.getComposite();
            // Example: SRC_OVER with alfa 0.5 draws every pixel at half its own opacity.
            d.setComposite(AlphaComposite.getInstance(regla, alfa));
            dibujar(d);
            // Restores the caller's composite so the next layer is not drawn with this rule and
            // alfa.
            d.setComposite(composite);
        }
    }
    /**
    * Dibuja su imagen sobre un Graphics ya transformado.
    * Este método debe ser sobreescrito por todos los que hereden de ElementoConsola.
    * @param d El objeto Graphics 2D que dibuja el elemento.
    */
    protected abstract void dibujar(Graphics2D d);
}
