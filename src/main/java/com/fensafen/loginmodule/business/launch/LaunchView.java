package com.fensafen.loginmodule.business.launch;

import com.welletec.base.mvp.BaseView;

/**
 * @desc 启动View
 */
public interface LaunchView extends BaseView {
}
