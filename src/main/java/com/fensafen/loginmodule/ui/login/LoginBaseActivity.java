/*
 * Fixes the observer's payload type to LoginSuccessInfoRespBean for login responses, passing null
 * to the BaseObserver constructor.
 */
package com.fensafen.loginmodule.ui.login;

import com.welletec.base.presenter.callback.BaseObserver;
import com.fensafen.loginmodule.bean.LoginSuccessInfoRespBean;

/**
 * 继承自{@link BaseObserver}，用于处理登录成功信息
 */
abstract class LoginBaseActivity extends BaseObserver<LoginSuccessInfoRespBean> {

    protected LoginBaseActivity() {
        super(null);
    }
}
