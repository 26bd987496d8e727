package com.quatadex.rockmods.new_.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Holds the fragment. onKey is native, and its return value tells Android whether the key was
 * consumed.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
    private main fragment;

    BackKeyListener(main fragment) {
        this.fragment = fragment;
    }

    @Override
    public native boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event);
}
