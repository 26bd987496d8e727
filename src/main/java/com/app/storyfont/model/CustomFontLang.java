/*
 * A font language row. The owner fills its text views and its `array_font` list. Tapping the row
 * hands that list to the `dialogFont` of `MainActivity` through `SetAdapter`.
 */
package com.app.storyfont.model;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.storyfont.R;
import com.app.storyfont.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomFontLang extends LinearLayout{

    /**
     * None of these text views is written here; the owner sets their text.
     */
    public TextView txt_name_font,txt_name,txt_count;
    public RelativeLayout  re_font;
    Activity activity;
    View view;
    /**
     * This starts empty in `init`. The same list object, not a copy, is passed on each tap, so
     * later changes by the owner are seen by the next tap.
     */
    public List<RecaicleInfo> array_font;

    public CustomFontLang(Activity activity) {
        super(activity);
        this.activity = activity;
        init(activity);
    }

    public CustomFontLang(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an `Activity`, or this cast throws. The tap additionally needs a
        // `MainActivity`.
        this.activity = (Activity) context;
        init(context);
    }

    public CustomFontLang(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.activity = (Activity) context;
        init(context);
    }

    public void init(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.custom_font_lang, this, true);
        array_font=new ArrayList<>();
        txt_count=view.findViewById(R.id.txt_count);
        txt_name_font=view.findViewById(R.id.txt_name_font);
        txt_name=view.findViewById(R.id.txt_name);
        re_font=view.findViewById(R.id.re_font);
        // Nothing is passed on until the row is tapped, so the list can be filled any time before
        // that.
        re_font.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)activity).dialogFont.SetAdapter(array_font);
            }
        });
    }
}
