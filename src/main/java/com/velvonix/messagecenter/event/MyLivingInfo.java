/*
 * Holds a message plus a list of live entries, each with its room, anchor and record ids, nickname
 * and avatar. Its getters and setters only read and write these fields.
 */
package com.velvonix.messagecenter.event;

import java.util.List;

public class MyLivingInfo {

    private String msg;
    /**
     * Stays null until setAnchor is called.
     */
    private List<LivingInfo> anchor;

    public List<LivingInfo> getAnchor() {
        return anchor;
    }

    public void setAnchor(List<LivingInfo> anchor) {
        this.anchor = anchor;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * As a non-static inner class, each LivingInfo needs an enclosing MyLivingInfo instance when
     * it is created in code.
     */
    public class LivingInfo{

        //房间ID
        private int room_id;
        //主播ID
        private int anchor_id;
        //主播昵称
        private String nickname;
        //直播ID
        private int record_id;
        //主播头像
        private String avatar;

        public int getAnchor_id() {
            return anchor_id;
        }

        public void setAnchor_id(int anchor_id) {
            this.anchor_id = anchor_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getRecord_id() {
            return record_id;
        }

        public void setRecord_id(int record_id) {
            this.record_id = record_id;
        }

        public int getRoom_id() {
            return room_id;
        }

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }
    }

}
