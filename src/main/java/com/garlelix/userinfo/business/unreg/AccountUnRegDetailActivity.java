/*
 * Shows a static layout and nothing more. It creates no presenter, initEventAndData does no setup,
 * the click handler body is empty, and onCreate only calls the base class.
 */
package com.garlelix.userinfo.business.unreg;

import android.os.Bundle;
import android.view.View;

import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.garlelix.userinfo.R;

public class AccountUnRegDetailActivity extends YRBaseActivity
        implements View.OnClickListener {
    @Override protected BasePresenter initPresenter() {
        return null;
    }

    @Override protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override public void onClick(View v) {

    }

    @Override protected int getLayoutId() {
        return R.layout.userinfo_activity_unregdetail;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
