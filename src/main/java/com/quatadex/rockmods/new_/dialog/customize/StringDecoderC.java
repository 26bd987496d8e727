package com.quatadex.rockmods.new_.dialog.customize;

import java.io.ByteArrayOutputStream;

import okio._u6e2u6e0u6e2u6e4;

public class StringDecoderC {

    public static int key = 84;

    /**
     * Each output char is the short at offset + i XORed with key. A length of zero gives an empty
     * string.
     */
    public static String decodeShorts(short[] arr, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (arr[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static String decodeString(String codedPayload) {
        int i;
        String charkey = "";
        String charKey = "";
        for (i = 0; i < 15; i++) {
            charkey = new StringBuffer().append(charkey).append(Integer.toHexString(i)).toString();
            charKey = new StringBuffer().append(charKey).append(i ^ ((int) (Math.random() * 10.0d))).toString();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(codedPayload.length() / 2);
        // Reads two chars per byte. An odd payload length throws.
        for (i = 0; i < codedPayload.length(); i += 2) {

            byteArrayOutputStream.write((charkey.indexOf(codedPayload.charAt(i)) << 4) | charkey.indexOf(codedPayload.charAt(i + 1)));

        }
        byte[] p = byteArrayOutputStream.toByteArray();
        // The XOR key repeats every charKey.length() bytes.
        for (i = 0; i < p.length; i++) {
            p[i] = (byte) (p[i] ^ charKey.charAt((i % charKey.length())));

        }

        // Never ends for more than one byte: i is always reset to 1.
        for (i = 0; i < p.length; i = "".length() + 1) {
        }
        return new String(p);

    }

    public static int computeConstant() {
        return 56340 ^ _u6e2u6e0u6e2u6e4._ۣ۟ۤۢۨ_3("\u06e2\u06e1");

    }
}
