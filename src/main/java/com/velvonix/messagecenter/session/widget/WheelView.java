/*
 * Scrollable list of PickerItem rows in which a tap selects a row. setItems rebuilds the rows,
 * padded with offset blank rows above and below, and refreshSelection colors the selected row
 * black and the others gray. getSeletedItem returns the item at the selected index.
 */
package com.velvonix.messagecenter.session.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格选择滚轮: 点选一项即为选中
 */
public class WheelView extends ScrollView {
    private final LinearLayout container;
    private final List<PickerItem> items = new ArrayList<>();
    /**
     * Number of blank padding rows at each end. It must be set before setItems, because both
     * building and recoloring the rows depend on it.
     */
    private int offset;
    private int selectedIndex;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * The list is copied into items, and the selection resets to the first item.
     */
    public void setItems(List<PickerItem> list) {
        items.clear();
        items.addAll(list);
        selectedIndex = 0;
        container.removeAllViews();
        // Children are laid out as offset blanks, then the items, then offset blanks. For example,
        // offset 2 and three items give seven children, with item 0 at child 2.
        for (int i = 0; i < offset; i++) {
            container.addView(createItemView(""));
        }
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView view = createItemView(items.get(i).getName());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = index;
                    refreshSelection();
                }
            });
            container.addView(view);
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createItemView(""));
        }
        refreshSelection();
    }

    private TextView createItemView(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 12, 0, 12);
        return view;
    }

    private void refreshSelection() {
        for (int i = 0; i < items.size(); i++) {
            // Item i sits at child i + offset, past the leading blanks. If offset changes after
            // setItems, this points at the wrong children.
            TextView view = (TextView) container.getChildAt(i + offset);
            view.setTextColor(i == selectedIndex ? Color.BLACK : Color.GRAY);
        }
    }

    public PickerItem getSeletedItem() {
        // Returns null when there are no items. Otherwise selectedIndex is in range, because it is
        // reset to 0 and only set from existing rows.
        return items.isEmpty() ? null : items.get(selectedIndex);
    }
}
