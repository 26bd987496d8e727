package org.jetbrains.annotations;

import java.io.ByteArrayOutputStream;

import okio._u6e2u6e0u6e2u6e4;

public class u6e6u6e8u6dfu6e4 {
    public static boolean _ۣ۟ۧ۠ۧ = true;

    public static int _ۨۧۧۦ() {
        return 0x1aab4f ^ _u6e2u6e0u6e2u6e4._ۣ۟ۤۢۨ_3("\u06e0\u06e3\u06e8");
    }

    // XORs each char of the given range with the mask
    public static String _۟ۦۨ۠ۧ(short[] encoded, int seed, int length, int mask) {
        char[] decoded = new char[length];
        for (int i = 0; i < length; i++) {
            decoded[i] = (char) (encoded[seed + i] ^ ((short) mask));
        }
        return new String(decoded);
    }

    /**
     * Turns hex text into bytes, then XORs them with a random key built during the same call.
     */
    public static String _۟۠ۧۦ۟(String encoded) {
        String key1 = "";
        String key2 = "";
        for (int i = 0; i < 15; i++) {
            key1 = key1 + Integer.toHexString(i);
            key2 = key2 + (i ^ ((int) (Math.random() * 10.0d)));
        }
        // hex-decode the input in pairs of digits
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i2 = 0; i2 < encoded.length(); i2 += 2) {
            // Takes two characters per byte, so a four-character input yields two bytes.
            baos.write((key1.indexOf(encoded.charAt(i2)) << 4) | key1.indexOf(encoded.charAt(i2 + 1)));
        }
        byte[] buf = baos.toByteArray();
        String marker = "a";
        while (marker.length() > 0) {
            marker = "";
            if ("".length() == 0) {
                marker = "a";
            }
        }
        // len is marker.length(), not buf.length, so at most one byte is XORed.
        int len = marker.length();
        int keyLen = key2.length();
        // XOR with the randomly generated key
        for (int i3 = 0; i3 < len; i3++) {
            // With len = 1, only buf[0] is changed.
            buf[i3] = (byte) (buf[i3] ^ key2.charAt(i3 % keyLen));
        }
        for (int i4 = "".length(); i4 < buf.length; i4 = "".length() + 1) {
        }
        return new String(buf);
    }
}
