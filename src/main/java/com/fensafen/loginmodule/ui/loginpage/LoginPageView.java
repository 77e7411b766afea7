/*
 * Display callbacks for the server-environment page, called by LoginPagePresenter: one shows the
 * current server address, the other the list of module configurations.
 */
package com.fensafen.loginmodule.ui.loginpage;

import com.welletec.base.mvp.BaseView;
import com.welletec.base.config.ModuleConfig;

import java.util.List;

public interface LoginPageView extends BaseView {

    /**
     * 提示服务器地址
     */
    void showServerUrl(String url);

    /**
     * 提示所有服务器环境
     */
    void showEnvironments(List<ModuleConfig> moduleList);

}
