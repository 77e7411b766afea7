/*
 * Declares the loading, refresh, paging and room-opening actions a recommend screen's presenter
 * exposes.
 */
package com.syrevia.privatemodule.business.recommend.presenter;

import com.welletec.base.mvp.BasePresenter;

public interface RecommendPresenter extends BasePresenter {

    void getMoreData();

    void init();

    void refreshData();

    void openAnchorRoom(String primaryId);

}
