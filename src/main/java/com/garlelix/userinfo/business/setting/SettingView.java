/*
 * Callbacks the presenter makes into the settings screen: render a loaded profile, and confirm a
 * contact-setting change once the server accepts it.
 */
package com.garlelix.userinfo.business.setting;

import com.welletec.base.mvp.BaseView;
import com.garlelix.userinfo.bean.UserDataBean;

public interface SettingView extends BaseView {
    void showUserData(UserDataBean userData);

    void updateContactStatus(boolean isOpen);
}
