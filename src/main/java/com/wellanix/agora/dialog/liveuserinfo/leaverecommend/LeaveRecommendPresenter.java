package com.wellanix.agora.dialog.liveuserinfo.leaverecommend;

import com.basebiz.base.mvp.BasePresenter;

public interface LeaveRecommendPresenter extends BasePresenter {

    void loadRecommendList(String record_id);
}
