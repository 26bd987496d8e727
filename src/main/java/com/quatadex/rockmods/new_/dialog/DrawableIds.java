package com.quatadex.rockmods.new_.dialog;

public final class DrawableIds {
    /**
     * Literal resource ID constant, hex value shown beside it.
     */
    public static final int layoutResId     = 2130903040; // 0x7f030000
}
