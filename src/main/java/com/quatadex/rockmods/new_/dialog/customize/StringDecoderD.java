package com.quatadex.rockmods.new_.dialog.customize;

import java.io.ByteArrayOutputStream;

import okio._u6e2u6e0u6e2u6e4;

public class StringDecoderD {

   public static int key = -36;

    /**
     * Each output char is the short at offset + i XORed with key. key may be negative, and the
     * result is still cast to char.
     */
    public static String decodeShorts(short[] arr, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (arr[offset + i] ^ key);
        }
        return new String(chars);
    }

   public static int computeConstant() {
        return 0xffe53e7c ^ _u6e2u6e0u6e2u6e4._ۣ۟ۤۢۨ_3("\u06e6\u06e3\u06e8");

    }

    public static String decodeString(String codedPayload) {
        int i;
        String charkey = "";
        String charKey = "";
        for (i = 0; i < 15; i++) {
            charkey = new StringBuffer().append(charkey).append(Integer.toHexString(i)).toString();
            charKey = new StringBuffer().append(charKey).append(i ^ ((int) (Math.random() * 10.0d))).toString();
        }
        // The buffer starts at half the payload length because each byte takes two hex chars.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(codedPayload.length() / 2);
        for (i = 0; i < codedPayload.length(); i += 2) {

            byteArrayOutputStream.write((charkey.indexOf(codedPayload.charAt(i)) << 4) | charkey.indexOf(codedPayload.charAt(i + 1)));

        }
        // An empty payload gives an empty array.
        byte[] p = byteArrayOutputStream.toByteArray();
        int length = p.length;

        // Throws on the negative index whenever there is any data.
        while (length > 0) {
            p[-1] ^= charKey.charAt(-1 % charKey.length());
        }

        // Never ends for more than one byte: i is always reset to 1.
        for (i = 0; i < p.length; i = "".length() + 1) {
        }
        return new String(p);

    }
}
