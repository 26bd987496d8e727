/*
 * An Android Application subclass whose static initializer runs when the class is first loaded and
 * passes three values to NativeLibraryLoader.load. Those values are the short table from
 * loadShortTable and two integers, each unmasked by XOR. loadShortTable runs a switch-driven state
 * machine that yields either the class's fixed table or null, depending on the sign of a helper's
 * seed.
 */
package Nnn.FuckLeechers;

import android.app.Application;

import kotlinx.coroutines.flow.internal._u6e8u6e1u6e7u6e7;

import okhttp3.internal.http._u6e0u6dfu6e2u6e2;

import util.NativeLibraryLoader;

public class KosMadaret extends Application {

    private static final short[] encodedChars = new short[] {
    	3134, 3100, 3095, 3095, 3094, 3095, 3166, 3121, 3082, 3166, 3133, 3101, 3101
    };

    static {
        // Each argument expression has the form (v & ~m) | (~v & m), which equals v ^ m, so the
        // integers sent are the boxed values XORed with their masks.
        Object[] values = new Object[]{new Integer(1034627), new Integer(5042830)};
        // length and key are stored XOR-masked
        NativeLibraryLoader.load(
                _u6e0u6dfu6e2u6e2._۟۠ۥۦۣ(loadShortTable(), 0, (((Integer)values[0]).intValue() & ~0xfc98e) |
                (~((Integer)values[0]).intValue() & 0xfc98e), (~((Integer)values[1]).intValue() & 0x4cfefd) | (((Integer)values[1]).intValue() & ~0x4cfefd)));
    }

    public KosMadaret() {
        super();
    }

    /**
     * This method has no Java body; the JVM binds it to a native symbol on the first call, after
     * this class's static initializer has already run.
     */
    public static final native void initDcc();

    // Flattened control flow: returns the encoded table when the seed is negative, otherwise null.
	public static short[] loadShortTable() {
		int seed = _u6e8u6e1u6e7u6e7._ۣۣ۟ۢۡ();
		int state = 1616;
		while (true) {
			// Trace: 1616 ^ 0x661 is 49. A negative seed sets 1709, which becomes 204 and returns
			// encodedChars. Otherwise 1678 becomes 239.
			state ^= 0x661;
			next: {
				short[] table;
				switch (state) {
					case 14:
						break next;
					case 49:
						if (seed < 0) {
							state = 1709;
							continue;
						}
						break next;
					case 204:
						table = encodedChars;
						break;
					case 239:
						{
							table = null;
							// In the inner machine, 1740 ^ 0x6dd is 17, which sets 1771, and 1771
							// ^ 0x6dd is 54, so the null table is returned on the second pass.
							int innerState = 1740;
							while (true) {
								innerState ^= 0x6dd;
								switch (innerState) {
									case 17:
										innerState = 1771;
										continue;
									case 54:
										return table;
									default:
										continue;
								}
							}
						}
					default:
						continue;
				}
				return table;
			}
			state = 1678;
		}
	}

}
