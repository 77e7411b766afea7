/*
 * Read-only profile for one user, holding ids, nickname, avatar and frame, address, grades, and
 * counts for fans, follows, medals and sends. It also holds int flags such as is_black, is_manager
 * and is_muted, and a nested MedalInfoResult named gift_wall. No code here assigns a field, so
 * each stays at its Java default unless set reflectively. GiftInfoResult carries this type as
 * user_info, so a change here reaches that bean too.
 */
package com.wellanix.agora.bean;

import java.util.List;

public class LiveRoomUserInfo {
    private String address;
    /**
     * anchor_grade is an int but anchor_next_experience is a String, so a progress figure needs
     * parsing of the latter.
     */
    private int anchor_grade;
    private String anchor_next_experience;
    private String avatar;
    private String avatar_frame;
    /**
     * current_anchor_id is a String, separate from uid and record_id, and none of these is derived
     * from another.
     */
    private String current_anchor_id;
    private int fans_num;
    /**
     * fid is a String with its own int fid_status beside it; the class never checks the two
     * against each other.
     */
    private String fid;
    private int fid_status;
    private int follow_num;
    private int follow_status;
    /**
     * The field is named gift_wall but its type is MedalInfoResult, so its content follows that
     * type, not the name.
     */
    private MedalInfoResult gift_wall;
    private int goddess_status;
    /**
     * is_black, is_manager and is_muted are ints, not booleans, so tests compare them against
     * numbers.
     */
    private int is_black;
    private int is_manager;
    private int is_muted;
    private int live_status;
    /**
     * medal_num and need_num are both ints. Any remaining count such as need_num minus medal_num
     * can go negative, for example 3 - 5 gives -2.
     */
    private int medal_num;
    private int need_num;
    private String nickname;
    private String record_id;
    private int send_num;
    /**
     * uid is a String here, unlike LiveRoomUserListInfo, where it is an int.
     */
    private String uid;
    private int user_grade;
    private String user_next_experience;
    /**
     * This is one more String id, separate from uid and fid.
     */
    private String yunxin_accid;

    public String getAddress() {
        return address;
    }

    public int getAnchor_grade() {
        return anchor_grade;
    }

    public String getAnchor_next_experience() {
        return anchor_next_experience;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public String getCurrent_anchor_id() {
        return current_anchor_id;
    }

    public int getFans_num() {
        return fans_num;
    }

    public String getFid() {
        return fid;
    }

    public int getFid_status() {
        return fid_status;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public MedalInfoResult getGift_wall() {
        return gift_wall;
    }

    public int getGoddess_status() {
        return goddess_status;
    }

    public int getIs_black() {
        return is_black;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public int getIs_muted() {
        return is_muted;
    }

    public int getLive_status() {
        return live_status;
    }

    public int getMedal_num() {
        return medal_num;
    }

    public int getNeed_num() {
        return need_num;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRecord_id() {
        return record_id;
    }

    public int getSend_num() {
        return send_num;
    }

    public String getUid() {
        return uid;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public String getUser_next_experience() {
        return user_next_experience;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }
}
