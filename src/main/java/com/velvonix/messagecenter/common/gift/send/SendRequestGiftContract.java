/*
 * MVP contract for the gift-sending screen. The View shows the gift list, loading, failure and
 * empty states, the level, the price text and send results. The Presenter loads gifts, sends a
 * gift and initialises, and each call is told whether it runs in a live room.
 */
package com.velvonix.messagecenter.common.gift.send;

import com.welletec.base.mvp.BaseView;
import com.welletec.base.mvp.BasePresenter;
import com.velvonix.messagecenter.bean.resp.GiftListResp;
import com.velvonix.messagecenter.bean.resp.SendGiftResp;

public interface SendRequestGiftContract {
    interface View extends BaseView{

        void showGiftListInfo(GiftListResp giftListResp);

        void updateList(SendGiftResp sendGiftResp);

        void showLevel(int level, int giftRank, int nextRank);

        void showInitLoadingView();

        void hideInitLoadingView();

        void showInitFailedView(String msg);

        void showEmptyView();

        void showToastMessage(String msg);

        void showTextPrice(String msg);

        // 设置Btn的显示图片
        void setBtnSendImageRes(int resId);
    }


    interface Presenter  extends BasePresenter {
        void getGiftList(boolean isLive);

        void sendRequestGift(int uid, int num, String giftId, String device, boolean isLive);

        void init(boolean isLive);
    }

}
