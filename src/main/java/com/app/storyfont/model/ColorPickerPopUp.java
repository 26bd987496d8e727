package com.app.storyfont.model;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.app.storyfont.R;

/**
 * Colour picker popup: the square picks saturation (across) and brightness (down), the hue bar
 * the hue and the alpha bar the opacity; OK hands the colour to the listener, cancel calls onCancel.
 */
public class ColorPickerPopUp {

    public interface OnPickColorListener {
        void onColorPicked(int color);

        void onCancel();
    }

    private final Context context;
    private boolean showAlpha;
    private int defaultColor = Color.BLACK;
    private String title = "", positive = "OK", negative = "Cancel";
    private OnPickColorListener listener;
    private AlertDialog dialog;
    /**
     * Hue in 0..360, saturation and brightness in 0..1. It is reloaded from defaultColor on every
     * show, so earlier picks are not kept.
     */
    private final float[] hsv = new float[3];
    private int alpha = 255;
    private View viewNewColor, colorPickerView;

    public ColorPickerPopUp(Context context) {
        this.context = context;
    }

    public ColorPickerPopUp setShowAlpha(boolean showAlpha) {
        this.showAlpha = showAlpha;
        return this;
    }

    public ColorPickerPopUp setDefaultColor(int color) {
        this.defaultColor = color;
        return this;
    }

    public ColorPickerPopUp setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerPopUp setPositiveButtonText(String text) {
        this.positive = text;
        return this;
    }

    public ColorPickerPopUp setNegativeButtonText(String text) {
        this.negative = text;
        return this;
    }

    public ColorPickerPopUp setOnPickColorListener(OnPickColorListener listener) {
        this.listener = listener;
        return this;
    }

    private int getColor() {
        // Without showAlpha the colour is always opaque, whatever alpha the default or a touch
        // set.
        return Color.HSVToColor(showAlpha ? alpha : 255, hsv);
    }

    public void show() {
        // Read before the views are built, so the first Update below already shows the default,
        // alpha included.
        Color.colorToHSV(defaultColor, hsv);
        alpha = Color.alpha(defaultColor);
        View view = LayoutInflater.from(context).inflate(R.layout.color_popup, null);
        view.findViewById(R.id.viewOldColor).setBackgroundColor(defaultColor);
        viewNewColor = view.findViewById(R.id.viewNewColor);
        colorPickerView = view.findViewById(R.id.colorPickerView);
        View alphaView = view.findViewById(R.id.alphaImageView);
        alphaView.setVisibility(showAlpha ? View.VISIBLE : View.GONE);
        colorPickerView.setOnTouchListener((v, e) -> {
            // Left edge gives saturation 0 and right edge 1. Top gives brightness 1 and bottom 0,
            // so a touch at (width, 0) gives full saturation and brightness.
            hsv[1] = Fraction(e.getX(), v.getWidth());
            hsv[2] = 1 - Fraction(e.getY(), v.getHeight());
            // Returning true consumes the down event, so the moves that follow keep coming to this
            // view.
            return Update();
        });
        view.findViewById(R.id.hueImageView).setOnTouchListener((v, e) -> {
            // Both ends of the bar are red: x 0 gives hue 0, the right edge 360.
            hsv[0] = 360 * Fraction(e.getX(), v.getWidth());
            return Update();
        });
        alphaView.setOnTouchListener((v, e) -> {
            // Half the bar width gives round(255 * 0.5) = 128.
            alpha = Math.round(255 * Fraction(e.getX(), v.getWidth()));
            return Update();
        });
        // Paints once before the dialog opens, so the swatches match the default without any
        // touch.
        Update();
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(positive, (d, w) -> {
                    // With no listener, both buttons just close the dialog.
                    if (listener != null) listener.onColorPicked(getColor());
                })
                .setNegativeButton(negative, (d, w) -> {
                    if (listener != null) listener.onCancel();
                })
                .create();
        dialog.show();
    }

    /**
     * Does nothing before show has been called.
     */
    public void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }

    private boolean Update() {
        // Only hue changes the square: it shows the current hue at full saturation and brightness.
        colorPickerView.setBackgroundColor(Color.HSVToColor(new float[]{hsv[0], 1, 1}));
        viewNewColor.setBackgroundColor(getColor());
        return true;
    }

    private static float Fraction(float at, int size) {
        // Clamped to 0..1, so a drag past an edge stays on that edge: 150 on a 100-wide view gives
        // 1. A view not yet laid out (size 0) gives 0 instead of dividing by zero.
        return size <= 0 ? 0 : Math.max(0, Math.min(1, at / size));
    }
}
