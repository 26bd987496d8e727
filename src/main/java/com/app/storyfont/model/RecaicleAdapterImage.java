/*
 * Binds one horizontal row of media items, each a RecaicleOnline, and handles them in two ways
 * depending on whether the title is "back". Back items are shown from a local file when one
 * exists: a muted, looping VideoView for .mp4 and Glide for anything else. When there is no local
 * file they are streamed, and an upload button asks MainActivity to download them. Other items
 * load through Glide from url plus name_pic and are downloaded with a sticker tap. Heart taps
 * toggle the favorite in a per-holder Prefs and report to MainActivity.dialogOnline, so the
 * activity must be a MainActivity.
 */
package com.app.storyfont.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.app.storyfont.App;
import com.app.storyfont.R;
import com.app.storyfont.activity.MainActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.List;

public class RecaicleAdapterImage extends RecyclerView.Adapter<RecaicleAdapterImage.ViewHolder> {

    private List<RecaicleOnline> mItems;
    private Activity act;
    private View view;
    private ViewHolder viewHolder;

    /**
     * View type shared by every back item; all other items use their own position as view type,
     * see getItemViewType.
     */
    private int VIEW_BACK = 2000;

    /**
     * One holder class serves both layouts, so custom_image_back and custom_image are looked up
     * with the same view ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * progress is hidden once the media is ready to show; progressBar is handed to
         * MainActivity.PermisDownload to show download progress.
         */
        public ProgressBar progress, progressBar;
        public ImageView img_close, img_sticker, img_heart, img_upload;
        public RelativeLayout re_view;
        public CardView card_video;
        public VideoView video;
        public Prefs prefs;

