/*
 * Presenter contract for the server-environment page: load its data, then save a chosen server
 * address.
 */
package com.fensafen.loginmodule.ui.loginpage;

import com.welletec.base.mvp.BasePresenter;

public interface LoginPageController extends BasePresenter {

    void init();

    /**
     * 保存服务器地址
     */
    void saveServerUrl(String name);

}
