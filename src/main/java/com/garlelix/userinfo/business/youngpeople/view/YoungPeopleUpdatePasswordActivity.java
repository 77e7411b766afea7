/*
 * Lets the user change a four-character password. The submit button triggers onClick, which checks
 * the three input fields and, when they pass, hands the old and new values to updatePassword.
 * updatePassword sends them through UserInfoApi.modifyUserInfo, shows the server's message, and
 * closes the screen only on code 200. A failed check stops at a toast and never reaches the
 * network.
 */
package com.garlelix.userinfo.business.youngpeople.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.alrirel.usermanager.model.BaseRespBean;
import com.gartatia.tool.LogUtil;
import com.dralefen.StringDecoder;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class YoungPeopleUpdatePasswordActivity extends YRBaseActivity implements View.OnClickListener {
    private EditText oldPasswordEdit, newPasswordEdit, checkNewPasswordEdit;
    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_updatepassword_youngpeople;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The three fields are looked up once here and read again on every click, so onClick
        // depends on this method having run first.
        oldPasswordEdit = (EditText) findViewById(R.id.old_password);
        newPasswordEdit = (EditText) findViewById(R.id.new_password);
        checkNewPasswordEdit = (EditText) findViewById(R.id.check_new_password);
        findViewById(R.id.bt_update_submit).setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    public void updatePassword(String oldPassword, String newPassword) {
        UserInfoApi.modifyUserInfo(oldPassword, newPassword)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean baseRespBean) {
                        toastMessage(baseRespBean.getMessage());
                        // The message is shown whatever the code is; any code other than 200
                        // leaves the screen open for another attempt.
                        if (baseRespBean.getCode() == 200) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        // Request errors are only logged, so the user sees no toast and the screen
                        // stays as it was.
                        LogUtil.log(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_update_submit) {
            String oldPwd = oldPasswordEdit.getText().toString();
            String newPwd = newPasswordEdit.getText().toString();
            String checkPwd = checkNewPasswordEdit.getText().toString();

            // Empty fields are checked first, so a blank entry gets this message rather than the
            // length message below.
            if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(checkPwd)) {
                toastMessage(StringDecoder.decode(""));
                return;
            }

            // Each value must be exactly 4 characters long; for example old 1234, new 567 and
            // check 567 fail here before the match test is reached.
            if (oldPwd.length() == 4 && newPwd.length() == 4 && checkPwd.length() == 4) {
                // The new and confirmation values must match exactly; new 5678 with check 5679
                // gets the mismatch toast and sends no request.
                if (newPasswordEdit.getText().toString().equals(checkNewPasswordEdit.getText().toString())) {
                    updatePassword(oldPasswordEdit.getText().toString(), newPasswordEdit.getText().toString());
                } else {
                    toastMessage(StringDecoder.decode(""));
                }
            } else {
                toastMessage(StringDecoder.decode(""));
            }
        }
    }
}
