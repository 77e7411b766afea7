/*
 * Carries one room message: int kinds such as msg_type, type, enter_type and scene; sender fields
 * with a user_ prefix; target fields with a to_user_ prefix; gift, prize and mute details; and
 * nested objects reused from other beans. There is no constructor or setter, so every field stays
 * at its Java default unless set reflectively. Nothing here checks which fields a given message
 * fills, so readers must treat any of them as possibly null or 0.
 */
package com.wellanix.agora.bean;


import com.alrirel.usermanager.model.ChatFrameBean;

import java.util.List;

public class LiveRoomMsgBean {
    /**
     * anchor_grade and user_grade are separate ints, and neither is derived from the other.
     */
    private int anchor_grade;
    private String avatar;
    private String avatar_frame;
    private int baoji;
    private ChatFrameBean chat_frame;
    private EnterExt enter_ext;
    private int enter_type;
    /**
     * This is a boolean whose getter is named getFrom_roomid, not isFrom_roomid;
     * LiveRoomPetStatusBean follows the same pattern.
     */
    private boolean from_roomid;
    private String gift_images;
    private String gift_name;
    /**
     * gift_num is an int, while gift_name and gift_images are strings. A message carrying no gift
     * reads 0 here, not null.
     */
    private int gift_num;
    /**
     * Element equality follows HeadImageBean.equals, so list lookups match on uid alone.
     */
    private List<HeadImageBean> head_list;
    private int is_new;
    private int jump_type;
    /**
     * live_record_id and record_id are two separate fields that nothing here links.
     */
    private String live_record_id;
    /**
     * message, msg and text are three independent strings; a reader must pick the one its message
     * kind uses.
     */
    private String message;
    private String msg;
    private int msg_type;
    /**
     * mute_end_time is a String, like LiveItemBean's mute_expire_time, so time comparisons need
     * parsing.
     */
    private String mute_end_time;
    private String online_num;
    /**
     * pkId is camel-cased, unlike the other fields, and matches the field name in
     * LiveRoomInviteBean.
     */
    private int pkId;
    private String prize_msg;
    private String prize_text;
    /**
     * Each element is a full LiveItemBean, so this list can nest further recommend lists.
     */
    private List<LiveItemBean> recommend;
    private String record_id;
    private String scale;
    private int scene;
    private String short_name;
    /**
     * show_in_chat is an int flag, not a boolean, so callers compare it against a number.
     */
    private int show_in_chat;
    private int status;
    private String text;
    private String to_user_id;
    private String to_user_nickname;
    /**
     * This reuses LiveItemBean.Top1Entity, so its uid is an int.
     */
    private LiveItemBean.Top1Entity top1;
    private int type;
    private String url;
    private String user_avatar;
    private int user_goddess_status;
    private int user_grade;
    private int user_guardian;
    private String user_id;
    private int user_live_status;
    private String user_nickname;
    /**
     * week_balance is text here, as in LiveItemBean.
     */
    private String week_balance;

    public int getAnchor_grade() {
        return anchor_grade;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public int getBaoji() {
        return baoji;
    }

    public ChatFrameBean getChat_frame() {
        return chat_frame;
    }

    public EnterExt getEnter_ext() {
        return enter_ext;
    }

    public int getEnter_type() {
        return enter_type;
    }

    public boolean getFrom_roomid() {
        return from_roomid;
    }

    public String getGift_images() {
        return gift_images;
    }

    public String getGift_name() {
        return gift_name;
    }

    public int getGift_num() {
        return gift_num;
    }

    public List<HeadImageBean> getHead_list() {
        return head_list;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getLive_record_id() {
        return live_record_id;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public String getMute_end_time() {
        return mute_end_time;
    }

    public String getOnline_num() {
        return online_num;
    }

    public int getPkId() {
        return pkId;
    }

    public String getPrize_msg() {
        return prize_msg;
    }

    public String getPrize_text() {
        return prize_text;
    }

    public List<LiveItemBean> getRecommend() {
        return recommend;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getScale() {
        return scale;
    }

    public int getScene() {
        return scene;
    }

    public String getShort_name() {
        return short_name;
    }

    public int getShow_in_chat() {
        return show_in_chat;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public String getTo_user_nickname() {
        return to_user_nickname;
    }

    public LiveItemBean.Top1Entity getTop1() {
        return top1;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public int getUser_goddess_status() {
        return user_goddess_status;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public int getUser_guardian() {
        return user_guardian;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getUser_live_status() {
        return user_live_status;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getWeek_balance() {
        return week_balance;
    }
}
