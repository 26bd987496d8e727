/*
 * Shows downloadable fonts in custom_font_down rows. Each row has a Glide preview and a download
 * button that depends on whether the font file exists in the font directory. Binding a row whose
 * file exists saves its metadata through SaveFont and clears the hidden flag that
 * RecaicleAdapter's remove button sets. Tapping the button for a missing file creates the
 * directory if needed and starts a DownloadTask that reports into the row's progressBar.
 */
package com.app.storyfont.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.storyfont.App;
import com.app.storyfont.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.List;

public class RecaicleAdapterFont extends RecyclerView.Adapter<RecaicleAdapterFont.ViewHolder> {


    private List<RecaicleInfo> mItems;
    private Activity act;
    private ViewHolder viewHolder;
    private View view;

    public RecaicleAdapterFont(Activity act, List<RecaicleInfo> items) {
        this.mItems = items;
        this.act = act;
    }

    @Override
    public RecaicleAdapterFont.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.custom_font_down, parent, false);
        return new RecaicleAdapterFont.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecaicleAdapterFont.ViewHolder holder, int position) {
        final RecaicleInfo recaicleInfo = mItems.get(position);
        viewHolder = holder;
        // progressBar is the download bar handed to DownloadTask, and progress is the separate
        // spinner for loading the image.
        Drawable drawable = act.getResources().getDrawable(R.drawable.shape_progress_bar);
        holder.progressBar.setProgressDrawable(drawable);
        holder.progress.setVisibility(View.VISIBLE);

        Glide.with(act).load(recaicleInfo.getImage())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e,
                                                Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        // Returning false on failure leaves the error to Glide. The spinner stays
                        // visible, because only onResourceReady hides it.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // The spinner, shown again on each bind, hides only after the image is
                        // ready; returning false still lets Glide place the image into img_font.
                        holder.progress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.img_font);

        // The file is checked here at bind time and checked again on click. A tap after a download
        // has finished starts nothing.
        File file = FontFile(recaicleInfo.getFont());
        holder.txt_down.setVisibility(View.VISIBLE);
        // File existence is the only download signal. An existing file gives a green card with
        // white "downloaded" text, and a missing one gives a white card with purple download text.
        if (file.exists()){
            SaveFont(recaicleInfo);
            holder.prefs.SetHiden(recaicleInfo.getId(),false);
            holder.txt_down.setText(act.getString(R.string.downloaded));
            holder.card_down.setCardBackgroundColor(act.getResources().getColor(R.color.green_1));
            holder.txt_down.setTextColor(act.getResources().getColor(R.color.white));
        }else {
            holder.txt_down.setText(act.getString(R.string.download_font));
            holder.card_down.setCardBackgroundColor(act.getResources().getColor(R.color.white));
            holder.txt_down.setTextColor(act.getResources().getColor(R.color.purple_500));
        }

        holder.txt_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!file.exists()) {
                    File folder = new File(App.Companion.getPathFont());
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    // The URL is the base font URL, then type_name, then "/" and the file name.
                    // For example, type "latin" and font "a.ttf" give base + "latin/a.ttf". The
                    // result is written to this row's file path.
                    new DownloadTask(act, holder.progressBar, file.getAbsolutePath(), "font_down", 0).execute(
                            App.Companion.getUrl_font() + recaicleInfo.getType_name() + "/" + recaicleInfo.getFont()
                    );
                    // Hiding the button blocks a second tap during the download. The next bind
                    // makes it visible again.
                    holder.txt_down.setVisibility(View.GONE);
                }
            }
        });
    }
    // Stores the font's metadata as a comma-separated record keyed by its file name
    public void SaveFont(RecaicleInfo recaicleInfo){
        // Fields are joined in the order id, title, name, look, newFont, font. For example, 7,
        // "Latin", "Abc", 0, 1, "abc.ttf" gives "7,Latin,Abc,0,1,abc.ttf". A comma inside a title
        // or name adds extra fields to the record.
        String data = recaicleInfo.getId() + "," + recaicleInfo.getTitle();
        data += "," + recaicleInfo.getName();
        data += "," + recaicleInfo.getLook();
        data += "," + recaicleInfo.getNewFont();
        data += "," + recaicleInfo.getFont();
        // This uses the adapter's viewHolder field, which onBindViewHolder sets before it calls
        // SaveFont. The record is keyed by the font's file name.
        viewHolder.prefs.SetFontData(recaicleInfo.getFont(),data);
        // Adds the font's title to the stored language list, once per title.
        viewHolder.prefs.SetLanguage(recaicleInfo.getTitle());
    }
    /**
     * Like the other adapter, the directory and name are joined with no separator, so the
     * directory string must end with one.
     */
    public File FontFile(String name){
        return new File(App.Companion.getPathFont() + name);
    }

    @Override
    public int getItemCount() {
            return mItems.size();
    }

    /**
     * Each holder creates its own Prefs bound to the adapter's activity and caches the row views
     * that onBindViewHolder fills.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_down;
        public CardView card_down;
        public ImageView img_font;
        public ProgressBar progressBar,progress;
        public Prefs prefs;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            img_font = view.findViewById(R.id.img_font);
            txt_down = view.findViewById(R.id.txt_down);
            card_down = view.findViewById(R.id.card_down);
            progressBar = view.findViewById(R.id.progressBar);
            progress = view.findViewById(R.id.progress);
            prefs = new Prefs();
            prefs.Main(act);
        }
    }
}
