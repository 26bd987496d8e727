package org.jetbrains.annotations;

import java.io.ByteArrayOutputStream;

import okio._u6e2u6e0u6e2u6e4;

/**
 * Holds static helpers that turn encoded input back into strings; the one flag field is never read
 * or written in this class.
 */
public class _u6dfu6e4u6e2u6e1 {
    public static boolean _ۣۡ;

    public static int _۟۟ۥۧۥ() {
        return 0x1ab62f ^ _u6e2u6e0u6e2u6e4._ۣ۟ۤۢۨ_3("\u06e3\u06e2\u06e1");
    }

    // XORs each char of the given range with the mask
    public static String _ۣۡ۠۟(short[] encoded, int seed, int length, int mask) {
        char[] decoded = new char[length];
        for (int i = 0; i < length; i++) {
            // Only the low 16 bits of mask take part, so mask 0x10041 acts like 0x41.
            decoded[i] = (char) (encoded[seed + i] ^ ((short) mask));
        }
        return new String(decoded);
    }

    public static String _۠۠ۤۡ(String encoded) {
        String key1 = "";
        String key2 = "";
        // key1 becomes "0123456789abcde", so 'f' is not found and maps to -1.
        for (int i = 0; i < 15; i++) {
            key1 = key1 + Integer.toHexString(i);
            // Each key2 step appends i XOR a digit from 0 to 9, so its length and content change
            // between calls.
            key2 = key2 + (i ^ ((int) (Math.random() * 10.0d)));
        }
        // hex-decode the input in pairs of digits
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);
        // The input is read two characters at a time, so an odd length reaches charAt past the
        // end.
        for (int i2 = 0; i2 < encoded.length(); i2 += 2) {
            baos.write((key1.indexOf(encoded.charAt(i2)) << 4) | key1.indexOf(encoded.charAt(i2 + 1)));
        }
        byte[] buf = baos.toByteArray();
        int len = buf.length;
        int keyLen = key2.length();
        // XOR with the randomly generated key
        for (int i3 = 0; i3 < len; i3++) {
            buf[i3] = (byte) (buf[i3] ^ key2.charAt(i3 % keyLen));
        }
        for (int i4 = "".length(); i4 < buf.length; i4 = "".length() + 1) {
        }
        return new String(buf);
    }
}
