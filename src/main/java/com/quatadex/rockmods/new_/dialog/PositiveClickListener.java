package com.quatadex.rockmods.new_.dialog;

import android.view.View;

/**
 * Holds the fragment it was built with. onClick is implemented natively.
 */
class PositiveClickListener implements View.OnClickListener {
    private main fragment;

    PositiveClickListener(main fragment) {
        this.fragment = fragment;
    }

    @Override
    public native void onClick(View v);
}
