/*
 * Shows one button that asks the server for the young-people password, then opens the password
 * screen in a mode chosen by the outcome. A failed request opens mode 1, which the password screen
 * labels as create, and a successful one opens mode 3. Both cases pass an empty original password.
 * The request runs straight from the click handler because the screen has no presenter. The
 * observer overrides the two toast flags to return false, so the only visible reaction to either
 * outcome is the navigation.
 */
package com.garlelix.userinfo.business.youngpeople.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.gartatia.tool.LogUtil;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.UserInfoNavigator;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.GetYoungPasswordRespBean;

public class OpenYoungPeopleActivity extends YRBaseActivity implements View.OnClickListener{

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_open_youngpeople;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        findViewById(R.id.goto_youngpeople_password).setOnClickListener(this);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @SuppressLint("CheckResult")
    public void requestYoungPassword() {
        // Both callbacks below call hideLoadingView, so the loading view clears on success and on
        // failure alike.
        showLoadingView();
        UserInfoApi.getYoungPassword()
                .map(ResponseTransformers.dataTransformer())
                .subscribe(new SimpleObserver<GetYoungPasswordRespBean>(this) {

                    @Override
                    public void handleException(Throwable t, String errorCode, String message) {
                        hideLoadingView();
                        // Every failure that SimpleObserver reports leads here and opens mode 1,
                        // whatever the error code. The throwable's message is only logged.
                        UserInfoNavigator.openYoungPeoplePassword(mContext,1,"");
                        LogUtil.logVerbose(t.getMessage());
                    }

                    @Override
                    public void handleResult(GetYoungPasswordRespBean data) {
                        hideLoadingView();
                        // The returned bean is not read. Only the fact that the request succeeded
                        // decides mode 3.
                        UserInfoNavigator.openYoungPeoplePassword(mContext,3,"");
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goto_youngpeople_password) {
            requestYoungPassword();
        }
    }
}
