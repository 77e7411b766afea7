/*
 * Mutable data holder handed to the floating room banners. The views shown read only part of it:
 * WindScreenHtmlView uses content, and WindScreenLiveRoomJoinView uses content, sendAvatarUrl and
 * senderId.
 */
package com.velvonix.messagecenter.msgreceive.view.windview;

/**
 * What a floating room banner shows: who it is about and its text.
 */
public class WindScreenDataBean {
    /**
     * When this is null or empty, the join banner skips loading an avatar.
     */
    private String sendAvatarUrl;
    /**
     * Passed to the join banner's click callback as the id of the user to open.
     */
    private String senderId;
    private int vipLevel;
    /**
     * Plain text for the join banner and HTML markup for the HTML banner. A null value shows as
     * empty text in both.
     */
    private String content;
    private String avatar_frame;
    private int user_guardian;
    private int is_new;

    public String getSendAvatarUrl() {
        return sendAvatarUrl;
    }

    public void setSendAvatarUrl(String sendAvatarUrl) {
        this.sendAvatarUrl = sendAvatarUrl;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public void setAvatar_frame(String avatar_frame) {
        this.avatar_frame = avatar_frame;
    }

    public int getUser_guardian() {
        return user_guardian;
    }

    public void setUser_guardian(int user_guardian) {
        this.user_guardian = user_guardian;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }
}
