package com.wellanix.agora.business.pet;

import com.welletec.base.mvp.BaseView;
import com.wellanix.agora.business.pet.bean.FeedFoodBean;
import com.wellanix.agora.business.pet.bean.PetsInfoBean;
import com.wellanix.agora.business.pet.bean.PetsMainInfoResp;

import java.util.List;

public interface PetsView extends BaseView {

    void onMainInfoLoaded(PetsMainInfoResp mainResp);

    void updatePetInfo(PetsInfoBean petsInfo, int balance, boolean isFullUpdate);

    /** The food just fed, to show flying to the pet. */
    void onFeedListLoaded(List<FeedFoodBean> feedList);

    /** The feeding won a prize: its animation. */
    void onPrizeTip(String svgUrl);
}
