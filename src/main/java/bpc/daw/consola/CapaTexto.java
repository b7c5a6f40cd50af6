package bpc.daw.consola;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.stream.IntStream;

/**
 * Character grid drawn into the layer image. fila and columna hold the cursor, and the grid is
 * centred in the window at origen.
 */
public class CapaTexto extends CapaBorrable {
    private BufferedImage imagenDesplazamiento;
    private Color colorTexto, colorFondo;
    private int anchoTexto, altoTexto, lineaBase;
    private int fila, columna, numeroFilas, numeroColumnas;
    private Point origen;
    private Font fuente;
    private float tamTexto;
    private boolean cuadricula;
    CapaTexto(Consola consola) {
        super(consola);
        colorTexto = Color.white;
        colorFondo = null;
        // fuente must exist before setTamTexto, which derives the sized font from it.
        fuente = Font.decode("Monospaced");
        cuadricula = false;
        // This replaces the image and graphics from CapaBorrable with ones sized to the character
        // grid.
        setTamTexto(24);
        fila = 0;
        columna = 0;
    }
    /**
    * Hace visible o invisible la cuadrícula de cada carácter.
    * Es útil para el diseño de pantallas añadiendo avisos por la consola o imágenes de fondo.
    * @param cuadricula Verdadero para mostrarla. Por defecto está desactivada.
    */
    public void mostrarCuadricula(boolean cuadricula) {
        this.cuadricula = cuadricula;
    }
    /**
    * Establece el color de tinta de los caracteres.
    * @param colorTinta El color del texto.    
    */
    public void setColorTexto(Color colorTinta) {
        this.colorTexto = colorTinta;
    }
    /**
    * Establece el color de fondo de los caracteres.
    * @param colorFondo El color de fondo o null para hacerlo invisible.
    * El valor por defecto es null. 
    */
    public void setColorFondo(Color colorFondo) {
        this.colorFondo = colorFondo;
    }    
    /**
    * Calcula el tamaño de los caracteres y su posición.
    * El número de filas y columnas depende del tamaño de la ventana de la consola.
    * Si se indica un tamaño tan grande que no cabe ni una fila la consola da una excepción.
    * @param tamTexto Es el tamaño de la fuente.
    */
    public final void setTamTexto(float tamTexto) {
        int ancho = getConsola().getVentana().getWidth();
        int alto = getConsola().getVentana().getHeight();
        this.tamTexto = tamTexto;
        fuente = fuente.deriveFont(this.tamTexto);
        // Example: an 800×600 window with 15×29 cells gives 53 columns and 20 rows, an image of
        // 796×581 and origen (2, 9).
        FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(fuente);
        // el ancho de cada carácter es el mayor de los anchos de la fuente
        anchoTexto = IntStream.of(fontMetrics.getWidths()).max().getAsInt();        
        // If altoTexto is larger than the height, numeroFilas is 0. The scroll buffer then gets
        // height 1 - altoTexto, and the BufferedImage constructor throws IllegalArgumentException.
        altoTexto = fontMetrics.getHeight();
        // miramos cuántas columnas caben con el tamaño actual de fuente
        numeroColumnas = ancho / anchoTexto;
        // miramos cuántas filas caben
        numeroFilas = alto / altoTexto;
        // posición de la línea base dentro de cada fila
        lineaBase = fontMetrics.getLeading() + fontMetrics.getMaxAscent();
        // creamos la imagen del tamaño de la rejilla de caracteres
        setImagen(new BufferedImage(numeroColumnas * anchoTexto+1, numeroFilas * altoTexto+1, BufferedImage.TYPE_INT_ARGB));
        // usamos la imagen completa menos una línea
        imagenDesplazamiento = new BufferedImage( getImagen().getWidth(), getImagen().getHeight() - altoTexto, BufferedImage.TYPE_INT_ARGB);
        // buscamos el origen
        origen = new Point(0,0);
        // en caso de ser más grande, origen 0,0 es correcto
        if (getImagen().getWidth()<ancho)
            // pero si sobra espacio centramos en X
            origen.x = (ancho - getImagen().getWidth())/2;
        if (getImagen().getHeight()<alto)
            // y también en Y
            origen.y = (alto - getImagen().getHeight())/2;
        // el atributo graphics ya es de la clase padre CapaBorrable
        // no hay que declararlo aquí pero sí crearlo para la nueva imagen
        setGraphics2D((Graphics2D)getImagen().getGraphics());
        // le asignamos el color de fondo negro
        getGraphics2D().setBackground(Color.black);
        // activamos el antialiasing
        getGraphics2D().setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // utilizamos nuestra fuente para el graphics2D de la imagen grande
        getGraphics2D().setFont(fuente);
        // limpiamos los búferes
        limpiar(getImagen());
        limpiar(imagenDesplazamiento);
        // The cursor position is kept, but moved inside the grid if fewer rows or columns fit now.
        fila = Math.min(fila, numeroFilas - 1);
        columna = Math.min(columna, numeroColumnas - 1);
    }    
    /**
    * Obtiene el alto de los caracteres en píxeles.<br />
    * Según la fuente, el alto puede ser distinto a su anchura para un tamaño determinado.
    * @return Un entero, que son los píxeles aproximados que mide la altura del texto.
    */
    public int getAltoTexto() {
        return altoTexto;
    }    
    /**
    * Obtiene la anchura de los caracteres en píxeles.<br />
    * Según la fuente, el ancho puede ser distinto a su altura para un tamaño determinado.
    * @return Un entero, que son los píxeles aproximados que mide el ancho del texto.
    */
    public int getAnchoTexto() {
        return anchoTexto;
    }
    /**
    * Calcula una posición x e y a partir de la fila y columna actuales.
    */
    public Point getPosicionEscritura() {
        // Pixel position in the window is origen plus the cell offset. Row 2, column 3 with 15×29
        // cells and origen (2, 9) gives (47, 67).
        return new Point(origen.x + (columna*anchoTexto), origen.y + (fila*altoTexto));
    }
    // método para colocar todo de nuevo a transparente
    private static void limpiar(BufferedImage image) {
        // Uses its own Graphics on the image, so the layer's graphics keeps its composite and
        // font.
        Graphics2D g2d;
        g2d = (Graphics2D)image.getGraphics();
        // modo clear para vaciar lo que haya
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR));
        // vaciamos
        g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
        // dejamos el modo clear y volvemos a la mezcla normal
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
    }
    /**
    * Borra el último carácter.<br />
    * Si el cursor está en la columna 0, se borra el último carácter de la fila anterior.
    *  El cursor se coloca en la posición del carácter que se ha borrado.
    */
    public void borrarCaracter() {
        // en la primera celda no hay nada antes que borrar
        if (fila == 0 && columna == 0)
            return;
        columna--;
        // borrado a través de varias filas
        if (columna < 0) {
            fila--;
            columna = numeroColumnas-1;
        }
        // Cell coordinates are relative to the layer image; origen only applies in dibujar.
        int x = columna * anchoTexto;
        int y = fila * altoTexto;
        // borramos con el alfa composite
        getGraphics2D().setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR));
        // bloque vacío
        getGraphics2D().fillRect(x, y, anchoTexto, altoTexto);
        // volvemos a la mezcla normal
        getGraphics2D().setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
    }
    /**
    * Borra el contenido de la rejilla de caracteres.
    */
    @Override
    public void cls() {
        // This also runs from the CapaBorrable constructor, before CapaTexto sets its own fields.
        super.cls();
        fila = 0;
        columna = 0;
    }
    /**
    * Cambia la fuente por defecto utilizando un objeto java.awt.Font.
    * @param font Una instancia de java.awt.Font que será la nueva fuente.
    */
    public void setFont(Font font) {
        // null is ignored. The new font keeps tamTexto, but the cell size and grid stay as set by
        // the last setTamTexto.
        if (font != null ) {
            fuente = font.deriveFont(tamTexto);
            getGraphics2D().setFont(fuente);
        }
    }
    /**
    * Obtiene la fuente que estamos utilizando para la consola.
    * @return Una referencia a la fuente actual.
    */
    public Font getFont() {
        return fuente;
    }    
    /**
    * Indica el número de filas que hay en la consola actual.
    * @return Un valor entero con el número de filas.
    */
    public int getNumeroFilas() {
        return numeroFilas;
    }
    /**
    * Indica el número de columnas que hay en la consola actual.
    * @return Un valor entero con el número de columnas.
    */
    public int getNumeroColumnas() {
        return numeroColumnas;
    }
    /**
     * Devuelve el color de tinta de los caracteres en pantalla
     * @return El color actual que se usa para la tinta del texto.
     */
    public Color getColorTexto() {
        return colorTexto;
    }
    /**
     * Devuelve la posición actual del cursor.
     * @return Un objeto Point con la columna (x) y la fila (y) del cursor.
     */
    public Point getPosicion() {
        return new Point(columna, fila);
    }
    /**
     * Devuelve el color actual de fondo de cada carácter.
     * @return El color actual de fondo del carácter o null si no se ha indicado color.
     */
    public Color getColorFondo() {
        return colorFondo;
    }
    /**
    * Muestra por la consola un texto concreto.
    * @param texto La cadena que queremos mostrar por pantalla.    
    */
    public void print(String texto) {
        // Printing one char at a time lets each '\n' and each line wrap apply. A null texto throws
        // NullPointerException.
        for (int i = 0; i < texto.length(); i++) {
            print(texto.charAt(i));
        }
    }
    /**
    * Muestra por la consola un texto concreto seguido por un salto de línea.
    * @param texto La cadena que queremos mostrar por pantalla.    
    */    
    public void println(String texto) {
        print (texto + '\n');
    }
    /**
    * Muestra por la consola un texto concreto e indica una posición donde mostrarlo.
    * @param fila La fila, empezando con cero, donde escribir el carácter.
    * @param columna La columna, empezando en cero, donde escribir el carácter.
    * @param texto La cadena que queremos mostrar por pantalla.
    * @see #situarCursor(int, int)
    */        
    public void print(int fila, int columna, String texto) {
        // If the position is out of range, situarCursor returns false and the text is printed from
        // the current cursor.
        this.situarCursor(fila, columna);
        print(texto);
    }
    /**
    * Muestra un texto centrado horizontalmente (ct = center text) en una fila concreta.
    * Si el texto no cabe en una fila, se parte en varias: las filas completas empiezan en la columna 0
    * y el último trozo se muestra centrado.
    * @param fila La fila que se usará para texto centrado horizontalmente
    * @param texto El mensaje a mostrar
    */                
    public void printct(int fila, String texto) {
        int siguiente = 0;
        // fin is the last index of the current chunk, which is at most one row of characters.
        int fin = Math.min(numeroColumnas-1, texto.length()-1);
        boolean resto = false;
        this.fila = fila;
        while (!resto) {
            // Only the last chunk is centred. Full chunks start at column 0 and move to the next
            // row by themselves when the row fills.
            if (fin != texto.length() - 1)
                this.columna = 0;
            else
                this.columna = (this.numeroColumnas - fin + siguiente)/2;
            for (int i = siguiente; i <= fin; i++) {
                print(texto.charAt(i));
            }
            if (fin != texto.length()-1) {                
                // The next chunk starts one row of characters further on.
                siguiente = siguiente + numeroColumnas;                
                fin = Math.min(siguiente+numeroColumnas-1, texto.length()-1);                
            } else {
                resto = true;                
            }
        }
    }
    /**
    * Muestra sobre la consola un solo carácter.<br />
    * Es la base de las funciones de print y println.
    * @param caracter El carácter que deseamos mostrar en pantalla.
    * @see #print(java.lang.String)
    * @see #println(java.lang.String) 
    * @see #print(int, int, java.lang.String) 
    */
    public void print(char caracter) {
        // A '\n' only moves the cursor; nothing is drawn.
        if (caracter=='\n') {
            saltoLinea();
            // no seguimos procesando el carácter, en realidad el cursor nos lleva a la siguiente fila
            return;
        }
        int x = columna*this.anchoTexto;
        int y = fila*altoTexto;
        // el color de fondo es rellenando un cuadrado con el color de fondo
        // el color de fuente lo dibujamos con drawString
        if (colorFondo != null) {
            // An opaque cell background covers the previous character.
            getGraphics2D().setColor(colorFondo);
            getGraphics2D().fillRect(x, y, anchoTexto, altoTexto);
        } else {
            // With no background colour the cell is cleared to transparent first, so the old glyph
            // does not show under the new one.
            getGraphics2D().setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR));
            getGraphics2D().fillRect(x, y, anchoTexto, altoTexto);
            getGraphics2D().setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
        }
        getGraphics2D().setColor(colorTexto);
        // drawString positions text by its baseline, so lineaBase is added to the top of the cell.
        getGraphics2D().drawString(caracter+"", x, y + lineaBase);
        columna++;
        // hemos llegado al final de la línea
        if (columna==numeroColumnas) {
            // Filling the last column wraps to the start of the next row, and scrolls if that was
            // the last row.
            saltoLinea();
        }
    }
    /**
    * Provoca un salto de línea que baja una fila
    * Si se desborda la capa hará un scroll hacia abajo subiendo las filas
    */
    public void saltoLinea() {
        columna = 0;
        fila++;
        // Scroll: the image from altoTexto down is copied to the top of the buffer, the image is
        // cleared, and the buffer is copied back. This leaves the last row empty.
        if (fila == numeroFilas) {
            // cada vez que desplazamos limpiamos la imagen auxiliar
            limpiar(imagenDesplazamiento);
            // desplazamos una línea hacia arriba
            Graphics g = imagenDesplazamiento.getGraphics();
            // Example: with a 581-pixel image and altoTexto 29, source rows 29..581 map onto
            // buffer rows 0..552 with no scaling.
            g.drawImage(getImagen(), 0, 0, imagenDesplazamiento.getWidth(), imagenDesplazamiento.getHeight(), 0, altoTexto, getImagen().getWidth(), getImagen().getHeight(), null);
            // luego tenemos que borrar la imagen mayor
            limpiar(getImagen());
            // y copiar la imagen desplazada a la imagen original
            getGraphics2D().drawImage(imagenDesplazamiento, 0, 0, null);
            // volvemos a la última fila, de lo contrario acabaremos imprimiendo en una inexistente
            fila--;
        }
    }
    /**
    * Sitúa el cursor en una fila y columna de la consola. Si no existieran nos quedamos igual y devolvemos false.
    * @param fila Un entero dentro de los límites de filas del formato de pantalla que estemos usando.
    * @param columna Un entero dentro de los límites de columnas del formato de pantalla que estemos usando.
    * @return El valor verdadero si la fila y columna eran válidas, o falso en caso contrario.
    */
    public boolean situarCursor(int fila, int columna) {
        boolean resultado = true;
        // An out-of-range position returns false and leaves the cursor unchanged.
        if (fila < 0 || fila >= numeroFilas || columna < 0 || columna >= numeroColumnas) {
            // si se pide una posición fuera de rango, devolvemos false
            resultado = false;
        } else {
            this.fila = fila;
            this.columna = columna;
        }
        return resultado;
    }
    @Override
    protected void dibujar(Graphics2D d) {
        // dibuja el texto y, por encima, la cuadrícula si está activada
        d.drawImage(getImagen(),origen.x,origen.y,null);
        // The grid is drawn on d, not on the layer image, so cls does not erase it and switching
        // it off removes it on the next frame.
        if (cuadricula) {
            d.setColor(Color.green);
            // Using <= gives numeroColumnas + 1 lines, which closes the right edge; rows work the
            // same way.
            for (int i = 0;i<=numeroColumnas; i++) {
                d.drawLine(origen.x + i*this.anchoTexto, origen.y, origen.x + i*this.anchoTexto, origen.y + (this.numeroFilas*this.altoTexto));            
            }
            for (int i = 0;i<=numeroFilas; i++) {
                d.drawLine(origen.x, origen.y + i*this.altoTexto, origen.x + (this.numeroColumnas*this.anchoTexto), origen.y +i*this.altoTexto);            
            }
        }
    }
}
