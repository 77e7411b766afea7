/*
 * Reads a chat account id from the launch intent and, when it is present, opens a one-to-one
 * session for it through SessionHelper; the activity then finishes either way, serving only as a
 * pass-through to the session screen.
 */
package com.velvonix.messagecenter.business.session;

import android.os.Bundle;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.velvonix.messagecenter.session.SessionHelper;

public class P2PSessionPreviewActivity extends YRBaseActivity {
    public static final String EXTRA_KEY_ACCOUNT = StringDecoder.decode("");
    private String mUserIMId;

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mUserIMId = getIntent().getStringExtra(EXTRA_KEY_ACCOUNT);
        if (TextUtils.isEmpty(mUserIMId)) {
            finish();
        } else {
            SessionHelper.startP2PSession(mContext, mUserIMId);
        }
        // Reached on both branches, so the activity closes whether or not a session was opened.
        finish();

    }

    @Override
    protected int getLayoutId() {
        // No layout resource is given (0) because the activity finishes inside initEventAndData.
        return 0;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
