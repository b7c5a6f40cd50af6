package bpc.daw.consola;

import java.awt.Graphics2D;

final class BucleRefresco implements Runnable 
{
	private Consola consola;

	BucleRefresco(Consola consola)
	{ 
    	this.consola = consola; 
	}

   /**
    * Bucle de refresco de la consola.
    */
    public final void run()
    {
      // Refreshes until this check on consola returns true.
      while (!Consola.estaPausada(consola))
      {
         try
         {
            /* Marca el tiempo inicial para saber cuánto tarda el "refresco". */
            long tiempoInicio = System.currentTimeMillis();
            
            /* Pinta el "blitter". */
            Consola.dibujarCapas(consola, (Graphics2D)consola.buffer.getDrawGraphics());
            consola.buffer.show();
            
            /* Avisa a los hilos que esperan a que termine el refresco. */
            synchronized (Consola.monitor) { Consola.monitor.notifyAll(); }
           
            /* Estabiliza el bucle. Si el tiempo que ha tardado en ejecutarse el bucle no coincide con el
             * tiempo ideal en el que tendría que ejecutarse, ajusta el tiempo de pausa entre ejecuciones del bucle. */
            long espera = (16L) - System.currentTimeMillis() + tiempoInicio;
            if (espera > 0L) Thread.sleep(espera);
            
            /* Obtiene el tiempo real que ha tardado en completarse el bucle y calcula los FPS. */
            long tiempo = System.currentTimeMillis() - tiempoInicio;
            // If tiempo is 0, the ArithmeticException is caught and fps keeps its previous value.
            consola.fps = 1000L / tiempo;
         }
         catch(Exception e) { /* Excepción interna ignorada. */ }
      }
    }
}
