/*
 * Base class for marquee adapters. A subclass fills each item view in convert, and the marquee
 * calls getCount and getView when it rebuilds its children.
 */
package com.ixbelio.uikit.customizemarqueeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Makes the item views of a marquee from a layout and the app's binding of each item.
 */
public abstract class MarqueeAdapter<T> {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private final Context context;
    private final int layoutId;
    private final List<T> data;
    private OnItemClickListener listener;

    public MarqueeAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    protected abstract void convert(GiftAdapter viewHolder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    View getView(ViewGroup parent, final int position) {
        // The view is inflated against the parent for its layout params but not attached; the
        // caller adds it.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convert(new GiftAdapter(view), data.get(position), position);
        // The listener is read at click time, so a listener set after the views are built still
        // receives clicks.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, v);
            }
        });
        return view;
    }
}
