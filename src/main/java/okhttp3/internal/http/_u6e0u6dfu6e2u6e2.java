package okhttp3.internal.http;

/**
 * Only the member that KosMadaret calls, so that it compiles. It decodes nothing and returns null.
 */
public class _u6e0u6dfu6e2u6e2 {
    /**
     * No argument is read, so a null table or any start, length or key returns null without
     * throwing.
     */
    public static String _۟۠ۥۦۣ(short[] table, int start, int length, int key) {
        return null;
    }
}
