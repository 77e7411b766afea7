package com.ixbelio.uikit.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A pop-up of choices (the given layout) shown below a view; a touch outside closes it.
 */
public class SelectPopupWindow extends PopupWindow {

    public SelectPopupWindow(View contentView, Activity activity) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showAt(View anchor) {
        showAsDropDown(anchor);
    }
}
