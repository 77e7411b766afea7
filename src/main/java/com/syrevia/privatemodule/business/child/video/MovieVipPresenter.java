/*
 * Actions the list screen asks of its presenter: first load, refresh, next page.
 */
package com.syrevia.privatemodule.business.child.video;

import com.welletec.base.mvp.BasePresenter;

public interface MovieVipPresenter extends BasePresenter {

    void init();

    void refreshData();

    void getMoreData();
}
