package com.quatadex.rockmods.new_.dialog;

public final class ColorIds {
    /**
     * Literal resource ID constant, hex value shown beside it.
     */
    public static final int colorResId      = 2131034112; // 0x7f050000
}
