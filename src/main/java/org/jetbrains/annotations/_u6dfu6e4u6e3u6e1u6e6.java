package org.jetbrains.annotations;

import java.io.ByteArrayOutputStream;

import okio._u6e2u6e0u6e2u6e4;

public class _u6dfu6e4u6e3u6e1u6e6 {
    public static boolean _ۤۡۨ۟;

    // XORs each char of the given range with the mask
    public static String _ۢۥۧ(short[] encoded, int seed, int length, int mask) {
        char[] decoded = new char[length];
        for (int i = 0; i < length; i++) {
            decoded[i] = (char) (encoded[seed + i] ^ ((short) mask));
        }
        return new String(decoded);
    }

    /**
     * Combines a fixed constant with a value taken from a three-character string argument; the
     * result depends on that external method.
     */
    public static int _ۣۢۡۡ() {
        return 0xffe541ff ^ _u6e2u6e0u6e2u6e4._ۣ۟ۤۢۨ_3("\u06e5\u06e5\u06e5");
    }

    public static String _۟۠۠ۧۤ(String encoded) {
        String key1 = "";
        String key2 = "";
        // key1 is always the 15 lowercase hex digits 0 to e, and key2 gets a fresh random part on
        // every call.
        for (int i = 0; i < 15; i++) {
            key1 = key1 + Integer.toHexString(i);
            key2 = key2 + (i ^ ((int) (Math.random() * 10.0d)));
        }
        // hex-decode the input in pairs of digits
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);
        // Each pair of characters yields one byte, high nibble first, so "4a" gives 0x4a.
        for (int i2 = 0; i2 < encoded.length(); i2 += 2) {
            baos.write((key1.indexOf(encoded.charAt(i2)) << 4) | key1.indexOf(encoded.charAt(i2 + 1)));
        }
        byte[] buf = baos.toByteArray();
        int len = buf.length;
        int keyLen = key2.length();
        // XOR with the randomly generated key
        for (int i3 = 0; i3 < len; i3++) {
            // key2 repeats with period keyLen, so byte i uses key2 at i % keyLen.
            buf[i3] = (byte) (buf[i3] ^ key2.charAt(i3 % keyLen));
        }
        for (int i4 = "".length(); i4 < buf.length; i4 = "".length() + 1) {
        }
        return new String(buf);
    }
}
