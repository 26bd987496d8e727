/*
 * Shows a list of RecaicleInfo entries in custom_font rows. Id 0 and id 1 are action rows, and any
 * other id is a font row. The action rows open the font download dialog, or import a font when
 * Prefs reports a subscription. Font rows show the name as text, or load it as an image when it
 * holds "http", and a tap applies the typeface. Pin and remove update Prefs and then call
 * fontDate.SetRecycle() on the host, so the host Activity must be a MainActivity because every
 * click casts to it.
 */
package com.app.storyfont.model;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.storyfont.App;
import com.app.storyfont.R;
import com.app.storyfont.activity.MainActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

public class RecaicleAdapter extends RecyclerView.Adapter<RecaicleAdapter.ViewHolder> {


    private List<RecaicleInfo> mItems;
    private Activity act;
    private ViewHolder viewHolder;
    private View view;
    public int co = 0;

    public RecaicleAdapter(Activity act, List<RecaicleInfo> items) {
        this.mItems = items;
        this.act = act;
    }

    @Override
    public RecaicleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.custom_font, parent, false);
        return new RecaicleAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecaicleAdapter.ViewHolder holder, int position) {
        final RecaicleInfo recaicleInfo = mItems.get(position);
        viewHolder = holder;
        // INVISIBLE rather than GONE keeps the title's space in the layout, so a row without a
        // title keeps the same height.
        if (!recaicleInfo.getTitle().equals("")) {
            holder.txt_title.setText(recaicleInfo.getTitle());
            holder.txt_title.setVisibility(View.VISIBLE);
        } else {
            holder.txt_title.setVisibility(View.INVISIBLE);
        }
        // Each branch sets the visibility of both li_down and li_font because a recycled holder
        // may still show the other layout from an earlier bind.
        if (recaicleInfo.getId() == 0) {
            holder.li_down.setVisibility(View.VISIBLE);
            holder.li_font.setVisibility(View.GONE);
            holder.img_down.setImageResource(R.drawable.download);
            holder.txt_down.setText(act.getString(R.string.download_font));
            holder.li_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) act).dialogFont.FontDialog(act);

                }
            });
        } else if (recaicleInfo.getId() == 1){
            holder.li_down.setVisibility(View.VISIBLE);
            holder.li_font.setVisibility(View.GONE);
            holder.img_down.setImageResource(R.drawable.hdd_stack);
            holder.txt_down.setText(act.getString(R.string.import_font));
            holder.li_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Import runs only when Prefs reports a subscription. Otherwise the
                    // subscription dialog opens with "import" as its argument.
                    if (holder.prefs.GetSubscription()){
                        ((MainActivity) act).ImportFont();
                    }else {
                        ((MainActivity) act).DialogSubscription("import");
                    }
                }
            });
        }else {
            // A name that contains "http" anywhere is loaded by Glide as a preview image, while a
            // name such as "Abc" is drawn as plain text.
            if (recaicleInfo.getName().contains("http")) {
                holder.txt_font.setVisibility(View.GONE);
                holder.img_font.setVisibility(View.VISIBLE);
                Glide.with(act).load(recaicleInfo.getName())
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(holder.img_font);
            } else {
                holder.txt_font.setText(recaicleInfo.getName());
                holder.txt_font.setVisibility(View.VISIBLE);
                holder.img_font.setVisibility(View.GONE);
            }
            holder.li_down.setVisibility(View.GONE);
            holder.li_font.setVisibility(View.VISIBLE);
            // The click passes the font's file name and its look flag to the activity, which
            // applies the typeface.
            holder.li_font.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) act).SetTypeface(recaicleInfo.getFont(),recaicleInfo.getLook());
                }
            });
            // The lock icon shows only for a look value of 1 without a subscription. For example,
            // look 1 with a subscription, or look 0, leaves it INVISIBLE.
            if (recaicleInfo.getLook() == 1){
                if (!holder.prefs.GetSubscription()) {
                    holder.img_look.setVisibility(View.VISIBLE);
                }else {
                    holder.img_look.setVisibility(View.INVISIBLE);
                }
            }else {
                holder.img_look.setVisibility(View.INVISIBLE);
            }
            if (recaicleInfo.getNewFont() == 1){
                holder.txt_new.setVisibility(View.VISIBLE);
            }else {
                holder.txt_new.setVisibility(View.INVISIBLE);
            }
            // The pin flag is stored under the font file name and is flipped on each tap. The list
            // is then rebuilt so the new pin state is read.
            holder.img_pin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name = recaicleInfo.getFont();
                    if (holder.prefs.GetPin(name)) {
                        holder.prefs.SetPin(name,false);
                    }else {
                        holder.prefs.SetPin(name,true);
                    }
                    ((MainActivity) act).fontDate.SetRecycle();
                }
            });
            holder.img_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name = recaicleInfo.getFont();
                    File remove = FontFile(name);
                    // The Prefs changes run only when delete() returns true. If the file is
                    // missing or cannot be deleted, the entry is neither hidden nor unpinned.
                    if(remove.delete())
                    {
                        // The hidden flag is keyed by the entry id, while the pin is keyed by the
                        // file name, so both keys are cleared for one font.
                        holder.prefs.SetHiden(recaicleInfo.getId(),true);
                        holder.prefs.SetPin(name,false);
                        ((MainActivity) act).fontDate.SetRecycle();
                    }
                }
            });
            // The img_end marker uses GONE, so when the flag is not 1 it takes no space.
            if (recaicleInfo.getEnd() == 1) {
                holder.img_end.setVisibility(View.VISIBLE);
            }else {
                holder.img_end.setVisibility(View.GONE);
            }

        }
    }
    /**
     * The path is a plain string join of the font directory and the name, so the directory string
     * needs its own trailing separator for the file to land inside it.
     */
    public File FontFile(String name){
        return new File(App.Companion.getPathFont() + name);
    }

    @Override
    public int getItemCount() {
            return mItems.size();
    }

    /**
     * An inner class, so it can reach the adapter's act. Each holder builds its own Prefs and
     * calls Main(act) before any bind reads it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_font, txt_title, txt_new , txt_down;
        public ImageView img_font , img_look, img_down  , img_remove, img_pin , img_end;
        public LinearLayout li_down , li_font;
        public Prefs prefs;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            txt_font = view.findViewById(R.id.txt_font);
            txt_title = view.findViewById(R.id.txt_title);
            txt_down = view.findViewById(R.id.txt_down);
            li_down = view.findViewById(R.id.li_down);
            li_font = view.findViewById(R.id.li_font);
            img_down = view.findViewById(R.id.img_down);
            img_pin = view.findViewById(R.id.img_pin);
            img_look = view.findViewById(R.id.img_look);
            img_remove = view.findViewById(R.id.img_remove);
            img_font = view.findViewById(R.id.img_font);
            txt_new = view.findViewById(R.id.txt_new);
            img_end = view.findViewById(R.id.img_end);
            prefs = new Prefs();
            prefs.Main(act);
        }
    }
}
