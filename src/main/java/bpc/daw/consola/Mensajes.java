/*
 * Returns message text by key from bundle M, loaded at class initialization.
 */
package bpc.daw.consola;

import java.util.ResourceBundle;

public class Mensajes {
    private static ResourceBundle recursos = ResourceBundle.getBundle("M");
    public static String getMensaje(String clave) {
        return recursos.getString(clave);
    }    
}
