package common;

/**
 * Loads a page's native library once; a library the device doesn't have leaves the page without it.
 */
public class NativeLoader {

    public static boolean load(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
