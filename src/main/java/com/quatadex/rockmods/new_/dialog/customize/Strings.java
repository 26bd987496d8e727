package com.quatadex.rockmods.new_.dialog.customize;

/**
 * All dialog text, including the positive button's link, comes from native code.
 */
public class Strings {
    public static native String getTitle();
    public static native String getSubtitle();
    public static native String getMessage();
    public static native String getSwitch();
    public static native String getIconName();
    public static native String getNegativeButton();
    public static native String getPositiveButton();
    public static native String getPositiveButtonLink();
}
