package retrofit2;

import java.io.ByteArrayOutputStream;

import okio._u6e2u6e0u6e2u6e4;

public class _u6e7u6e4 {
    public static boolean _ۣۣۤۤ = true;

    // XORs each char of the given range with the mask
    public static String _۟ۦۦۡ(short[] encoded, int seed, int length, int mask) {
        char[] decoded = new char[length];
        for (int i = 0; i < length; i++) {
            decoded[i] = (char) (encoded[seed + i] ^ ((short) mask));
        }
        return new String(decoded);
    }

    /**
     * Hex input is mapped through key1, then XORed with the random key in key2.
     */
    public static String _۟۠ۦۦ۟(String encoded) {
        String key1 = "";
        String key2 = "";
        for (int i = 0; i < 15; i++) {
            key1 = key1 + Integer.toHexString(i);
            key2 = key2 + (i ^ ((int) (Math.random() * 10.0d)));
        }
        // The buffer is sized to one byte per two input characters.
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
     * A fixed constant XORed with the external method's value.
     */
    public static int _ۣ۟ۤۤۦ() {
        return 0xffe55481 ^ _u6e2u6e0u6e2u6e4._ۣ۟ۤۢۨ_3("\u06e0\u06e4\u06e3");
    }
}
