package com.quatadex.rockmods.new_.dialog.customize;

import java.io.ByteArrayOutputStream;

import okio._u6e2u6e0u6e2u6e4;

public class StringDecoderB {

    public static int key = 78;

    /**
     * Each output char is the short at offset + i XORed with key. Indices offset to offset +
     * length - 1 must exist in the array.
     */
    public static String decodeShorts(short[] arr, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (arr[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static int computeConstant() {
        return 0xffe53d82
                ^ _u6e2u6e0u6e2u6e4._ۣ۟ۤۢۨ_3("\u06e6\u06e7\u06e5");
    }

    /**
     * The payload is read as hex digit pairs. An odd length throws at charAt(i + 1).
     */
    public static String decodeString(String codedPayload) {
        String charkey = "";
        String charKey = "";
        for (int i = 0; i < 15; i++) {
            charkey = new StringBuffer().append(charkey).append(Integer.toHexString(i)).toString();
            // charKey takes random digits on every call, so its content varies from call to call.
            charKey = new StringBuffer().append(charKey).append(i ^ ((int) (Math.random() * 10.0d))).toString();
        }
        // Never ends: charkey always holds 15 characters.
        while (charkey.length() > 0) {
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(codedPayload.length() / 2);
        int i = 0;
        while (i < codedPayload.length()) {

            // For example, "2b" gives (2 << 4) | 11 = 43.
            byteArrayOutputStream.write((charkey.indexOf(codedPayload.charAt(i)) << 4) | charkey.indexOf(codedPayload.charAt(i + 1)));
            i += 2;

        }
        byte[] p = byteArrayOutputStream.toByteArray();

        for (int i3 = 0; i3 < p.length; i3++) {
            p[i3] = (byte) (p[i3] ^ charKey.charAt((i3 % charKey.length())));

        }
        return new String(p);

    }
}
