// Stand-in for the gift RewardLayout (not served): a column of gift rows; a gift equal to a shown one updates that row, others get a new row that leaves after a while.
package com.zhangyf.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class RewardLayout extends LinearLayout {
    private static final long SHOW_MILLIS = 3000;

    /** How the app makes, matches and refreshes gift rows. */
    public interface GiftAdapter<T> {
        View onInit(View view, T bean);

        View onUpdate(View view, T old, T bean);

        boolean checkUnique(T bean, T shown);

        T generateBean(T bean);

        void addAnim(View view);

        AnimationSet outAnim();

        void onKickEnd(T bean);

        void onComboEnd(T bean);
    }

    private final int itemRes;
    private final Map<View, Object> shown = new HashMap<>();
    private GiftAdapter adapter;

    public RewardLayout(Context context) {
        this(context, null);
    }

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int res = 0;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("gift_res".equals(attrs.getAttributeName(i))) {
                    res = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        itemRes = res;
    }

    public void setGiftAdapter(GiftAdapter adapter) {
        this.adapter = adapter;
    }

    /** Shows a gift: updates the row of the same gift, or adds a row (the layout's gift_res) for it. */
    @SuppressWarnings("unchecked")
    public void put(Object bean) {
        if (adapter == null || itemRes == 0) {
            return;
        }
        for (Map.Entry<View, Object> entry : shown.entrySet()) {
            if (adapter.checkUnique(bean, entry.getValue())) {
                adapter.onUpdate(entry.getKey(), entry.getValue(), bean);
                entry.setValue(adapter.generateBean(bean));
                return;
            }
        }
        final View row = adapter.onInit(LayoutInflater.from(getContext()).inflate(itemRes, this, false), bean);
        shown.put(row, adapter.generateBean(bean));
        addView(row);
        adapter.addAnim(row);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.onKickEnd(shown.remove(row));
                removeView(row);
            }
        }, SHOW_MILLIS);
    }
}
