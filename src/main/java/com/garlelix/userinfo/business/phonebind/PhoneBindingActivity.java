/*
 * Two-step phone binding screen: the user asks for an SMS code for a number, then submits that
 * number with the code. Both buttons check the number with isValidPhone before any request. A
 * successful code request starts a 60-second SmsCountDownTimer on the code button, and onDestroy
 * cancels it. A successful bind writes the number into the session user and closes the screen.
 * initPresenter returns null, and requests are made straight through UserInfoApi.
 */
package com.garlelix.userinfo.business.phonebind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;
import com.dralefen.StringDecoder;
import com.welletec.base.presenter.callback.ResponseTransformers;
import com.welletec.base.presenter.callback.SimpleObserver;
import com.alrirel.usermanager.UserSessionManager;
import com.alrirel.usermanager.model.UserInfo;
import com.garlelix.userinfo.R;
import com.garlelix.userinfo.api.UserInfoApi;
import com.garlelix.userinfo.bean.EmptyBean;

public class PhoneBindingActivity extends YRBaseActivity implements View.OnClickListener {


    /**
     * Serves both as the intent extra key and as the saved-state key, so the value survives
     * recreation under the same name.
     */
    public static final String EXTRA_KEY = StringDecoder.decode("");

    /**
     * 新手机号
     */
    private EditText phoneEdit;
    /**
     * 验证码
     */
    private EditText smsCodeEdit;
    /**
     * 获取验证码
     */
    private Button getSmsButton;
    /**
     * 绑定按钮
     */
    private ImageView bindButton;


    /**
     * Holds the timer from the latest successful code request so that onDestroy can cancel it.
     */
    private SmsCountDownTimer countDownTimer;

    /**
     * Read from the intent or saved state and written back in onSaveInstanceState; the click
     * handlers take the number from phoneEdit, not from this field.
     */
    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_phone_binding;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra(EXTRA_KEY);
        // When the activity is recreated, the saved value replaces the one from the intent.
        if (savedInstanceState != null) {
            phone = savedInstanceState.getString(EXTRA_KEY);
        }
        initView();
    }

    public void initView() {
        phoneEdit = findViewById(R.id.moblie_num);
        smsCodeEdit = findViewById(R.id.sms_code);
        getSmsButton = findViewById(R.id.get_sms);
        bindButton = findViewById(R.id.bind_button);

        bindButton.setOnClickListener(this);
        getSmsButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

        // A code is requested only for a number that passes isValidPhone; otherwise a message is
        // toasted and no request is made.
        if (i == R.id.get_sms) { // 发送验证码
            String tPhone = phoneEdit.getText().toString();
            if (isValidPhone(tPhone)) {
                sendSmsCode(tPhone);
            } else {
                toastMessage(StringDecoder.decode(""));
            }

        } else if (i == R.id.bind_button) { // 绑定
            String tPhone = phoneEdit.getText().toString();
            String smsCode = smsCodeEdit.getText().toString();
            // The number is checked before the code, and each failed check toasts and returns, so
            // bindPhone runs only with a valid number and a non-empty code.
            if (!isValidPhone(tPhone)) {
                toastMessage(StringDecoder.decode(""));
                return;
            }
            if (TextUtils.isEmpty(smsCode)) {
                toastMessage(StringDecoder.decode(""));
                return;
            }
            bindPhone(tPhone, smsCode);
        }

    }


    /**
     * Calls UserInfoApi.submitValues with the number and code behind a loading view; on failure
     * only the loading view is hidden, so the user can correct the input and retry.
     */
    private void bindPhone(final String phone, String smsCode) {
        showLoadingView();
        UserInfoApi
                .submitValues(phone, smsCode)
                .map(ResponseTransformers.<EmptyBean>dataTransformer())
                .subscribe(new SimpleObserver<EmptyBean>(this) {
                    @Override
                    public void handleResult(EmptyBean emptyBean) {
                        hideLoadingView();
                        toastMessage(emptyBean.getMessage());
                        // 更新userInfo中的手机号
                        UserInfo userInfo = UserSessionManager
                                .getInstance(PhoneBindingActivity.this).getUser();
                        userInfo.setPhoneNumber(phone);
                        UserSessionManager.getInstance(PhoneBindingActivity.this).saveUser(userInfo);
                        // Finishes only on success, after the session has been updated.
                        finish();
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                        hideLoadingView();
                    }

                });
    }

    public static boolean isValidPhone(String phone) {
        String pattern = StringDecoder.decode("");
        // The empty check covers null as well, and it must come first because matches would throw
        // on a null string; for example, an empty field returns false without consulting the
        // pattern.
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return phone.matches(pattern);
    }

    private void sendSmsCode(String phone) {
        showLoadingView();
        // Despite its name, this is the call that requests the SMS code for the number.
        UserInfoApi.bindPhone(phone)
                .map(ResponseTransformers.<EmptyBean>dataTransformer())
                .subscribe(new SimpleObserver<EmptyBean>(this) {
                    @Override
                    public void handleResult(EmptyBean emptyBean) {
                        hideLoadingView();
                        toastMessage(emptyBean.getMessage());
                        // 60000 ms with 1000 ms ticks gives roughly one update per second for a
                        // minute before onFinish makes the button clickable again.
                        countDownTimer = new SmsCountDownTimer(getSmsButton, 60000, 1000);
                        countDownTimer.start();
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                        hideLoadingView();
                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating a button that belongs to a destroyed
        // activity; it is null if no code was ever sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_KEY, phone);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

}
