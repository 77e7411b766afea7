/*
 * Holds the call summary that HangUpCallOutInfoActivity deserializes from its intent JSON with
 * Gson. By default Gson maps each field by its exact name, so renaming a field changes which JSON
 * key it reads. Only call_id has a setter, and tag_list is public so the activity can replace it
 * with a separately parsed list.
 */
package com.wellanix.agora.business.hangup;

import java.util.List;

public class InfoData {
    /**
     * The outer list holds tag groups and each inner list holds the tags of one group; the
     * activity picks groups 0 to 2 by rating.
     */
    public List<List<TagItem>> tag_list;
    private String avatar;
    private String call_id;
    private String discount_gold_text;
    private String duration;
    private List<HangUpUser> goddess_list;
    private String gold;
    private String gold_name;
    /**
     * The activity treats 1 and 2 as hang-up states that hide the rating form, and 2 also shows
     * goddess_list.
     */
    private int hang_up;
    private String hang_up_tags;
    private String nickname;
    private String original_gold;
    private String text_a;
    private int user_id;
    private int vip_level;
    private boolean show_rice_open;

    public String getAvatar() {
        return avatar;
    }

    public String getCall_id() {
        return call_id;
    }

    public String getDiscount_gold_text() {
        return discount_gold_text;
    }

    public String getDuration() {
        return duration;
    }

    public List<HangUpUser> getGoddess_list() {
        return goddess_list;
    }

    public String getGold() {
        return gold;
    }

    public String getGold_name() {
        return gold_name;
    }

    public int getHang_up() {
        return hang_up;
    }

    public String getHang_up_tags() {
        return hang_up_tags;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOriginal_gold() {
        return original_gold;
    }

    public List<List<TagItem>> getTag_list() {
        return tag_list;
    }

    public String getText_a() {
        return text_a;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getVip_level() {
        return vip_level;
    }

    public boolean isShow_rice_open() {
        return show_rice_open;
    }

    public void setCall_id(String callId) {
        this.call_id = callId;
    }

    /**
     * Tag chip data: text is what is shown, and id is what gets selected and submitted.
     */
    public class TagItem {
        public String text;
        public int id;

        public String getText() {
            return text;
        }

        public int getId() {
            return id;
        }
    }
}
