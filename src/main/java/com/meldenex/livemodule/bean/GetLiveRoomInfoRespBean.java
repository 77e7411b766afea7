/*
 * Holds a response whose data field is a list of live room entries, each a plain set of text and
 * int fields with getters and setters. Values are only stored and returned, with no checks or
 * conversions. A list that is never set stays null, and an int field that is never set reads as 0.
 */
package com.meldenex.livemodule.bean;

import com.alrirel.usermanager.model.BaseRespBean;

import java.util.List;

/**
 * Adds the room list to the fields inherited from BaseRespBean. getData returns null until the
 * list field is assigned.
 */
public class GetLiveRoomInfoRespBean extends BaseRespBean {
    private List<LiveRoomInfoBean> data;

    public List<LiveRoomInfoBean> getData() {
        return data;
    }

    public void setData(List<LiveRoomInfoBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so an entry can be created without an enclosing response instance. Each
     * entry describes one live room.
     */
    public static class LiveRoomInfoBean {
        /**
         * 用户id
         */
        private String user_id;

        /**
         * 用户昵称
         */
        private String nickname;

        /**
         * 用户头像
         */
        private String avatar;

        /**
         * 封面图
         */
        private String live_cover;

        /**
         * 房间id
         */
        private String room_id;

        /**
         * 房间在线人数
         */
        private String online_num;

        /**
         * 直播间标签
         */
        private String mark_url;

        /**
         * Stored as a String rather than an int, so no numeric range is enforced here.
         */
        private String anchor_grade;

        /**
         * These int codes default to 0 when never assigned, and nothing in this class interprets
         * them.
         */
        private int draw_status;
        private int goddess_status;
        private int pk_status;
        private int record_id;

        /**
         * online_status is an int code, while area is kept as free text.
         */
        private int online_status;
        private String area;

        public String getAnchor_grade() {
            return anchor_grade;
        }

        public String getArea() {
            return area;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getDraw_status() {
            return draw_status;
        }

        public int getGoddess_status() {
            return goddess_status;
        }

        public String getLive_cover() {
            return live_cover;
        }

        public String getMark_url() {
            return mark_url;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * Returns the online count as text exactly as stored, so it may be null or non-numeric and
         * callers must parse it themselves.
         */
        public String getOnline_num() {
            return online_num;
        }

        public int getOnline_status() {
            return online_status;
        }

        public int getPk_status() {
            return pk_status;
        }

        public int getRecord_id() {
            return record_id;
        }

        /**
         * The room id is text; this is the value a caller would pass to LiveRouter.openLiveRoute.
         */
        public String getRoom_id() {
            return room_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setAnchor_grade(String anchor_grade) {
            this.anchor_grade = anchor_grade;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDraw_status(int draw_status) {
            this.draw_status = draw_status;
        }

        public void setGoddess_status(int goddess_status) {
            this.goddess_status = goddess_status;
        }

        public void setLive_cover(String live_cover) {
            this.live_cover = live_cover;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnline_num(String online_num) {
            this.online_num = online_num;
        }

        public void setOnline_status(int online_status) {
            this.online_status = online_status;
        }

        public void setRecord_id(int record_id) {
            this.record_id = record_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }


}
