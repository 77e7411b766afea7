/*
 * Launch-screen presenter with a single call that begins delayed routing.
 */
package com.fensafen.loginmodule.business.launch;

import com.welletec.base.mvp.BasePresenter;

/**
 * @desc 启动Presenter
 */
public interface LaunchPresenter extends BasePresenter {

    void startWithDelay(long delay);

}
