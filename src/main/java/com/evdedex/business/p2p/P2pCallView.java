/*
 * The call-screen actions the presenter uses when custom notifications arrive: refusal and hang-up
 * tips, camera tips and warnings, turning the camera off after a warning, and the reward text
 * shown once a call is accepted.
 */
package com.evdedex.business.p2p;

import com.welletec.base.mvp.BasePresenter;

public interface P2pCallView extends BasePresenter {

    void showCallGame();

    void setCallGameVisible(boolean visible);

    void showCallReward();

    void showCallRewardText(String gameTip);

    void setCallRewardEnabled(boolean gameEnabled);

    void showRefuseTip(String title,String tip,boolean showCancel);

    void hideCallTip();

    void showCameraTip(boolean visible, String tip);

    void hideCallView();

    void setCameraEnabled(boolean enable);
    void showCameraWarning(boolean visible,String tip);


    void onStart();

    void onStop();

    void hideCallWindow();


}
