package com.quatadex.rockmods.new_.dialog;

import android.annotation.NonNull;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

// The dialog's methods are implemented in native code.
public class main extends DialogFragment {
    /**
     * Starts false for each new fragment instance. Nothing in Java code sets it.
     */
    private boolean dontShowAgainChecked = false;

    /**
     * Marked NonNull, so the native implementation must always return a Dialog.
     */
    @NonNull
    @Override
    public native Dialog onCreateDialog(Bundle savedInstanceState);

    @Override
    public native View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    private native Drawable createButtonBackground();

    private native Drawable messageGradientBackground();

    private native Button createButton(String text, View.OnClickListener listener);

    private native Bitmap decodeBase64Image(String base64Image);

    /**
     * Takes and returns whole ints, so any fractional pixel value cannot reach the caller.
     */
    private native int convertDpToPx(int dp);

    private native void styleSwitch(Switch switchView, boolean isChecked);

    private native void handleSwitchPreference();

    private native View createCustomTitle();

    private native Drawable createGradientBackground();

    private native Drawable createRoundedCornerDrawable(String color);

    private native void openURL(String urlString);

    /**
     * Takes the target size and the stroke width as separate ints.
     */
    private native Bitmap getCircularBitmapWithBorder(Bitmap bitmap, int bitmapSize, int strokeWidth);

    /**
     * Static entry point that takes an Activity instead of a fragment instance.
     */
    public static native void sD(Activity activity);
}
