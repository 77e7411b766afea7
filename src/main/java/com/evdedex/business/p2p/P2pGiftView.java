/*
 * The gift and reward display the presenter fills from incoming messages and notifications. It
 * shows single gifts and gift animations parsed from message attachments, balance prompts, reward
 * amounts and the game, and it can hide the gift panel. It extends the base view, whose
 * closeCurrPage the presenter calls when login is lost.
 */
package com.evdedex.business.p2p;

import com.wellanix.agora.bean.GiftAnimationParamBean;
import com.welletec.base.mvp.BaseView;
import com.velvonix.messagecenter.bean.AgoraCallInfoData;
import com.velvonix.messagecenter.bean.OneGiftData;

public interface P2pGiftView extends BaseView{

    void showCallInfo(AgoraCallInfoData data);

    void setVideoEnabled(boolean b);

    void setAudioEnabled(boolean b);

    void showGiftTip(String text);

    void hideGiftTip();

    void hideGiftView();

    void showGiftMessage(String title, String tips);

    void showGiftAnimation(String account, GiftAnimationParamBean giftAnimationParamBean);

    void showGift(String fromAccount, OneGiftData oneGiftData);

    /**
     * 设置礼物动画是否显示
     */
    void setGiftAnimationVisible(boolean b);

    void hideGiftAnimation();

    void setRewardEnabled(boolean gameEnabled);

    void showReward(String gold);

    void showRewardDialog();

    void setGameVisible(boolean visible);

    void showGame();

}
