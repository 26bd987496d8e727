package com.quatadex.rockmods.new_.dialog.customize;

/**
 * Image data is supplied as a string by native code.
 */
public class Base64Image {
    public static native String getBase64Image();
}
