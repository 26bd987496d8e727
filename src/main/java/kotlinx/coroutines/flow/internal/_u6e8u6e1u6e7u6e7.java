package kotlinx.coroutines.flow.internal;

/**
 * Only the member that KosMadaret calls, so that it compiles: the seed is always 0.
 */
public class _u6e8u6e1u6e7u6e7 {
    /**
     * Reads nothing and keeps no state, so every call, from any thread, gets the same 0.
     */
    public static int _ۣۣ۟ۢۡ() {
        return 0;
    }
}
