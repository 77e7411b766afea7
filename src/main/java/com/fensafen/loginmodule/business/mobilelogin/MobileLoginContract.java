/*
 * Declares the presenter calls for phone login: SDK setup, WeChat and QQ login, sending a code to
 * a number, token login, login with third-party profile fields, and activity results passed on.
 */
package com.fensafen.loginmodule.business.mobilelogin;

import android.content.Intent;

import com.welletec.base.mvp.BasePresenter;

/**
 * 手机号登录 presenter
 */
public interface MobileLoginContract extends BasePresenter {

    void initSdk();

    void loginWx();

    void loginQq();

    void sendVerifyCode(String phoneNumber);

    void loginByToken();

    void loginWithThirdPartyInfo(String openId, String nickName, String avatar, String unionId, String source);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
