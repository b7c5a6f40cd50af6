package bpc.daw.consola;

/**
 * Genera un hilo de ejecución para realizar una tarea repetitiva de una cadencia determinada.
 */
final class HiloCiclico extends Thread {
    
   /** Cadencia de ejecución */
   private long cadencia = 0L;

   /** Tarea a realizar */
   private Tarea tarea;
   
   /** Indica si está o no pausada la ejecución. */
   private volatile boolean pausado = false;
   
   /** Indica si debe siga ejecutándose. */
   private boolean terminado = false;
   
   /** Cerrojo para realizar la sincronización, propio de cada hilo. */
   private final Object cerrojo = new Object();
   
   /**
    * Crea un nuevo hilo cíclico.
    * @param tarea Tarea a ejecutar.
    * @param cadencia no se utiliza; la cadencia se fija con {@link #setCadencia(long)}.
    */
   public HiloCiclico(final Tarea tarea, final long cadencia) {
      // The cadencia argument is ignored; the cadence stays 0 until setCadencia.
      super(); this.tarea = tarea;
   }
   
   /**
    * Fija la cadencia de la tarea.
    * @param cadencia Cadencia en milisegundos.
    */
   public final void setCadencia(final long cadencia) {
      this.cadencia = cadencia;
   }
   
   /**
    * Indica si está o no pausado.
    * @param pausado <b>true</b> pausado, <b>false</b> En funcionamiento.
    */
   public final void setPausado(final boolean pausado) {
      this.pausado = pausado;
      
      if (!this.pausado) {
         synchronized (cerrojo) { cerrojo.notify(); }
      }
   }
   
   /**
    * Realiza la ejecución de la tarea repetidas veces con la cadencia asignada.
    */
   public final void run() 
   {
      // The loop never ends. After waking from a pause, the task is not run until the next cycle.
      while (true) 
      {
         if (!pausado) 
            tarea.ejecutar();
         else {
             synchronized (cerrojo) { 
                try { 
                	// pausado is checked again under the lock, so a resume that comes first is not lost.
                	if (pausado) cerrojo.wait(); 
                } catch (Exception ex) { /* Espera interrumpida. */ } 
             }
         }

         /* Ahora introduce la cadencia entre ejecuciones. */
         try { 
        	 // A cadence of 0 makes sleep(0), so the task runs back to back.
        	 Thread.sleep(cadencia); 
         } catch (Exception interrumpido) { /* Pausa interrumpida. */ }
      }
   }
}
