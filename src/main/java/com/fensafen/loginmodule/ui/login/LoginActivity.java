/*
 * Login page driven by two presenters. The base class's presenter, built in initPresenter, handles
 * device login, account switching and results. A MobileLoginPresenter handles the phone code,
 * WeChat and QQ. initEventAndData binds the views and this click listener, then starts both
 * presenters. Every tap checks the agreement box first, then routes by view id. Activity results
 * go to both presenters, which call back through LoginView and MobileLoginView to start the code
 * countdown, show the phone form, reset the agreement, go home or finish.
 */
package com.fensafen.loginmodule.ui.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fensafen.loginmodule.BaseLoginActivity;
import com.fensafen.loginmodule.LoginRouter;
import com.fensafen.loginmodule.bean.LoginAccountListRespBean;
import com.fensafen.loginmodule.business.mobilelogin.MobileLoginPresenter;
import com.fensafen.loginmodule.business.mobilelogin.MobileLoginView;
import com.fensafen.loginmodule.util.ButtonCountDownTimer;
import com.fensafen.loginmodule.view.AgreementView;
import com.mkbb.bbkm.R;

import java.util.List;

/**
 * 登录页：手机号+验证码、本机一键登录、微信、QQ
 */
public class LoginActivity extends BaseLoginActivity<LoginPresenter2>
        implements LoginView, MobileLoginView, View.OnClickListener {

    /**
     * Built here in initEventAndData rather than by the base class, and it is null before that
     * runs.
     */
    private MobileLoginPresenter mobilePresenter;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button sendCodeButton;
    private AgreementView agreementView;
    /**
     * Null until the first code is sent.
     */
    private ButtonCountDownTimer countDownTimer;

    @Override
    protected LoginPresenter2 initPresenter() {
        // Returns a LoginPresenter under the LoginPresenter2 type, passing this activity as both
        // of its views; showAccountChooser casts mPresenter back to LoginPresenter.
        return new LoginPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loginmodule_activity_login;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        sendCodeButton = findViewById(R.id.btn_send_code);
        agreementView = findViewById(R.id.agreement_view);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_device_login).setOnClickListener(this);
        findViewById(R.id.iv_wechat_login).setOnClickListener(this);
        findViewById(R.id.iv_qq_login).setOnClickListener(this);

        // LoginPresenter.requestQqLogin sets up the WeChat/QQ SDKs (and its debug / logged-in exits)
        mPresenter.requestQqLogin();
        mobilePresenter = new MobileLoginPresenter(this, this);
        mobilePresenter.initSdk();
    }

    @Override
    public void onClick(View v) {
        // Checked before anything else, so no button, sending a code included, acts until the
        // agreement is ticked.
        if (!agreementView.isAgreed()) {
            toastMessage(getString(R.string.login_please_agree));
            return;
        }
        int id = v.getId();
        // Read and trimmed on every tap, though only the send-code and login buttons use it.
        String phone = phoneEdit.getText().toString().trim();
        if (id == R.id.btn_send_code) {
            if (TextUtils.isEmpty(phone)) {
                toastMessage(getString(R.string.login_input_phone));
                return;
            }
            mobilePresenter.sendVerifyCode(phone);
        } else if (id == R.id.btn_login) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                // A missing code shows the same "input phone" message as a missing number.
                toastMessage(getString(R.string.login_input_phone));
                return;
            }
            // Only the code login goes through the phone presenter with both fields; device login
            // uses mPresenter.
            mobilePresenter.loginByPhone(phone, code);
        } else if (id == R.id.tv_device_login) {
            mPresenter.startLoginFlow();
        } else if (id == R.id.iv_wechat_login) {
            mobilePresenter.loginWx();
        } else if (id == R.id.iv_qq_login) {
            mobilePresenter.loginQq();
        }
    }

    /**
     * 设备下有多个账号时选择登录哪一个
     */
    public void showAccountChooser(final List<LoginAccountListRespBean.UserListBean> accounts) {
        // With a null or empty list no dialog is shown.
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        String[] items = new String[accounts.size()];
        for (int i = 0; i < items.length; i++) {
            // The dialog rows are the uids in list order, so the tapped index picks the same
            // account's token and uid.
            items[i] = accounts.get(i).getUid();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.login_select_account)
                .setItems(items, (dialog, which) -> ((LoginPresenter) mPresenter)
                        .loginWithOpenId(accounts.get(which).getToken(), accounts.get(which).getUid()))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both presenters, in this order, whatever the request code.
        mPresenter.handleActivityResult(requestCode, resultCode, data);
        mobilePresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover an activity destroyed before the presenter or timer was created.
        if (mobilePresenter != null) {
            mobilePresenter.onDestroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onCodeSent() {
        // Runs 60000 ms in 1000 ms ticks, which is 60 one-second steps on the send-code button.
        countDownTimer = new ButtonCountDownTimer(sendCodeButton, 60000, 1000);
        countDownTimer.start();
    }

    @Override
    public void showPrivacyPolicy() {
        // Clears the agreement tick, so every button is blocked again until the user re-agrees.
        agreementView.setIfAgreeUserAgreement(false);
    }

    @Override
    public void showLoginView() {
        findViewById(R.id.ll_phone_login).setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateToMain() {
        LoginRouter.toHome(this);
    }

    @Override
    public void navigateToBind() {
        // Going to bind only reveals the phone login form on this page.
        showLoginView();
    }

    @Override
    public void finishLogin() {
        // Only closes this page; nothing else is started.
        finish();
    }
}
