package bpc.daw.consola;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Programa que las pruebas lanzan en otra JVM cuando comprueban que el programa termina.
 * Argumentos: "pantalla" o "ventana", y "cerrar" (cierra la ventana) o "fin" (acaba main).
 */
public class ProgramaHijo {
    public static void main(String[] args) throws InterruptedException {
        Consola consola = args[0].equals("pantalla") ? new Consola() : new Consola("Hijo", 320, 240);
        JFrame ventana = consola.getVentana();
        consola.esperarSiguienteFrame();
        // la ventana debe seguir con la estrategia de búfer de la consola, no con una que Swing cree al pintarla
        System.out.println(ventana.isUndecorated() + " " + ventana.getWidth() + "x" + ventana.getHeight() + " "
                + (ventana.getBufferStrategy() == consola.buffer));
        if (args[1].equals("cerrar")) {
            ventana.dispatchEvent(new WindowEvent(ventana, WindowEvent.WINDOW_CLOSING));
            // el cierre de la ventana debe terminar el programa mucho antes
            Thread.sleep(60000);
        }
    }
}
