package com.ixbelio.uikit.loading;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The app's pull-to-refresh container; the header can be moved down by an offset.
 */
public class YRRefreshLayout extends SmartRefreshLayout {

    public YRRefreshLayout(Context context) {
        super(context);
    }

    public YRRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderOffset(int offset) {
        setPadding(getPaddingLeft(), offset, getPaddingRight(), getPaddingBottom());
    }
}
