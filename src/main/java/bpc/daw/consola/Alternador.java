/*
 * Toggles Teclado.cursorVisible on each run; HiloCiclico calls it at the blink cadence to make the
 * cursor blink.
 */
package bpc.daw.consola;

/**
 * Alternador del cursor.
 */
final class Alternador implements Tarea {
   private Teclado teclado;
   
   Alternador(final Teclado teclado) {
      this.teclado = teclado;
   }
   
   public final void ejecutar() {
      teclado.cursorVisible = !teclado.cursorVisible;
   }
   
}
