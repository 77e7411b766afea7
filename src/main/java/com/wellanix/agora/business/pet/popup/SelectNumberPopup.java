/*
 * A popup that lists the pet's portion choices. Tapping one passes its number string to the
 * listener and closes the popup.
 */
package com.wellanix.agora.business.pet.popup;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellanix.agora.business.pet.bean.PetsInfoBean;

import java.util.List;

/**
 * The choice of how many portions to feed the pet at once.
 */
public class SelectNumberPopup extends PopupWindow {

    public interface OnItemSelectListener {
        void onItemSelect(String number);
    }

    private OnItemSelectListener listener;

    public SelectNumberPopup(Context context, List<PetsInfoBean.NumEntity> numbers) {
        // Sized to its content in both directions.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        // A null list gives an empty popup.
        if (numbers != null) {
            for (final PetsInfoBean.NumEntity number : numbers) {
                TextView item = new TextView(context);
                item.setPadding(24, 12, 24, 12);
                // Each row shows the number string unchanged; the listener gets the same string.
                item.setText(number.getNumber());
                // The listener is read when the row is clicked, so setting it after the popup is
                // built still works.
                item.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemSelect(number.getNumber());
                    }
                    // Closes whether or not a listener is set.
                    dismiss();
                });
                content.addView(item);
            }
        }
        setContentView(content);
        setOutsideTouchable(true);
        // A touch outside or the back key closes it.
        setFocusable(true);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
