/*
 * A popup listing trumpet options vertically, built entirely in the constructor. The constructor
 * inflates the layout, wires the adapter and sizes the height from the item count. A tapped row's
 * item is forwarded to the listener given through setOnItemClickListener, which may be set after
 * construction.
 */
package com.wellanix.agora.trumpet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdedex.agora.R;
import com.wellanix.agora.bean.TrumpetBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gartatia.tool.DensityUtil;

import java.util.List;

/**
 * Pop Window:选择小喇叭
 */

public class TrumpetPopupWindow extends PopupWindow {
    private View contentView;
    private TrumpetAdapter adapter;
    private OnItemClickListener itemClickListener;

    public TrumpetPopupWindow(Context context, List<TrumpetBean> data) {
        super(context);
        // With null or empty data the constructor returns before any content view or adapter is
        // set up, so the window has nothing to show.
        if (data == null || data.isEmpty()) {
            dismiss();
            return;
        }
        contentView = LayoutInflater.from(context).inflate(
                R.layout.agora_layout_select_trumpet_pop_window, null);
        setContentView(contentView);
        RecyclerView rv_list = contentView.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TrumpetAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener is checked at tap time, so taps before setOnItemClickListener is
                // called are ignored.
                if (itemClickListener != null) {
                    // Uses the outer adapter field, which is the same instance the callback
                    // receives.
                    itemClickListener.onTrumpetSelected(TrumpetPopupWindow.this.adapter.getItem(position));
                }
            }
        });
        rv_list.setAdapter(adapter);
        adapter.setNewData(data);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each row is given 36dp plus 10dp overall; for example, 3 items give 118dp, converted to
        // pixels.
        this.setHeight(DensityUtil.dp2px(context, data.size() * 36 + 10));
        // Being focusable lets the popup take input focus, so the back key can dismiss it.
        this.setFocusable(true);
        // With clipping disabled, the popup may extend past the screen edges.
        this.setClippingEnabled(false);
        this.setAnimationStyle(R.style.AgoraSelectTrumpetPopStyle);
        this.setBackgroundDrawable(context.getDrawable(R.drawable.agora_bg_select_trumpet_pop_window));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onTrumpetSelected(TrumpetBean bean);
    }
}
