package bpc.daw.consola;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class ListenerTeclado implements KeyListener {
   private Teclado teclado;

   ListenerTeclado(final Teclado teclado) {
      this.teclado = teclado;
   }

   /**
    * Este evento se produce cuando el usuario pulsa una tecla.
    * @param evento Información sobre el evento.
    */
   public final void keyTyped(final KeyEvent evento) {
      // keyTyped carries the character; keyPressed and keyReleased carry the key code.
      teclado.ultimoCaracter = evento.getKeyChar();
      
      /* Elimina el cerrojo que mantiene a la espera al programa para leer un dato. */
      synchronized (Teclado.cerrojo) { Teclado.cerrojo.notify(); }
   }

   /**
    * Este evento se produce al pulsar una tecla.
    * @param evento Información sobre el evento.
    */
   public final void keyPressed(final KeyEvent evento) {
      // Key codes of 640 or more, such as AltGr, are not kept. Auto-repeat only sets true again.
      if (evento.getKeyCode() < teclado.teclas.length)
         teclado.teclas[evento.getKeyCode()] = true;
   }

   /**
    * Este evento se produce cuando se libera una tecla.
    * @param evento Información sobre el evento.
    */
   public final void keyReleased(final KeyEvent evento) {
      if (evento.getKeyCode() < teclado.teclas.length)
         teclado.teclas[evento.getKeyCode()] = false;
   }
}
