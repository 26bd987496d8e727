package com.quatadex.rockmods.new_.dialog;

public final class StringIds {
    /**
     * Literal resource ID constant, hex value shown beside it.
     */
    public static final int stringResId     = 2131099648; // 0x7f060000
}
