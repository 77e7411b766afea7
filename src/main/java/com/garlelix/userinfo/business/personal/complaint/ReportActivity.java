/*
 * Screen that reports a user. The target id is read from the intent once, and each tap on submit
 * sends a report request for it. A successful reply closes the screen; a failure keeps it open and
 * shows the server message.
 */
package com.garlelix.userinfo.business.personal.complaint;

import android.os.Bundle;
import android.view.View;

import com.alrirel.usermanager.model.BaseRespBean;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

/**
 * 举报用户
 */
public class ReportActivity extends YRBaseActivity<BasePresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_report;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Read once at start and captured by the click listener. The extra key comes from
        // StringDecoder.decode, and a missing extra gives null.
        final String userId = getIntent().getStringExtra(com.dralefen.StringDecoder.decode(""));
        findViewById(R.id.tv_report_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new request, and the button stays enabled meanwhile, so
                // repeated taps send repeated reports.
                UserInfoApi.reportUser(userId)
                        .map(ResponseTransformers.<BaseRespBean>baseRespTransformer())
                        .subscribe(new SimpleObserver<BaseRespBean>(ReportActivity.this) {
                            @Override
                            public void handleResult(BaseRespBean data) {
                                finish();
                            }

                            @Override
                            public void handleException(Throwable e, String code, String message) {
                                toastMessage(message);
                            }
                        });
            }
        });
    }
}
