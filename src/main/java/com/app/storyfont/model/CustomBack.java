/*
 * A LinearLayout that inflates an image button row. When its button is clicked, it applies its id
 * to the line currently selected in MainActivity, either as that line's background or as its
 * letter fill. The choice comes from index.
 */
package com.app.storyfont.model;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.storyfont.R;
import com.app.storyfont.activity.MainActivity;

public class CustomBack extends LinearLayout {
    Activity activity;
    View view;
    public ImageView img_border, img_btn, img_look;
    public int id = 0;
    public int index = 0;
    public int look = 0;

    /**
     * The click handler casts activity to MainActivity, so an instance must belong to a
     * MainActivity.
     */
    public CustomBack(Activity activity)
    {
        super(activity);
        this.activity = activity;
        init(activity);
    }

    /**
     * This constructor is used when inflating from XML, and the cast throws ClassCastException if
     * the context is not an Activity.
     */
    public CustomBack(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.activity = (Activity) context;
        init(context);

    }

    public CustomBack(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.activity = (Activity) context;
        init(context);
    }

    /**
     * Inflating with attachToRoot set to true makes the returned view this layout itself, so the
     * lookups below search its own children.
     */
    public void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.custom_background, this, true);

        img_look = view.findViewById(R.id.img_look);
        img_border = view.findViewById(R.id.img_border);
        img_btn = view.findViewById(R.id.img_btn);

        // The listener reads index and id at click time, so values set after init still apply. Any
        // index other than 0 or 1 makes the click do nothing.
        img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // index 0 is a background for the current line, 1 fills its letters.
                MainActivity main = (MainActivity) activity;
                if (index == 0) main.getArray_edt().get(main.getIndex()).SetBackLine(id);
                else if (index == 1) main.getArray_edt().get(main.getIndex()).SetImageText(id);
            }
        });
    }
}
