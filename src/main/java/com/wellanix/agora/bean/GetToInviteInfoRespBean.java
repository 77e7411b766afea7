package com.wellanix.agora.bean;

import java.util.List;

/**
 * Read-only invitation data: background status and media, comment entries, a greeting, the
 * inviter's avatar and nickname, system tips and an int type.
 */
public class GetToInviteInfoRespBean {
    /**
     * call_bg_status and type are ints, so they default to 0 until filled.
     */
    private int call_bg_status;
    private String call_images;
    private String call_video;
    /**
     * commentInfos is camelCase, unlike the snake_case fields around it, so its getter is
     * getCommentInfos.
     */
    private List<CommentInfo> commentInfos;
    private String hello;
    private String invite_avatar;
    private String invite_nickname;
    private String system_tips;
    private int type;

    public int getCall_bg_status() {
        return call_bg_status;
    }

    public String getCall_images() {
        return call_images;
    }

    public String getCall_video() {
        return call_video;
    }

    public List<CommentInfo> getCommentInfos() {
        return commentInfos;
    }

    public String getHello() {
        return hello;
    }

    public String getInvite_avatar() {
        return invite_avatar;
    }

    public String getInvite_nickname() {
        return invite_nickname;
    }

    public String getSystem_tips() {
        return system_tips;
    }

    public int getType() {
        return type;
    }
}
