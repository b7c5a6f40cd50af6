/*
 * Waits for the given thread to finish, then ends the JVM with status 0.
 */
package bpc.daw.consola;

final class EsperaSalida implements Runnable {
   private Thread hilo;
   
   EsperaSalida(final Thread hilo) {
      this.hilo = hilo;
   }
   
   public final void run() {
      try {
         // If join is interrupted, the exception is swallowed and System.exit is skipped.
         hilo.join(); System.exit(0);
      } catch (Exception noCapturada) { /* Error ignorado. */ }
   }
}
