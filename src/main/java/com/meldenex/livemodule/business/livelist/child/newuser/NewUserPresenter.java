/*
 * Actions the view can ask for: first load, reload, next page.
 */
package com.meldenex.livemodule.business.livelist.child.newuser;

import com.welletec.base.mvp.BasePresenter;

public interface NewUserPresenter extends BasePresenter {

    void init();

    void refreshData();

    void getMoreData();

}
