package util;

/**
 * Only the member that KosMadaret calls: loads the named native library, and nothing when no
 * name is given.
 */
public class NativeLibraryLoader {
    public static void load(String name) {
        // Only null is skipped. An empty or unknown name still reaches System.loadLibrary, which
        // throws UnsatisfiedLinkError when no such library is found.
        if (name != null) {
            System.loadLibrary(name);
        }
    }
}
