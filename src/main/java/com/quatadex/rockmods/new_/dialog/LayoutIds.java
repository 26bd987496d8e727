package com.quatadex.rockmods.new_.dialog;

public final class LayoutIds {
    /**
     * Literal resource ID constant, hex value shown beside it.
     */
    public static final int iconResId       = 2130837504; // 0x7f020000
}
