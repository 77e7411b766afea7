/*
 * Holds one inflated item view and caches its findViewById results by id, so repeated lookups of
 * the same id search the view tree once.
 */
package com.ixbelio.uikit.customizemarqueeview;

import android.util.SparseArray;
import android.view.View;

/**
 * The views of one marquee item, looked up by id.
 */
public class GiftAdapter {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public GiftAdapter(View itemView) {
        this.itemView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // This cast is unchecked: a T that doesn't match the view's class fails at the caller's
        // assignment.
        return (T) view;
    }
}
