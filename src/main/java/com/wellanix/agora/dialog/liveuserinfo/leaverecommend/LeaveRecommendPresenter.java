/*
 * Contract for loading the recommendation list for one record id.
 */
package com.wellanix.agora.dialog.liveuserinfo.leaverecommend;

import com.welletec.base.mvp.BasePresenter;

public interface LeaveRecommendPresenter extends BasePresenter {

    void loadRecommendList(String record_id);
}
