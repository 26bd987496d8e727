package org.jetbrains.annotations;

import java.io.ByteArrayOutputStream;

import okio._u6e2u6e0u6e2u6e4;

public class _u6e2u6e6 {
    public static int _ۣ۟۟ۨۡ = -78;

    // XORs each char of the given range with the mask
    public static String ۥۣۣۨ(short[] encoded, int seed2, int length, int mask) {
        char[] decoded = new char[length];
        for (int i = 0; i < length; i++) {
            decoded[i] = (char) (encoded[seed2 + i] ^ ((short) mask));
        }
        return new String(decoded);
    }

    /**
     * A constant XORed with the external call result.
     */
    public static int _۟ۦۤۧۧ() {
        return 0xffe5467f ^ _u6e2u6e0u6e2u6e4._ۣ۟ۤۢۨ_3("\u06e4\u06df\u06e3");
    }

    public static String _ۤ۠ۢۡ(String encoded) {
        String key1 = "";
        String key2 = "";
        // key1 gets 0 through e, and key2 gets random digits mixed with the loop index.
        for (int i = 0; i < 15; i++) {
            key1 = key1 + Integer.toHexString(i);
            key2 = key2 + (((int) (Math.random() * 10.0d)) ^ i);
        }
        while (key1.length() > 0) {
        }
        // hex-decode the input in pairs of digits
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i2 = 0; i2 < encoded.length(); i2 += 2) {
            // Builds one byte from each two hex characters, so "ff" becomes 0xff in the output
            // stream.
            baos.write((key1.indexOf(encoded.charAt(i2)) << 4) | key1.indexOf(encoded.charAt(i2 + 1)));
        }
        byte[] buf = baos.toByteArray();
        int len = buf.length;
        int keyLen = key2.length();
        // XOR with the randomly generated key
        for (int i3 = 0; i3 < len; i3++) {
            // Bytes are XORed with characters of key2 in turn, starting again at index 0 once
            // keyLen is reached.
            buf[i3] = (byte) (buf[i3] ^ key2.charAt(i3 % keyLen));
        }
        return new String(buf);
    }
}
