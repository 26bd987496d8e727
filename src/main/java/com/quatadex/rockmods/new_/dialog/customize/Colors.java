package com.quatadex.rockmods.new_.dialog.customize;

public class Colors {
    /**
     * Every color getter is native and returns a String. Callers parse these strings themselves.
     */
    public static native String getDialogBgTopColor();
    public static native String getDialogBgBottomColor();

    public static native String getTitleTextColor();
    public static native String getSubtitleTextColor();

    public static native String getMessageBgTopColor();
    public static native String getMessageBgBottomColor();
    public static native String getMessageTextColor();

    public static native String getIconStrokeColor();

    public static native String getSwitchBgColor();
    public static native String getSwitchTextColor();

    public static native String getSeparatorColor();

    /**
     * Top and bottom colors come in pairs, as with the dialog and message backgrounds, so they can
     * be used as gradient ends.
     */
    public static native String getButtonBgTopColor();
    public static native String getButtonBgBottomColor();
    public static native String getButtonTextColor();

    public static native String getTitleBoxBgColor();

    public static native String getSwitchTrackColor();
    public static native String getSwitchThumbColor();
    public static native String getSwitchCheckedTrackColor();
    public static native String getSwitchCheckedThumbColor();

    public static native String getStrokeColor();

    /**
     * The title background is given as left and right colors, unlike the top and bottom pairs
     * above.
     */
    public static native String getTitleBgLeftColor();
    public static native String getTitleBgRightColor();
}
