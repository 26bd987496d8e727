/*
 * Binds the outer vertical list, where each row shows a title and holds a horizontal RecyclerView
 * driven by a new RecaicleAdapterImage. A row with id 0 is built from favorites read from Prefs
 * under its title; any other row copies the children in its array_image. Every child is given the
 * outer row position as pos, which the inner adapter passes on to MainActivity.
 */
package com.app.storyfont.model;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.storyfont.R;

import java.util.ArrayList;
import java.util.List;

public class RecaicleAdapterOnline extends RecyclerView.Adapter<RecaicleAdapterOnline.ViewHolder> {

    /**
     * Replaced on every bind, so these hold whatever the last bound row built; each row's
     * RecyclerView keeps its own adapter.
     */
    List<RecaicleOnline> array_sticker;
    RecaicleAdapterImage adapter;
    private List<RecaicleOnline> mItems;
    private Activity act;
    private View view;
    private ViewHolder viewHolder;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_title;
        public RecyclerView re_sticker;
        public ImageView img_navar;
        public Prefs prefs;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            this.txt_title = view.findViewById(R.id.txt_title);
            this.re_sticker = view.findViewById(R.id.re_sticker);
            this.img_navar = view.findViewById(R.id.img_navar);
        }
    }

    public RecaicleAdapterOnline(Activity act, List<RecaicleOnline> items) {
        mItems = items;
        this.act = act;
    }

    @NonNull
    @Override
    public RecaicleAdapterOnline.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.custom_online, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecaicleAdapterOnline.ViewHolder holder, int position) {
        final RecaicleOnline recaicleOnline = mItems.get(position);
        viewHolder = holder;
        holder.img_navar.setVisibility(View.VISIBLE);

        array_sticker = new ArrayList<>();
        // Prefs is set up on bind here, not in the holder constructor.
        holder.prefs = new Prefs();
        holder.prefs.Main(act);
        // id 0 marks the favorites row: its label comes from url, and its items come from three
        // comma-joined Prefs strings keyed by title and read as parallel lists.
        if (recaicleOnline.getId() == 0) {

            holder.txt_title.setText(recaicleOnline.getUrl());
            // An empty id string means no favorites; splitting it would yield one empty id, which
            // Integer.parseInt rejects. For example, ids "3,7", urls "u1,u2" and names
            // "a.png,b.gif" give the items (3, u1, a.png) and (7, u2, b.gif).
            if (!holder.prefs.GetFavoriteId(recaicleOnline.getTitle()).equals("")) {
                String[] arr_id = holder.prefs.GetFavoriteId(recaicleOnline.getTitle()).split(",");
                String[] arr_url = holder.prefs.GetFavoriteUrl(recaicleOnline.getTitle()).split(",");
                String[] arr_name = holder.prefs.GetFavoriteName(recaicleOnline.getTitle()).split(",");

                for (int l = 0; l < arr_id.length; l++) {
                    RecaicleOnline info = new RecaicleOnline();
                    info.setPos(position);
                    info.setId(Integer.parseInt(arr_id[l]));
                    info.setUrl(arr_url[l]);
                    // The single stored url fills both url and url_orginal, since the heart
                    // handler in RecaicleAdapterImage saves only one base per favorite.
                    info.setUrl_orginal(arr_url[l]);
                    info.setName_pic(arr_name[l]);
                    info.setEnd(true);
                    info.setTitle(recaicleOnline.getTitle());
                    array_sticker.add(info);
                }
            }
        } else {
            holder.txt_title.setText(recaicleOnline.getTitle());

            // A row flagged end has its img_navar hidden.
            if (recaicleOnline.isEnd()) {
                holder.img_navar.setVisibility(View.GONE);
            }

            for (int l = 0; l < recaicleOnline.getArray_image().size(); l++) {

                // Children are copied into new objects, so setting pos does not change the source
                // list; end is not copied.
                RecaicleOnline info = new RecaicleOnline();
                info.setPos(position);
                info.setId(recaicleOnline.getArray_image().get(l).getId());
                info.setUrl(recaicleOnline.getArray_image().get(l).getUrl());
                info.setName_pic(recaicleOnline.getArray_image().get(l).getName_pic());
                info.setUrl_orginal(recaicleOnline.getArray_image().get(l).getUrl_orginal());
                info.setTitle(recaicleOnline.getArray_image().get(l).getTitle());
                array_sticker.add(info);
            }
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(act, LinearLayoutManager.HORIZONTAL, false);
        holder.re_sticker.setLayoutManager(layoutManager);

        adapter = new RecaicleAdapterImage(act, array_sticker);
        holder.re_sticker.setAdapter(adapter);
        // Scrolls one pixel vertically and straight back, for a net movement of zero.
        holder.re_sticker.smoothScrollBy(0, 1);
        holder.re_sticker.smoothScrollBy(0, -1);

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
