package com.quatadex.rockmods.new_.dialog;

public final class ThemeIds {
    /**
     * Resource IDs fixed as literal constants, with hex values beside them.
     */
    public static final int titleResId   = 2130968576; // 0x7f040000
    public static final int messageResId = 2130968577; // 0x7f040001
    public static final int themeResId   = 2130968578; // 0x7f040002
}
