/*
 * Presenter operations for the open-live-room screen: load and apply beauty settings, then join or
 * create a room.
 */
package com.evdedex.business.openliveroom;

import com.welletec.base.mvp.BasePresenter;

public interface OpenLiveRoomActions extends BasePresenter {

    void applyBeautySettings();

    void loadBeautySettings();

    void joinLiveRoom(String roomId);

    void createLiveRoom();
}
