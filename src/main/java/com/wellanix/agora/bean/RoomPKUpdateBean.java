/*
 * Holds an anchor id, its donor list and a fighting int, all read-only.
 */
package com.wellanix.agora.bean;

import java.util.List;

public class RoomPKUpdateBean {
    private String anchor_id;
    private List<LiveRoomUserListInfo> donors;
    private int fighting;

    public String getAnchor_id() {
        return anchor_id;
    }

    public List<LiveRoomUserListInfo> getDonors() {
        return donors;
    }

    public int getFighting() {
        return fighting;
    }
}
