package com.quatadex.rockmods.new_.dialog;

import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * Holds the fragment and the Switch it watches. onCheckedChanged is implemented natively.
 */
class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    private main fragment;
    private Switch switchView;

    SwitchCheckListener(main fragment, Switch switchView) {
        this.fragment = fragment;
        this.switchView = switchView;
    }

    @Override
    public native void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
}
