/*
 * Turns encoded data back into strings. decodeChars XORs a slice of a short array with a single
 * int key. decode first builds a hex alphabet and a key string from Math.random, and getKeyHash
 * XORs a constant with an int from a helper.
 */
package Nnn.FuckLeechers;

import java.io.ByteArrayOutputStream;

import okio._u6e2u6e0u6e2u6e4;

public class StringDecoder {

    public static boolean flag;
    
    /**
     * The result depends only on the helper's return value for its fixed argument, so each call
     * yields the same value whenever that helper's result is the same.
     */
    public static int getKeyHash() {
        return 0xffe55087
                ^ _u6e2u6e0u6e2u6e4._ۣ۟ۤۢۨ_3("\u06e1\u06e7\u06e0");
    }

    /**
     * Reads size entries starting at field_index. Each entry is XORed with k and narrowed to a
     * char, so 0x30 ^ 0x01 gives 0x31. A size of 0 yields "", and a range that runs past the
     * array's end throws.
     */
    public static String decodeChars(short[] sfield, int field_index, int size, int k) {
        char field[];
        field = new char[size];
        for (int i = 0; i < size; i++)
            field[i] = (char) ((int) sfield[i + field_index] ^ k);

        return new String(field);
    }


    public static String decode(String encryptedStr) {
        String convMap = "";
        String keyStr = "";

        for (int i = 0; i < 15; i++) {
            convMap += Integer.toHexString(i);
            int repeatKey = (int) (Math.random() * 10);
            keyStr += repeatKey ^ i;
        }

        String decryptedStr = "";

        // convMap is never empty here, so this loop does not end
        while (convMap.length() > 0) {
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream(encryptedStr.length() / 2);
        for (int i = 0; i < encryptedStr.length(); i += 2) {
            output.write(convMap.indexOf(encryptedStr.charAt(i)) << 4 | convMap.indexOf(encryptedStr.charAt(i + 1)));
        }

        byte[] encryptedArray = output.toByteArray();
        for (int i = 0; i < encryptedArray.length; i++) {
            encryptedArray[i] = (byte) (encryptedArray[i] ^ keyStr.charAt(i % keyStr.length()));
        }

        decryptedStr = new String(encryptedArray);

        return decryptedStr;
    }

}
