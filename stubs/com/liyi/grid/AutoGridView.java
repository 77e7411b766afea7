// Stand-in for AutoGridView (not served): a three-column grid of pictures filled by its adapter, with item clicks.
package com.liyi.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.liyi.grid.adapter.SimpleAutoGridAdapter;

public class AutoGridView extends GridLayout {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private OnItemClickListener listener;
    private int maxRows = Integer.MAX_VALUE;

    public AutoGridView(Context context) {
        this(context, null);
    }

    public AutoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** At most this many rows are shown. */
    public void setRow(int rows) {
        this.maxRows = rows;
    }

    public void setAdapter(SimpleAutoGridAdapter<?> adapter) {
        removeAllViews();
        int size = (getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight()) / getColumnCount();
        int count = (int) Math.min(adapter.getCount(), (long) maxRows * getColumnCount());
        for (int i = 0; i < count; i++) {
            ImageView cell = new ImageView(getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            adapter.bind(i, cell);
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, v);
                    }
                }
            });
            LayoutParams lp = new LayoutParams();
            lp.width = size;
            lp.height = size;
            addView(cell, lp);
        }
    }
}
