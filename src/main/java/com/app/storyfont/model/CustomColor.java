/*
 * A color swatch. `init` inflates a card, and tapping it passes this instance's `color` to
 * `SetChangeSetting` on `MainActivity` under the key "color". The owner sets `color` after
 * construction.
 */
package com.app.storyfont.model;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.app.storyfont.R;
import com.app.storyfont.activity.MainActivity;

public class CustomColor extends LinearLayout {

    public CardView card_color;
    Activity activity;
    View view;
    /**
     * If the owner never assigns `color`, a tap sends 0.
     */
    public int color=0;

    /**
     * The click handler casts activity to MainActivity.
     */
    public CustomColor(Activity activity) {
        super(activity);
        this.activity = activity;
        init(activity);
    }

    public CustomColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated from XML, the context must also be an `Activity`, or this cast throws
        // `ClassCastException`.
        this.activity = (Activity) context;
        init(context);
    }

    public CustomColor(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.activity = (Activity) context;
        init(context);
    }

    public void init(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With `attachToRoot` true, `card_color` ends up as a child of this layout.
        view = inflater.inflate(R.layout.custom_color, this, true);
        card_color=view.findViewById(R.id.card_color);
        card_color.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)activity).SetChangeSetting(color,"color");
            }
        });
    }

}
