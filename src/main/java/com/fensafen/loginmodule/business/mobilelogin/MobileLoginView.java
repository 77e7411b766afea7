package com.fensafen.loginmodule.business.mobilelogin;

import com.welletec.base.mvp.BaseView;

/**
 * 手机号登录界面
 */
public interface MobileLoginView extends BaseView {

    /**
     * 展示隐私政策
     */
    void showPrivacyPolicy();

    /**
     * 展示登录界面
     */
    void showLoginView();

    /**
     * 验证码已发送，开始倒计时
     */
    void onCodeSent();
}
