/*
 * Navigation callbacks a presenter uses to send the login screen to the main page or phone
 * binding, or to close it.
 */
package com.fensafen.loginmodule.ui.login;

import com.welletec.base.mvp.BaseView;

public interface LoginView extends BaseView {

    /**
     * 通知View进入主界面
     */
    void navigateToMain();

    /**
     * 通知View进入绑定手机号界面
     */
    void navigateToBind();

    /**
     * 通知View结束登录流程
     */
    void finishLogin();
}
