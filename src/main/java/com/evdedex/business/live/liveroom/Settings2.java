/*
 * Commands the anchor's live room page sends to its presenter: opening and closing the room,
 * reporting live and push state, switching the layout, driving the PK link and its log, and
 * playing downloaded stickers with a duration and a front flag.
 */
package com.evdedex.business.live.liveroom;

import com.wellanix.agora.bean.PKMessageBean;
import com.wellanix.agora.bean.RoomPKBean;
import com.welletec.base.mvp.BasePresenter;

/**
 * What the anchor's live room page asks of its presenter: the stream, the PK link and stickers.
 */
public interface Settings2 extends BasePresenter {

    void initLive(String roomId, String nickname, String url);

    void closeLiveRoom(String roomId, int time, String closeInfo);

    void onStart();

    void onLiveStarted();

    void onLiveResumed();

    void onPushStopped();

    void onPushRequested();

    void changeLayout(int layout);

    void updatePkState(int state);

    void notifyPkStateChanged();

    void onPkResponse(PKMessageBean pkMessage);

    void onPkRecovered();

    void onPkRoomReady(RoomPKBean pkRoom);

    void setPkConnectStatus(int pkId, int roomId);

    void sendPkLog(int pkId, int actionId, String note, int userId, String roomId);

    /**
     * The download reports its progress through DownloadCallback, and onStickerFinished is the
     * page's signal that a sticker has finished.
     */
    void downloadSticker(String url, int duration, boolean front);

    void onStickerFinished();
}
