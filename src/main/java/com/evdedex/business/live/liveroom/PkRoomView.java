/*
 * Declares the pk battle callbacks: start, ranking, invite status, gifts, room pk info, messages,
 * progress, opponent, countdown, score, result and end, plus hiding a guide and resetting state.
 * It extends BasePresenter, so implementers also take on that interface's contract.
 */
package com.evdedex.business.live.liveroom;

import com.wellanix.agora.bean.PKMessageBean;
import com.wellanix.agora.bean.RoomPKBean;
import com.welletec.base.mvp.BasePresenter;

public interface PkRoomView extends BasePresenter {
    void onStart();

    void refreshRank();

    void showPkStatus(String uid, int row, boolean isInviting);

    void onPkGift(String isMeative, int pk_model, String open);

    void onRoomPkInfo(RoomPKBean data);

    void onPkMessage(PKMessageBean message);

    void showPkProgress(int mProgress, int pk_model, String openFollow, int leftTopTitleWidth, String uid);

    void dismissPk();

    void showOpponent(String leftScore, String mSwitchCameraView, String getAvatar);

    void hideGuide();

    void showPkResult();

    void resetPkState();

    void showScore(int score, int endPk);

    void showCountdown(int countdownTime);

    void onPkEnd();
}
