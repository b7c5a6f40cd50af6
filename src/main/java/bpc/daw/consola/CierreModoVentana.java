/*
 * Ends the whole program with exit status 0 once the console window has closed.
 */
package bpc.daw.consola;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CierreModoVentana extends WindowAdapter {
   private Consola consola;

   CierreModoVentana(final Consola consola) {
      super();
      this.consola = consola;
   }
   
   /**
    * AWT calls this only after the window is disposed, not on a mere close request.
    */
   public final void windowClosed(final WindowEvent evt) {
      System.exit(0);
   }
}
