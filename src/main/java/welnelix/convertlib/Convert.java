/*
 * Exposes two static native methods, binding them by loading convert_lib once at class
 * initialization.
 */
package welnelix.convertlib;

public class Convert {

    static {
        System.loadLibrary("convert_lib");
    }

    public native static int convertmp3(String wavPath, String mp3Path);

    public native static String getLameVersion();

}
