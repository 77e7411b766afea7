/*
 * Pull-to-refresh header for SmartRefreshLayout, made of a FrameLayout holding one centred
 * ProgressBar; it returns itself as the header view.
 */
package com.garlelix.userinfo.business.personalcenter.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * 个人主页下拉刷新的头部: 居中的加载圈
 */
public class SmartHuoHuaRefreshHeader extends FrameLayout implements RefreshHeader {

    public SmartHuoHuaRefreshHeader(Context context) {
        super(context);
        ProgressBar progressBar = new ProgressBar(context);
        // Centred at wrap size, so the spinner sits in the middle whatever the header height.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public View getView() {
        return this;
    }
}
