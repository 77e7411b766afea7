/*
 * Shows picked media as a grid of thumbnails, with one trailing "add" tile while fewer than
 * maxCount items are present. getItemCount adds that extra slot, and getItemViewType marks the
 * slot whose index equals the list size as the add tile. onBindViewHolder picks the file path to
 * load for each item, sets the duration label and icon, and sends add, delete and item taps to the
 * registered OnItemClickListener. The list is held by reference through setMedias, so the owner
 * changes it directly and then calls the adapter's notify methods.
 */
package com.garlelix.userinfo.business.child.editmydata;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralefen.StringDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.gartatia.tool.ImageLoader;
import com.garlelix.userinfo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * View type 1 is the add tile and type 2 is a media item; both use the same item layout.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    /**
     * Starts empty, so before setMedias the grid shows only the add tile (count 1).
     */
    private List<LocalMedia> medias = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Once the list reaches this size the add tile is dropped.
     */
    private int maxCount = 9;
    /**
     * The add and delete bindings call this directly; the item-tap binding is attached only when
     * it is non-null.
     */
    protected OnItemClickListener listener;

    public interface OnItemClickListener {
        void onAddClick();

        void onDeleteClick(int position, View v);

        void onItemClick(int position, View v);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public PhotoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * here once a notify method is called.
     */
    public void setMedias(List<LocalMedia> medias) {
        this.medias = medias;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * The add tile sits one past the last media item: with 3 items it is position 3. When the list
     * is full, getItemCount never reaches that index, so no position is an add tile.
     */
    private boolean isAddItem(int position) {
        int size = medias.size() == 0 ? 0 : medias.size();
        return position == size;
    }

    @Override
    public int getItemCount() {
        // Example with maxCount 9: 3 items give 4 slots (3 + add); 9 items give 9 slots and no add
        // tile.
        return medias.size() < maxCount ? medias.size() + 1 : medias.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddItem(position)) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            holder.image.setImageResource(R.mipmap.userinfo_add_img);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddClick();
                }
            });
            // INVISIBLE rather than GONE keeps the tile the same size as media tiles; a recycled
            // media holder may arrive here with the delete area showing.
            holder.deleteLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time instead of the bound one, because earlier
                    // deletions shift items; clicks on a holder being removed are ignored.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onDeleteClick(position, v);
                    }

                }
            });
            LocalMedia localMedia = medias.get(position);
            int mediaType = com.luck.picture.lib.config.PictureMimeType.getMimeType(localMedia.getMimeType());
            String path = "";
            // A cropped, uncompressed item uses the crop path; any other uncompressed item uses
            // the original path; a compressed one uses the compressed path. Example: cut and
            // compressed gives the compressed path.
            if (localMedia.isCut() && !localMedia.isCompressed()) {
                path = localMedia.getCutPath();
            } else if (!localMedia.isCompressed() && (!localMedia.isCut() || !localMedia.isCompressed())) {
                path = localMedia.getPath();
            } else {
                path = localMedia.getCompressPath();
            }
            if (localMedia.isCompressed()) {
                File compressedFile = new File(localMedia.getCompressPath());
                // Logs the compressed file size in KB by integer division, so 2047 bytes shows as
                // 1.
                Log.i(StringDecoder.decode(""), compressedFile.length() / 1024 + StringDecoder.decode(""));
                Log.i(StringDecoder.decode(""), localMedia.getCompressPath());
            }
            Log.i(StringDecoder.decode(""), localMedia.getPath());
            int pictureType = com.luck.picture.lib.config.PictureMimeType.getMimeType(localMedia.getMimeType());
            if (localMedia.isCut()) {
                Log.i(StringDecoder.decode(""), localMedia.getCutPath());
            }
            long duration = localMedia.getDuration();
            // The label is shown only for mime class 2; the audio branch below forces it visible
            // again.
            holder.durationText.setVisibility(pictureType == 2 ? View.VISIBLE : View.GONE);
            if (mediaType == com.luck.picture.lib.config.PictureMimeType.ofAudio()) {
                holder.durationText.setVisibility(View.VISIBLE);
                Drawable drawable = context.getDrawable(R.drawable.select_pic_picture_audio);
                holder.durationText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                Drawable drawable = context.getDrawable(R.drawable.select_pic_video_icon);
                holder.durationText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            holder.durationText.setText(com.luck.picture.lib.tools.DateUtils.formatDurationTime(duration));
            // Audio gets a fixed placeholder image; everything else is loaded from the chosen
            // path, center-cropped, with a colour placeholder and disk caching for both source and
            // transformed images.
            if (mediaType == com.luck.picture.lib.config.PictureMimeType.ofAudio()) {
                holder.image.setImageResource(R.drawable.select_pic_audio_placeholder);
            } else {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                ImageLoader.displayImage(holder.itemView.getContext(), path, holder.image, options);
            }

            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        listener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.userinfo_item_filter_image, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the image, delete area and duration label once per inflated view so binding can
     * reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        LinearLayout deleteLayout;
        TextView durationText;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.fiv);
            deleteLayout = view.findViewById(R.id.ll_del);
            durationText = view.findViewById(R.id.tv_duration);
        }
    }
}
