/*
 * Shows an imported sticker with a close button. `init` inflates the layout, binds `Prefs` to the
 * activity and wires two taps. Tapping the sticker wraps the file at the `uri` path in a
 * `FileProvider` content `Uri` and hands it to `CopySticker` on `MainActivity`. Tapping close
 * deletes that file, hides `re_view` and passes the file name to `prefs.LowImport` with the key
 * "sticker".
 */
package com.app.storyfont.model;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.app.storyfont.R;
import com.app.storyfont.activity.MainActivity;

import java.io.File;

public class CustomStickerImport  extends LinearLayout {

    public ImageView img_close,img_sticker,img_heart;
    Activity activity;
    private Prefs prefs;
    View view;
    public ProgressBar progress;
    public RelativeLayout re_view;
    /**
     * This is a filesystem path. While it is "", neither tap finds a file, and close records an
     * empty name.
     */
    public String uri="";

    public CustomStickerImport(Activity activity) {
        super(activity);
        // prefs.Main and both click handlers rely on activity.
        this.activity = activity;
        init(activity);
    }

    public CustomStickerImport(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        init(context);
    }

    public CustomStickerImport(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.activity = (Activity) context;
        init(context);
    }

    public void init(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This inflates `custom_image`, not the background layout.
        view = inflater.inflate(R.layout.custom_image, this, true);
        prefs = new Prefs();
        prefs.Main(activity);
        progress=view.findViewById(R.id.progress);
        img_close=view.findViewById(R.id.img_close);
        img_close.setVisibility(VISIBLE);
        re_view=view.findViewById(R.id.re_view);
        img_sticker=view.findViewById(R.id.img_sticker);
        img_heart=view.findViewById(R.id.img_heart);
        img_heart.setVisibility(GONE);
        img_heart.setImageResource(R.drawable.ic_close_page);

        img_sticker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tap does not check for a drawable first; it acts whenever the file exists.
                File file=new File(uri);
                if(file.exists())
                {
                    // The authority is the package name plus ".provider", and the activity must be
                    // a `MainActivity` for the call that follows.
                    Uri contentUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
                    ((MainActivity)activity).CopySticker(contentUri);
                }
            }
        });


        img_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                File file=new File(uri);
                if(file.exists())
                {
                    file.delete();
                }
                // The view is hidden and the name recorded whether or not the file existed.
                re_view.setVisibility(GONE);
                prefs.LowImport("sticker",file.getName());
            }
        });
    }


}
