/*
 * Screen with a single switch that sends the hidden-mode setting to the server each time the user
 * flips it. The activity runs without a presenter. The switch listener calls UserInfoApi directly,
 * maps the reply through the new-response transformer and shows any failure message as a toast.
 */
package com.garlelix.userinfo.business.manage;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.alrirel.usermanager.model.BaseNewRespBean;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;

/**
 * 隐身特权设置: 开关隐身
 */
public class HideSettingActivity extends YRBaseActivity<BasePresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_hide_setting;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Switch hideSwitch = findViewById(R.id.sw_hide_setting);
        hideSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to "1" and unchecked to "2". The switch keeps its new position
                // whatever the server answers.
                UserInfoApi.updateSettingValue(isChecked ? "1" : "2")
                        .map(ResponseTransformers.newRespTransformer())
                        .subscribe(new SimpleObserver<BaseNewRespBean>(HideSettingActivity.this) {
                            @Override
                            public void handleResult(BaseNewRespBean data) {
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
