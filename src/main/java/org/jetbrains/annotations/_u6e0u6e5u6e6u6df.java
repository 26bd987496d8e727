package org.jetbrains.annotations;

import java.io.ByteArrayOutputStream;

import okio._u6e2u6e0u6e2u6e4;

public class _u6e0u6e5u6e6u6df {
    public static int ۥۡۨۡ = 82;

    // XORs each char of the given range with the mask
    public static String _۟ۦۣۢۡ(short[] encoded, int seed2, int length, int mask) {
        char[] decoded = new char[length];
        for (int i = 0; i < length; i++) {
            decoded[i] = (char) (encoded[seed2 + i] ^ ((short) mask));
        }
        return new String(decoded);
    }

    /**
     * The returned int is a fixed constant XORed with the result of the external call on a
     * three-character string.
     */
    public static int ۥۦۨۧ() {
        return 0xffe53ade ^ _u6e2u6e0u6e2u6e4._ۣ۟ۤۢۨ_3("\u06e7\u06df\u06df");
    }

    public static String _۟ۡۥۣۣ(String encoded) {
        String key1 = "";
        String key2 = "";
        // Fifteen rounds build the hex-digit lookup in key1 and a random key in key2.
        for (int i = 0; i < 15; i++) {
            key1 = key1 + Integer.toHexString(i);
            key2 = key2 + (((int) (Math.random() * 10.0d)) ^ i);
        }
        while (key1.length() > 0) {
        }
        // hex-decode the input in pairs of digits
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i2 = 0; i2 < encoded.length(); i2 += 2) {
            // A character missing from key1 gives -1, and -1 shifted left by 4 sets the upper bits
            // before the write keeps only the low byte.
            baos.write((key1.indexOf(encoded.charAt(i2)) << 4) | key1.indexOf(encoded.charAt(i2 + 1)));
        }
        byte[] buf = baos.toByteArray();
        int len = buf.length;
        int keyLen = key2.length();
        // XOR with the randomly generated key
        for (int i3 = 0; i3 < len; i3++) {
            // Only the key character's code is XORed in, so a digit such as '3' contributes 0x33.
            buf[i3] = (byte) (buf[i3] ^ key2.charAt(i3 % keyLen));
        }
        return new String(buf);
    }
}
