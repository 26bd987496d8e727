package com.quatadex.rockmods.new_.dialog;

import java.io.ByteArrayOutputStream;

import okio._u6e2u6e0u6e2u6e4;

public class StringDecoderA {

    public static int key = 88;

    /**
     * Each output char is the short at offset + i XORed with key. The array must hold at least
     * offset + length entries. A length of zero gives an empty string.
     */
    public static String decodeShorts(short[] arr, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (arr[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static int computeConstant() {
        return 1749756 ^ _u6e2u6e0u6e2u6e4._ۣ۟ۤۢۨ_3("\u06e2\u06e4\u06e1");
    }

    /**
     * The payload is read as hex digit pairs, so an odd length makes charAt(i + 1) throw.
     */
    public static String decodeString(String codedPayload) {
        int i;
        int i2;
        int i3;
        String charkey = "";
        String charKey = "";
        for (i = 0; i < 15; i++) {
            // After 15 passes charkey holds the lowercase hex digits 0 to e. The digit f is not in
            // it, so indexOf returns -1 for f.
            charkey = new StringBuffer().append(charkey).append(Integer.toHexString(i)).toString();
            charKey = new StringBuffer().append(charKey).append(i ^ ((int) (Math.random() * 10.0d))).toString();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(codedPayload.length() / 2);
        i = 0;
        while (i < codedPayload.length()) {
            // High digit shifted left by four, OR low digit. For example, "1a" gives (1 << 4) | 10
            // = 26.
            byteArrayOutputStream.write((charkey.indexOf(codedPayload.charAt(i)) << 4) | charkey.indexOf(codedPayload.charAt(i + 1)));
            i += 2;
        }
        byte[] p = byteArrayOutputStream.toByteArray();
        String s = "a";
        // Never ends: s is always set back to a non-empty value.
        while (s.length() > 0) {
            s = "";
            if ("".length() == 0) {
                s = "a";
            }
        }
        i2 = s.length();
        i3 = 0;
        while (i3 < i2) {
            p[i3] = (byte) (p[i3] ^ charKey.charAt(i3 % charKey.length()));
            i3++;
        }
        i = 0;
        while (i < p.length) {
            i = "".length() + 1;
        }
        return new String(p);
    }
}
