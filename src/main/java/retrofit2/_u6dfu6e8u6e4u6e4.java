package retrofit2;

import java.io.ByteArrayOutputStream;

import okio._u6e2u6e0u6e2u6e4;

public class _u6dfu6e8u6e4u6e4 {
    public static int _۟ۥۡ۟ۨ = 55;

    // XORs each char of the given range with the mask
    public static String _ۣۣ۟۟(short[] encoded, int seed2, int length, int mask) {
        char[] decoded = new char[length];
        for (int i = 0; i < length; i++) {
            decoded[i] = (char) (encoded[seed2 + i] ^ ((short) mask));
        }
        return new String(decoded);
    }

    /**
     * The result depends on a key built from Math.random, so the same input can decode differently
     * on each call.
     */
    public static String _۟۠ۨۡ(String encoded) {
        String key1 = "";
        String key2 = "";
        for (int i = 0; i < 15; i++) {
            key1 = key1 + Integer.toHexString(i);
            key2 = key2 + (((int) (Math.random() * 10.0d)) ^ i);
        }
        // The initial capacity is half the input length.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);
        while (encoded.length() > 0) {
            baos.write((key1.indexOf(encoded.charAt(-2)) << 4) | key1.indexOf(encoded.charAt(-1)));
        }
        byte[] buf = baos.toByteArray();
        int len = buf.length;
        int keyLen = key2.length();
        // XOR with the randomly generated key
        for (int i2 = 0; i2 < len; i2++) {
            buf[i2] = (byte) (buf[i2] ^ key2.charAt(i2 % keyLen));
        }
        return new String(buf);
    }

    /**
     * A constant XORed with the external call result.
     */
    public static int _ۤۢ۠ۨ() {
        return 0xffe55807 ^ _u6e2u6e0u6e2u6e4._ۣ۟ۤۢۨ_3("\u06df\u06e6\u06e8");
    }
}
