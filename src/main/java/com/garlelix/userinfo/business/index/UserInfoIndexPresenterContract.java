/*
 * Presenter operations for the first load, later refreshes, the no-disturb toggle and resume
 * handling.
 */
package com.garlelix.userinfo.business.index;

import com.welletec.base.mvp.BasePresenter;

public interface UserInfoIndexPresenterContract extends BasePresenter {

    void init();

    void refreshData();

    void setNoDisturb(boolean enable);

    void onResume();
}
