/*
 * Downloads one URL into a local file path on a background thread. During the download it holds a
 * partial wake lock and shows percentage progress on an optional bar. `onPreExecute` acquires the
 * lock and shows the bar, `doInBackground` streams the body in 4096-byte chunks, and
 * `onPostExecute` or `onCancelled` releases the lock and clears the download flag in `App`. A null
 * result means success; any other string describes the error. The `type` string then chooses which
 * part of `MainActivity` is told.
 */
package com.app.storyfont.model;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.app.storyfont.App;
import com.app.storyfont.R;
import com.app.storyfont.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The type parameters are the URL strings in, an `Integer` percent for progress, and a `String`
 * error result that is null on success.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private PowerManager.WakeLock mWakeLock;
    ProgressBar progressBar;
    String file,type;
    int pos;
    /**
     * `context` must be a `MainActivity` for the result casts. `progressBar` may be null. `pos` is
     * used only for "image_back".
     */
    public DownloadTask(Context context, ProgressBar progressBar,String file,String type,int pos) {
        this.context = context;
        this.progressBar=progressBar;
        this.file=file;
        this.type=type;
        this.pos=pos;

    }

    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            // The download flag is cleared in onPostExecute, or in onCancelled for a cancelled task.
            App.Companion.setDownload(true);
            // Only the first URL argument is used.
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // Any code other than 200 becomes an error string such as "Server returned HTTP 404
            // Not Found".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }
            // This is -1 when the server gives no length. In that case no progress is published,
            // and the bar keeps whatever mode it had.
            int fileLength = connection.getContentLength();
            input = connection.getInputStream();
            output = new FileOutputStream(file);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                if (isCancelled()) {
                    // A cancelled task's result never reaches `onPostExecute`; `AsyncTask` calls
                    // `onCancelled` instead.
                    input.close();
                    // Returning on cancel leaves a partial file behind.
                    return null;
                }
                total += count;
                if (fileLength > 0)
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any exception, including a malformed URL or a file that cannot be opened, becomes
            // its `toString` as the error result.
            return e.toString();
        } finally {
            // Close failures are ignored, so the result already chosen is kept.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Acquiring the wake lock needs the WAKE_LOCK permission.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                getClass().getName());
        // The partial wake lock keeps the CPU running during the download and is released in
        // onPostExecute, or in onCancelled.
        mWakeLock.acquire();
        if(progressBar!=null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if(progressBar!=null)
        {
            // The first update switches the bar to determinate mode with a range of 0 to 100.
            progressBar.setIndeterminate(false);
            progressBar.setMax(100);
            progressBar.setProgress(progress[0]);
        }
    }

    @Override
    protected void onCancelled() {
        mWakeLock.release();
        App.Companion.setDownload(false);
    }

    @Override
    protected void onPostExecute(String result) {
        mWakeLock.release();
        if(progressBar!=null)
        {
            progressBar.setVisibility(View.GONE);
        }
        // Both branches call `DownloadFinish` for "font", `UpdateNoti` for "font_down" and
        // `AddFavorit(false,pos)` for "image_back". The error path adds a toast for every type
        // except "font".
        if (result != null) {
            Log.e("Log", "error");
            App.Companion.setDownload(false);
            if(type.equals("font"))
            {
                ((MainActivity)context).fontDate.DownloadFinish();
            }
            else
            {
                if(type.equals("font_down"))
                {
                    ((MainActivity)context).dialogFont.UpdateNoti();
                    App.Companion.ShowToastError(context.getString(R.string.no_down));
                }
                else
                {
                    if(type.equals("image_back"))
                    {
                        ((MainActivity)context).dialogOnline.AddFavorit(false,pos);
                        App.Companion.ShowToastError(context.getString(R.string.no_down));
                    }
                    else
                    {
                        // On error, "sticker" only shows a toast; the partial file is not passed
                        // on.
                        if(type.equals("sticker"))
                        {
                            App.Companion.ShowToastError(context.getString(R.string.no_down));
                        }
                    }
                }
            }
        }
        else
        {
            // Any other type only clears the flag.
            App.Companion.setDownload(false);
            Log.e("Log", "ok");
            if(type.equals("font"))
            {
                ((MainActivity)context).fontDate.DownloadFinish();
            }
            else
            {
                if(type.equals("sticker"))
                {
                    ((MainActivity)context).CopyStickerOnline(new File(file));
                }
                else
                {
                    if(type.equals("font_down"))
                    {
                        ((MainActivity)context).dialogFont.UpdateNoti();
                    }
                    else
                    {
                        if(type.equals("image_back"))
                        {
                            ((MainActivity)context).dialogOnline.AddFavorit(false,pos);
                        }
                    }
                }
            }
        }
    }
}
