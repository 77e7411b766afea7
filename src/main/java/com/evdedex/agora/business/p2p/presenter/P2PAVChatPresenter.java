package com.evdedex.agora.business.p2p.presenter;

import com.welletec.base.mvp.BasePresenter;

public interface P2PAVChatPresenter extends BasePresenter {

    /** Asks the server whether the call can start, then starts it or says why not. */
    void checkCanAvChat(int sessionType, int userId, int chatMode, int price, String avatarUrl, String nickname);
}
