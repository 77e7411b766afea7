/*
 * Lists what the login screen asks its presenter to do: start the flow, relay activity results,
 * and start WeChat, QQ or device login.
 */
package com.fensafen.loginmodule.ui.login;

import android.content.Intent;

import com.welletec.base.mvp.BasePresenter;

public interface LoginPresenter2 extends BasePresenter {

    void startLoginFlow();

    /**
     * 用于处理返回的 requestCode
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 授权登录 调用方法
     */
    void requestWechatLogin();

    void requestQqLogin();

    void requestDeviceLogin();
}
