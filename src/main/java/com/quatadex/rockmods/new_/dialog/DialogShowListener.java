package com.quatadex.rockmods.new_.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Holds both the fragment and the dialog it was created for. onShow is implemented natively.
 */
class DialogShowListener implements DialogInterface.OnShowListener {
    private main fragment;
    private AlertDialog dialog;

    DialogShowListener(main fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public native void onShow(DialogInterface dialogInterface);
}
