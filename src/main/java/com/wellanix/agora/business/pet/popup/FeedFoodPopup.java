/*
 * A popup that lists the pet's foods as "title  price" rows. Tapping a row reports that food to
 * the listener and closes the popup.
 */
package com.wellanix.agora.business.pet.popup;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellanix.agora.business.pet.bean.FeedFoodBean;

import java.util.List;

/**
 * The choice of food for the pet: name and price of each.
 */
public class FeedFoodPopup extends PopupWindow {

    public interface OnItemSelectListener {
        void onItemSelect(FeedFoodBean food);
    }

    private OnItemSelectListener listener;

    public FeedFoodPopup(Context context, List<FeedFoodBean> foods) {
        // Sized to its content in both directions.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        // A null list gives an empty popup instead of an error.
        if (foods != null) {
            for (final FeedFoodBean food : foods) {
                TextView item = new TextView(context);
                item.setPadding(24, 12, 24, 12);
                // Two spaces separate title and price; a null title or price is shown as "null".
                item.setText(food.getTitle() + "  " + food.getPrice());
                // The listener is read at click time, so it may be set after construction.
                item.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemSelect(food);
                    }
                    // Closes even when no listener is set.
                    dismiss();
                });
                content.addView(item);
            }
        }
        setContentView(content);
        setOutsideTouchable(true);
        // Focusable and outside-touchable, so a touch outside or back closes it.
        setFocusable(true);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
