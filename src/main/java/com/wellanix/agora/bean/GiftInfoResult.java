/*
 * Bundles an int all_num, a String received_num, two MedalInfo lists named received and
 * no_received, and a LiveRoomUserInfo; no code here assigns them, and each getter returns the
 * stored reference.
 */
package com.wellanix.agora.bean;

import java.util.List;

public class GiftInfoResult {
    private int all_num;
    private List<MedalInfo> no_received;
    private List<MedalInfo> received;
    /**
     * received_num is a String while all_num is an int, so comparing or subtracting them needs
     * parsing first.
     */
    private String received_num;
    private LiveRoomUserInfo user_info;

    public int getAll_num() {
        return all_num;
    }

    public List<MedalInfo> getNo_received() {
        return no_received;
    }

    public List<MedalInfo> getReceived() {
        return received;
    }

    public String getReceived_num() {
        return received_num;
    }

    public LiveRoomUserInfo getUser_info() {
        return user_info;
    }
}
