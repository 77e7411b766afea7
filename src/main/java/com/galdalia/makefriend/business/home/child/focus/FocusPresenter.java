/*
 * Presenter contract for first load, pull-to-refresh and next-page loading.
 */
package com.galdalia.makefriend.business.home.child.focus;

import com.welletec.base.mvp.BasePresenter;

public interface FocusPresenter extends BasePresenter {

    void init();

    void refreshData();

    void getMoreData();
}
