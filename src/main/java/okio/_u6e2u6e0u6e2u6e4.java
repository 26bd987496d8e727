package okio;

/**
 * Only the member that the string-hiding classes call, so that they compile. It decodes nothing:
 * every key is 0.
 */
public class _u6e2u6e0u6e2u6e4 {
    /**
     * The key is never read, so a null key also gives 0.
     */
    public static int _ۣ۟ۤۢۨ_3(String key) {
        return 0;
    }
}
