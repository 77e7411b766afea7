package com.fensafen.loginmodule;

import com.welletec.base.mvp.BasePresenter;
import com.welletec.base.mvp.YRBaseActivity;

/**
 * 登录模块页面的基类（启动页、登录页、选择性别页）
 */
public abstract class BaseLoginActivity<P extends BasePresenter> extends YRBaseActivity<P> {
}
