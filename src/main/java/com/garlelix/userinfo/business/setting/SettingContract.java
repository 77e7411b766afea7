/*
 * Presenter actions the settings screen calls: profile load, logout, update check, resume hook and
 * contact-setting change.
 */
package com.garlelix.userinfo.business.setting;

import com.welletec.base.mvp.BasePresenter;

public interface SettingContract extends BasePresenter {
    void loadUserData();

    void logout();

    void checkVersion();

    void onResume();

    void updateContactStatus(boolean isOpen);
}
