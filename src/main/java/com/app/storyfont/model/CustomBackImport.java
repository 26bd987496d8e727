/*
 * Shows an imported background image with a close button, and copies picked content into app
 * storage. `init` inflates the layout and binds `Prefs` to the activity. It then wires two taps.
 * Tapping the image shares the file at the `uri` path through a `FileProvider` chooser. Tapping
 * close deletes that file, hides `re_view` and passes the file name to `prefs.LowImport` with the
 * key "back". `getFilePathFromURI` uses `getFileName` to name the copy, and `copy` and
 * `copystream` write it to the folder.
 */
package com.app.storyfont.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.app.storyfont.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CustomBackImport  extends LinearLayout {

    public ImageView img_close,img_sticker,img_heart;
    Activity activity;
    private Prefs prefs;
    View view;
    public ProgressBar progress;
    public RelativeLayout re_view;
    /**
     * This is a filesystem path, not a `Uri` string. While it is empty, `new File("")` does not
     * exist, so the share tap does nothing and the close tap skips the delete.
     */
    public String uri="";
    /**
     * This sets both the read array and the buffer size of the wrapping streams in `copystream`.
     * Because it is a field, it is read on every call.
     */
    public int BUFFER_SIZE = 2048;

    public CustomBackImport(Activity activity) {
        super(activity);
        // init passes activity to prefs.Main and the click handlers use it.
        this.activity = activity;
        init(activity);
    }

    public CustomBackImport(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an `Activity`, or this cast throws `ClassCastException`.
        this.activity = (Activity) context;
        init(context);
    }

    public CustomBackImport(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.activity = (Activity) context;
        init(context);
    }

    public void init(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With `attachToRoot` set to true, `inflate` returns the root, so `view` is this layout
        // itself and the inflated children are its children.
        view = inflater.inflate(R.layout.custom_image_back, this, true);
        prefs = new Prefs();
        // `prefs` must be bound to the activity here, before either click handler can call
        // `LowImport`.
        prefs.Main(activity);
        progress=view.findViewById(R.id.progress);
        img_close=view.findViewById(R.id.img_close);
        img_close.setVisibility(VISIBLE);
        re_view=view.findViewById(R.id.re_view);
        img_sticker=view.findViewById(R.id.img_sticker);
        img_heart=view.findViewById(R.id.img_heart);
        // `img_heart` is hidden and given the close icon. Neither handler here touches it.
        img_heart.setVisibility(GONE);
        img_heart.setImageResource(R.drawable.ic_close_page);

        img_sticker.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is ignored until a drawable has been set on `img_sticker`.
                if(img_sticker.getDrawable()!=null)
                {
                    File file=new File(uri);
                    if(file.exists())
                    {

                        // The authority is the package name plus ".provider". `getUriForFile`
                        // throws if the file lies outside the paths that provider is configured to
                        // share.
                        Uri uriSave = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        intent.putExtra(Intent.EXTRA_STREAM, uriSave);
                        intent.setType("image/jpg");
                        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_share)));
                    }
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
                // The view is hidden and the name recorded whether or not a file existed at `uri`.
                re_view.setVisibility(GONE);
                // For an empty `uri`, `getName()` returns "".
                prefs.LowImport("back",file.getName());
            }
        });
    }

    /**
     * Copies the content at uri into the hidden ".mystortfont" folder on external storage as name
     * plus ".png", and returns the new path; returns null when no file name can be taken from the
     * uri or the copy fails.
     */
    public String getFilePathFromURI(Context context, Uri uri) {
        //copy file and send new file path
        String fileName = getFileName(uri);
        File root = new File(Environment.getExternalStorageDirectory() + "/.mystortfont/");
        if (!root.exists()) {
            // `mkdirs` also creates any missing parent directories. The copy below fails if the
            // folder still does not exist.
            root.mkdirs();
        }
        if (!TextUtils.isEmpty(fileName)) {
            // ".png" is appended whatever the source type is, and `FileOutputStream` overwrites
            // any file of the same name. For example, a path "/external/images/media/42" gives
            // "42" and then "…/.mystortfont/42.png".
            File copyFile = new File(root + File.separator + fileName + ".png");
            return copy(context, uri, copyFile) ? copyFile.getAbsolutePath() : null;
        }
        return null;
    }


    public String getFileName(Uri uri) {
        // A null `uri` gives null, and so does a path with no '/'. In both cases
        // `getFilePathFromURI` returns null.
        if (uri == null) return null;
        String fileName = null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            // A path ending in '/' yields "". `TextUtils.isEmpty` treats that as empty, so no copy
            // is made.
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }


    // Returns whether the whole content was copied.
    public boolean copy(Context context, Uri srcUri, File dstFile) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(srcUri)) {
            // A null stream from the resolver is reported as a failed copy.
            if (inputStream == null) return false;
            OutputStream outputStream = new FileOutputStream(dstFile);
            // `copystream` closes `outputStream` through its buffered wrapper, and `inputStream`
            // as well, before the explicit closes below run.
            copystream(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns the byte count copied. Both streams passed in are closed on every exit, including
     * when the loop throws.
     */
    public int copystream(InputStream input, OutputStream output)
            throws Exception, IOException {
        byte[] buffer = new byte[BUFFER_SIZE];

        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        BufferedOutputStream out = new BufferedOutputStream(output, BUFFER_SIZE);
        int count = 0, n = 0;
        try {
            // Only the `n` bytes actually read are written, so a short last chunk is handled. For
            // example, 5000 bytes arrive as 2048, 2048 and 904, and `count` ends at 5000.
            while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } finally {
            // `out` is closed before `in`. Close errors are only logged, so an exception from the
            // loop still reaches the caller.
            try {
                out.close();
            } catch (IOException e) {
                Log.e(e.getMessage(), String.valueOf(e));
            }
            try {
                in.close();
            } catch (IOException e) {
                Log.e(e.getMessage(), String.valueOf(e));
            }
        }
        return count;
    }

}
