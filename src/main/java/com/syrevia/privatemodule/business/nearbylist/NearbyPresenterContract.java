/*
 * Operations the nearby screen calls on its presenter: first load, pull-to-refresh reload and
 * next-page loading.
 */
package com.syrevia.privatemodule.business.nearbylist;

import com.welletec.base.mvp.BasePresenter;

public interface NearbyPresenterContract extends BasePresenter {

    void getMoreData();

    void init();

    void refreshData();
}
