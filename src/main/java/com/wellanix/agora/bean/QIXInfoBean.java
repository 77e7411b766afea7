/*
 * Carries one message with two identities (avatar and nickname, plus user_ fields with grade and
 * id), several links and a json text. json is the only field with a setter, so every other value
 * stays as received and reads null, 0 or false when absent.
 */
package com.wellanix.agora.bean;


public class QIXInfoBean {
    private String avatar;
    /**
     * from_roomid is a boolean, read through getFrom_roomid rather than an is-style getter.
     */
    private boolean from_roomid;
    private String json;
    private String nickname;
    private String record_id;
    private String scale;
    private String svg_url;
    private String text;
    private String url;
    private String user_avatar;
    private int user_grade;
    private String user_id;
    private String user_nickname;

    public String getAvatar() {
        return avatar;
    }

    public boolean getFrom_roomid() {
        return from_roomid;
    }

    public String getJson() {
        return json;
    }

    /**
     * Replaces the stored json text in place; any caller holding the same instance sees the new
     * value.
     */
    public void setJson(String json) {
        this.json = json;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getScale() {
        return scale;
    }

    public String getSvg_url() {
        return svg_url;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }
}
