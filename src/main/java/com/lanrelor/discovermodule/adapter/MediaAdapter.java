package com.lanrelor.discovermodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gartatia.tool.ImageLoader;
import com.lanrelor.discovermodule.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态的媒体格子: 已选的图片/视频, 未选满时末尾是添加格
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaHolder> {

    private static final int TYPE_ADD = 1;
    private static final int TYPE_MEDIA = 2;

    private final Context context;
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;
    private OnItemListener listener;

    public interface OnItemListener {
        void openImagePicker();

        void onItemClick(int position, View v);

        void onItemDelete(int position, View v);
    }

    public MediaAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == list.size() ? TYPE_ADD : TYPE_MEDIA;
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaHolder(LayoutInflater.from(context).inflate(R.layout.discover_item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MediaHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.mipmap.discover_icon_img_place);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.openImagePicker();
                    }
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        ImageLoader.displayImage(context, media.isCompressed() ? media.getCompressPath() : media.getPath(), holder.image);
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemDelete(holder.getAdapterPosition(), v);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View delete;

        MediaHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_media);
            delete = itemView.findViewById(R.id.tv_media_delete);
        }
    }
}
