/*
 * Read-only status record with anchor_id, record_id, nickname, user_nickname and text as strings,
 * an int status, an int uid, and two booleans, roomid and from_roomid. The booleans default to
 * false and the ints to 0 when unset.
 */
package com.wellanix.agora.bean;


public class LiveRoomPetStatusBean {
    /**
     * anchor_id is a String while uid is an int, so comparing the two needs a conversion.
     */
    private String anchor_id;
    private boolean from_roomid;
    private String nickname;
    private String record_id;
    /**
     * roomid and from_roomid are independent booleans; nothing here keeps them consistent with
     * each other.
     */
    private boolean roomid;
    private int status;
    private String text;
    private int uid;
    private String user_nickname;

    public String getAnchor_id() {
        return anchor_id;
    }

    public boolean getFrom_roomid() {
        return from_roomid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRecord_id() {
        return record_id;
    }

    public boolean getRoomid() {
        return roomid;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public int getUid() {
        return uid;
    }

    public String getUser_nickname() {
        return user_nickname;
    }
}
