/*
 * Carries the state of one live room entry: anchor and viewer identity, cover and stream url, int
 * flags, PK data, nested lottery and sweet objects, and lists of head images, floating icons and
 * recommended entries. Only follow_status, is_black, is_mute, live_status, pk_flag and
 * pk_level_info have setters, so those are the only values that can change on a held instance. The
 * recommend field lists this same type, so entries can nest into a tree.
 */
package com.wellanix.agora.bean;

import java.util.List;

public class LiveItemBean {

    /**
     * This changes the instance in place, and the new value is visible to every holder of this
     * same object.
     */
    public void setIs_mute(int is_mute) {
        this.is_mute = is_mute;
    }

    /**
     * This replaces the whole PKLevelInfoBean reference. rival_pk_level_info is a separate field
     * and stays as it was.
     */
    public void setPk_level_info(PKLevelInfoBean pk_level_info) {
        this.pk_level_info = pk_level_info;
    }
    /**
     * anchor_avatar and anchor_nickname sit beside plain avatar and nickname. The class keeps both
     * pairs independently and never derives one from the other.
     */
    private String anchor_avatar;
    private String anchor_id;
    private String anchor_nickname;
    private String avatar;
    private LiveLotteryBean draw_data;
    private FansDataEntity fans_data;
    private List<Float_iconEntity> float_icon;
    private int follow_status;
    /**
     * Element equality follows HeadImageBean.equals, which compares uid only, so contains or
     * remove on this list matches any bean with the same uid.
     */
    private List<HeadImageBean> head_list;
    private int is_black;
    private int is_mute;
    private int is_new_game;
    private int is_rampage;
    private String live_cover;
    private int live_status;
    /**
     * mute_expire_time is a String, so comparing it against a clock needs parsing by the caller.
     */
    private String mute_expire_time;
    private String new_game_icon;
    private String nickname;
    /**
     * online_num is text, not an int, so sorting entries by it as a string puts 10 before 9.
     */
    private String online_num;
    private RoomPKBean pk;
    private int pk_enable;
    private int pk_flag;
    private int pk_help_times;
    private PKLevelInfoBean pk_level_info;
    private int pk_rank_status;
    /**
     * This list uses the enclosing type, so each element may carry its own recommend list. Nothing
     * here limits that depth, so code walking it recursively must stop on its own.
     */
    private List<LiveItemBean> recommend;
    private String record_id;
    /**
     * This is read-only, unlike pk_level_info, which has a setter, so updating one does not touch
     * the other.
     */
    private PKLevelInfoBean rival_pk_level_info;
    private String room_id;
    private LiveSweetBean sweet;
    private Top1Entity top1;
    private String url;
    /**
     * week_balance is held as a String and needs parsing before any arithmetic.
     */
    private String week_balance;

    public String getAnchor_avatar() {
        return anchor_avatar;
    }

    public String getAnchor_id() {
        return anchor_id;
    }

    public String getAnchor_nickname() {
        return anchor_nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public LiveLotteryBean getDraw_data() {
        return draw_data;
    }

    public FansDataEntity getFans_data() {
        return fans_data;
    }

    public List<Float_iconEntity> getFloat_icon() {
        return float_icon;
    }

    public int getFollow_status() {
        return follow_status;
    }

    /**
     * This writes follow_status in place on this instance and does nothing else, so no other bean
     * holding follow_status changes.
     */
    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public List<HeadImageBean> getHead_list() {
        return head_list;
    }

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public int getIs_mute() {
        return is_mute;
    }

    public int getIs_new_game() {
        return is_new_game;
    }

    public int getIs_rampage() {
        return is_rampage;
    }

    public String getLive_cover() {
        return live_cover;
    }

    public int getLive_status() {
        return live_status;
    }

    /**
     * This is the only way to change live_status after the bean is filled; head_list entries keep
     * their own live_status.
     */
    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public String getMute_expire_time() {
        return mute_expire_time;
    }

    public String getNew_game_icon() {
        return new_game_icon;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOnline_num() {
        return online_num;
    }

    public RoomPKBean getPk() {
        return pk;
    }

    public int getPk_enable() {
        return pk_enable;
    }

    public int getPk_flag() {
        return pk_flag;
    }

    public void setPk_flag(int pk_flag) {
        this.pk_flag = pk_flag;
    }

    public int getPk_help_times() {
        return pk_help_times;
    }

    public PKLevelInfoBean getPk_level_info() {
        return pk_level_info;
    }

    public int getPk_rank_status() {
        return pk_rank_status;
    }

    public List<LiveItemBean> getRecommend() {
        return recommend;
    }

    public String getRecord_id() {
        return record_id;
    }

    public PKLevelInfoBean getRival_pk_level_info() {
        return rival_pk_level_info;
    }

    public String getRoom_id() {
        return room_id;
    }

    public LiveSweetBean getSweet() {
        return sweet;
    }

    public Top1Entity getTop1() {
        return top1;
    }

    public String getUrl() {
        return url;
    }

    public String getWeek_balance() {
        return week_balance;
    }

    /**
     * Each floating icon has three strings. scale is text, as in LiveGameBean, so numeric use
     * needs parsing.
     */
    public static class Float_iconEntity {
        private String icon;
        private String scale;
        private String url;

        public String getIcon() {
            return icon;
        }

        public String getScale() {
            return scale;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * LiveRoomMsgBean also uses this type for its top1 field, so a change here affects both beans.
     * uid is an int here, while HeadImageBean keeps uid as a String.
     */
    public static class Top1Entity {
        private String avatar;
        private int uid;
        private int is_anchor;

        public String getAvatar() {
            return avatar;
        }

        public int getUid() {
            return uid;
        }

        public int getIs_anchor() {
            return is_anchor;
        }
    }

    /**
     * user_guardian is a String here, whereas LiveRoomMsgBean and LiveRoomOnlineUserBean hold
     * user_guardian as an int.
     */
    public static class FansDataEntity {
        private String name;
        private String user_guardian;

        public String getName() {
            return name;
        }

        public String getUser_guardian() {
            return user_guardian;
        }
    }
}
