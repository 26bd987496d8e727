package com.quatadex.rockmods.new_.dialog;

import android.view.View;

/**
 * Holds the fragment it was built with. onClick is implemented natively.
 */
class NegativeClickListener implements View.OnClickListener {
    private main fragment;

    NegativeClickListener(main fragment) {
        this.fragment = fragment;
    }

    @Override
    public native void onClick(View v);
}
