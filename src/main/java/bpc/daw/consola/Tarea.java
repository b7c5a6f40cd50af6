package bpc.daw.consola;

/**
 * Interfaz para definir tareas que pueden ejecutarse con una cadencia determinada.
 * <p><b>Véase también:</b> {@link HiloCiclico}</p>
 */
interface Tarea {
   /**
    * Realiza una acción concreta.
    */
   void ejecutar();
}