        public ViewHolder(View itemView) {
            super(itemView);
            // Goes through the adapter-level view field, which every new holder overwrites, so it
            // is only read inside this constructor.
            view = itemView;

            this.card_video = view.findViewById(R.id.card_video);
            this.progressBar = view.findViewById(R.id.progressBar);
            this.progress = view.findViewById(R.id.progress);
            this.img_heart = view.findViewById(R.id.img_heart);
            this.img_sticker = view.findViewById(R.id.img_sticker);
            this.re_view = view.findViewById(R.id.re_view);
            this.img_close = view.findViewById(R.id.img_close);
            this.img_upload = view.findViewById(R.id.img_upload);
            this.video = view.findViewById(R.id.video);
            // Each holder gets its own Prefs, set up with the adapter's activity; the adapter
            // constructor sets act before RecyclerView can create any holder.
            prefs = new Prefs();
            prefs.Main(act);

        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it appear only after
     * the adapter is notified.
     */
    public RecaicleAdapterImage(Activity act, List<RecaicleOnline> items) {
        mItems = items;
        this.act = act;
    }

    @NonNull
    @Override
    public RecaicleAdapterImage.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // viewType comes from getItemViewType: VIEW_BACK selects the back layout, and any position
        // value selects custom_image.
        if (viewType == VIEW_BACK) {
            View view = inflater.inflate(R.layout.custom_image_back, parent, false);
            return new ViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.custom_image, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecaicleAdapterImage.ViewHolder holder, int position) {
        final RecaicleOnline recaicleOnline = mItems.get(position);
        viewHolder = holder;


        //=====================favorite========================
        if (holder.prefs.GetFavorite(recaicleOnline.getId(), recaicleOnline.getTitle())) {
            // Filled heart for a stored favorite; otherwise the outline icon differs between back
            // items and all other items.
            holder.img_heart.setImageResource(R.drawable.heart_fill);
        } else {
            if (recaicleOnline.getTitle().equals("back")) {
                holder.img_heart.setImageResource(R.drawable.heart_back);
            } else {
                holder.img_heart.setImageResource(R.drawable.heart);
            }
        }
        // The download bar is hidden and its drawable reapplied on every bind, so a recycled
        // holder does not keep a bar shown for an earlier item.
        holder.progressBar.setVisibility(View.GONE);
        Drawable drawable = act.getResources().getDrawable(R.drawable.shape_progress_bar);
        holder.progressBar.setProgressDrawable(drawable);

        // The upload and video-share listeners are attached only for back items.
        if (recaicleOnline.getTitle().equals("back")) {

            holder.img_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the upload button at once, then asks MainActivity to fetch url_orginal
                    // plus name_pic into the path from ImageFile, passing the outer row index from
                    // pos.
                    holder.img_upload.setVisibility(View.GONE);
                    File file = ImageFile(recaicleOnline.getName_pic());
                    ((MainActivity) act).PermisDownload("image_back", file.getAbsolutePath(), recaicleOnline.getUrl_orginal() + recaicleOnline.getName_pic(), holder.progressBar, recaicleOnline.getPos());

                }
            });
            holder.video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares only while no download is running and only when the local copy
                    // exists; the authority is the package name plus ".provider", which must match
                    // the FileProvider declared for the app.
                    if (!App.Companion.getDownload()) {
                        final File file = ImageFile(recaicleOnline.getName_pic());
                        if (file.exists()) {
                            Uri contentUri = FileProvider.getUriForFile(act, act.getApplicationContext().getPackageName() + ".provider", file);
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            // The video view is visible only for names containing .mp4, so the
                            // type can be fixed to video/mp4.
                            shareIntent.setType("video/mp4");
                            act.startActivity(Intent.createChooser(shareIntent, act.getString(R.string.send_share)));
                        }

                    }
                }
            });
        }
        // For back items a tap shares the local copy; for other items it starts a "sticker"
        // download from url plus name_pic. Both are skipped while App.Companion.getDownload() is
        // true.
        holder.img_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!App.Companion.getDownload()) {
                    if (recaicleOnline.getTitle().equals("back")) {

                        final File file = ImageFile(recaicleOnline.getName_pic());
                        if (file.exists()) {
                            Uri contentUri = FileProvider.getUriForFile(act, act.getApplicationContext().getPackageName() + ".provider", file);
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            // The MIME type is picked by substring in this order: "x.gif" gives
                            // image/gif, "x.png" gives image/png, ".jpg" or ".jpeg" gives
                            // image/jpg; a name matching none of these leaves the type unset.
                            if (recaicleOnline.getName_pic().contains(".gif")) {
                                shareIntent.setType("image/gif");
                            } else if (recaicleOnline.getName_pic().contains(".png")) {
                                shareIntent.setType("image/png");
                            } else if (recaicleOnline.getName_pic().contains(".jpg") || recaicleOnline.getName_pic().contains(".jpeg")) {
                                shareIntent.setType("image/jpg");
                            }
                            act.startActivity(Intent.createChooser(shareIntent, act.getString(R.string.send_share)));
                        }
                    } else {
                        File file = ImageFile(recaicleOnline.getName_pic());
                        ((MainActivity) act).PermisDownload("sticker", file.getAbsolutePath(), recaicleOnline.getUrl() + recaicleOnline.getName_pic(), holder.progressBar, recaicleOnline.getPos());
                    }

                }

            }
        });
        // The current Prefs state decides whether to clear or store the favorite; the icon is
        // changed to match before MainActivity's dialog is told.
        holder.img_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.prefs.GetFavorite(recaicleOnline.getId(), recaicleOnline.getTitle())) {

                    holder.prefs.SetFavorite(recaicleOnline.getId(), recaicleOnline.getTitle(), false);
                    holder.prefs.LowFavorite("" + recaicleOnline.getId(), recaicleOnline.getTitle());
                    if (recaicleOnline.getTitle().equals("back")) {
                        holder.img_heart.setImageResource(R.drawable.heart_back);
                    } else {
                        holder.img_heart.setImageResource(R.drawable.heart);
                    }
                } else {
                    holder.img_heart.setImageResource(R.drawable.heart_fill);
                    holder.prefs.SetFavorite(recaicleOnline.getId(), recaicleOnline.getTitle(), true);
                    if (recaicleOnline.getTitle().equals("back")) {
                        // Back .mp4 and .gif items are stored with url_orginal, the same base they
                        // are streamed or loaded from below; for example, a back "a.png" is stored
                        // with url and name "a.png".
                        if (recaicleOnline.getName_pic().contains(".mp4") || recaicleOnline.getName_pic().contains(".gif")) {
                            holder.prefs.AddFavorite("" + recaicleOnline.getId(), recaicleOnline.getUrl_orginal(), recaicleOnline.getName_pic(), recaicleOnline.getTitle());
                        } else {
                            holder.prefs.AddFavorite("" + recaicleOnline.getId(), recaicleOnline.getUrl(), recaicleOnline.getName_pic(), recaicleOnline.getTitle());
                        }
                    } else {
                        holder.prefs.AddFavorite("" + recaicleOnline.getId(), recaicleOnline.getUrl(), recaicleOnline.getName_pic(), recaicleOnline.getTitle());
                    }
                }
                // AddFavorit gets false for back items and true for others, together with the
                // outer row index held in pos.
                if (recaicleOnline.getTitle().equals("back")) {
                    ((MainActivity) act).dialogOnline.AddFavorit(false, recaicleOnline.getPos());
                } else {
                    ((MainActivity) act).dialogOnline.AddFavorit(true, recaicleOnline.getPos());
                }
            }
        });

        // For back items a local copy found through ImageFile takes priority over the network, so
        // once downloaded the item is shown from disk and the upload button stays hidden.
        if (recaicleOnline.getTitle().equals("back")) {
            File file = ImageFile(recaicleOnline.getName_pic());
            if (file.exists()) {
                holder.img_upload.setVisibility(View.GONE);

                // This extension test reads the local file name, which ImageFile builds by
                // appending name_pic.
                if (file.getName().contains(".mp4")) {
                    holder.card_video.setCardBackgroundColor(act.getResources().getColor(R.color.black));
                    holder.video.setVisibility(View.VISIBLE);
                    holder.img_sticker.setVisibility(View.GONE);
                    try {
                        holder.video.setVideoPath(file.getAbsolutePath());
                        holder.video.requestFocus();
                        // Playback starts only once the player is prepared: it loops, setVolume(0,
                        // 0) mutes it, and the spinner is hidden at that point.
                        holder.video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mediaPlayer.setLooping(true);
                                mediaPlayer.setVolume(0, 0);
                                holder.video.start();
                                holder.progress.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        // Setup failures are only logged; the rest of the bind continues.
                        Log.e("Log", e.toString());
                    }
                } else {
                    holder.video.setVisibility(View.GONE);
                    holder.img_sticker.setVisibility(View.VISIBLE);
                    // Local non-video files go through Glide with centerCrop; the listener hides
                    // the spinner on success and returns false, so Glide still puts the drawable
                    // into img_sticker itself.
                    Glide.with(act)
                            .load(file)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false leaves failure handling to Glide; the
                                    // spinner is not changed.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    holder.progress.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(holder.img_sticker);
                }
            } else {
                // No local copy, so the upload button is shown and the media is fetched from the
                // network.
                holder.img_upload.setVisibility(View.VISIBLE);

                if (recaicleOnline.getName_pic().contains(".mp4")) {
                    holder.card_video.setCardBackgroundColor(act.getResources().getColor(R.color.black));
                    holder.video.setVisibility(View.VISIBLE);
                    holder.img_sticker.setVisibility(View.GONE);
                    try {

                        // Streaming needs both url_orginal and name_pic; if either is empty, the
                        // VideoView gets no source.
                        if (recaicleOnline.getUrl_orginal().equals("") || recaicleOnline.getName_pic().equals("")) {
                        } else {
                            Uri videoUrl = Uri.parse(recaicleOnline.getUrl_orginal() + recaicleOnline.getName_pic());
                            holder.video.setVideoURI(videoUrl);
                            holder.video.requestFocus();
                            holder.video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    mediaPlayer.setLooping(true);
                                    mediaPlayer.setVolume(0, 0);
                                    holder.video.start();
                                    holder.progress.setVisibility(View.GONE);
                                }
                            });
                        }


                    } catch (Exception e) {
                        Log.e("Log", e.toString());
                    }
                } else {
                    holder.video.setVisibility(View.GONE);
                    holder.img_sticker.setVisibility(View.VISIBLE);

                    // Remote .gif names load from url_orginal, as videos do, and other images load
                    // from url, so a back "x.gif" and "x.png" use different bases.
                    if (recaicleOnline.getName_pic().contains(".gif")) {
                        Glide.with(act).load(recaicleOnline.getUrl_orginal() + recaicleOnline.getName_pic())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        holder.progress.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(holder.img_sticker);
                    } else {
                        Glide.with(act)
                                .load(recaicleOnline.getUrl() + recaicleOnline.getName_pic())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        holder.progress.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(holder.img_sticker);
                    }
                }


            }

        } else {

            // Non-back items load from url plus name_pic without centerCrop; the spinner is hidden
            // when the drawable is ready.
            Glide.with(act)
                    .load(recaicleOnline.getUrl() + recaicleOnline.getName_pic())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.img_sticker);
        }


    }

    /**
     * Creates the .mystortfont folder under external storage if it is missing, then returns
     * App.Companion.getPathSdcard() followed directly by name_pic with no separator added. The
     * file itself is neither created nor checked. The same path serves as download target and as
     * the test for whether an item is already local.
     */
    public File ImageFile(String name_pic) {
        File root = new File(Environment.getExternalStorageDirectory().getPath(), ".mystortfont");
        if (!root.exists()) {
            root.mkdirs();
        }
        return new File(App.Companion.getPathSdcard() + name_pic);
    }

    @Override
    public int getItemViewType(int position) {
        // Back items share VIEW_BACK, so their holders can be swapped among themselves; every
        // other item returns its position, giving each non-back position its own type in
        // RecyclerView's recycled pool.
        if (mItems.get(position).getTitle().equals("back")) {
            return VIEW_BACK;
        } else {
            return position;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
