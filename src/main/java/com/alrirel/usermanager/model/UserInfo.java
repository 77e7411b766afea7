/*
 * A mutable session record with setters for most fields, so the session can update parts of the
 * user as changes come in. Some fields are only written here (isshowspeaker, isVipRecharge,
 * isyoungsters, video_status, audio_status) and prop_num is only read. Its nested types,
 * ChatFrameBean and two enums, are all Serializable, so the whole record can be written with Java
 * serialization.
 */
package com.alrirel.usermanager.model;

import com.alrirel.usermanager.constant.GenderType;
import com.alrirel.usermanager.status.PerfectInfoStatus;

import java.io.Serializable;

/**
 * The logged-in user as the session keeps it: ids and tokens, profile and the account's flags.
 */
public class UserInfo implements Serializable {
    /**
     * A plain int that setBalance overwrites outright, with no arithmetic done here.
     */
    private int balance;
    private boolean isshowspeaker;
    private boolean miZuVip;
    /**
     * An int counter or flag, not a boolean, despite its is prefix.
     */
    private int isFistCalls;
    private boolean isMiZuVip;
    private int video_status;
    private int audio_status;
    private String userId;
    /**
     * accessToken and authorization are two separate strings, each set independently.
     */
    private String accessToken;
    private String authorization;
    private String phoneNumber;
    /**
     * yunxinAccid and yunxinToken are a pair, so set them together.
     */
    private String yunxinAccid;
    private String yunxinToken;
    private String nickname;
    private String avatar;
    private String user_medal;
    private int anchor_grade;
    private int user_grade;
    private int mz_level;
    /**
     * Has a getter but no setter in this class.
     */
    private int prop_num;
    private boolean goddess;
    private boolean liveGoddess;
    private boolean isVip;
    private boolean isRecharge;
    private boolean isVipRecharge;
    private boolean isyoungsters;
    /**
     * null until set, so check before reading its insets.
     */
    private ChatFrameBean chat_frame;
    /**
     * Java serializes enums by constant name, so renaming a PerfectInfoStatus constant breaks
     * reading copies stored earlier. The same holds for loginGender.
     */
    private PerfectInfoStatus perfectInfoStatus;
    /**
     * null until setLoginGender. GenderType.getInstanceByType turns a numeric code into a value
     * that is never null.
     */
    private GenderType loginGender;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getYunxinAccid() {
        return yunxinAccid;
    }

    public void setYunxinAccid(String yunxinAccid) {
        this.yunxinAccid = yunxinAccid;
    }

    public String getYunxinToken() {
        return yunxinToken;
    }

    public void setYunxinToken(String yunxinToken) {
        this.yunxinToken = yunxinToken;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_medal() {
        return user_medal;
    }

    public void setUser_medal(String user_medal) {
        this.user_medal = user_medal;
    }

    public int getAnchor_grade() {
        return anchor_grade;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public int getMz_level() {
        return mz_level;
    }

    public int getProp_num() {
        return prop_num;
    }

    public boolean isGoddess() {
        return goddess;
    }

    public void setGoddess(boolean goddess) {
        this.goddess = goddess;
    }

    public boolean isLiveGoddess() {
        return liveGoddess;
    }

    /**
     * A boolean getter with a get prefix rather than is.
     */
    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean getIsRecharge() {
        return isRecharge;
    }

    public void setIsRecharge(boolean isRecharge) {
        this.isRecharge = isRecharge;
    }

    public void setIsVipRecharge(boolean isVipRecharge) {
        this.isVipRecharge = isVipRecharge;
    }

    public void setIsyoungsters(boolean isyoungsters) {
        this.isyoungsters = isyoungsters;
    }

    public ChatFrameBean getChat_frame() {
        return chat_frame;
    }

    public void setChat_frame(ChatFrameBean chat_frame) {
        this.chat_frame = chat_frame;
    }

    public PerfectInfoStatus getPerfectInfoStatus() {
        return perfectInfoStatus;
    }

    public void setPerfectInfoStatus(PerfectInfoStatus perfectInfoStatus) {
        this.perfectInfoStatus = perfectInfoStatus;
    }

    public GenderType getLoginGender() {
        return loginGender;
    }

    public void setLoginGender(GenderType loginGender) {
        this.loginGender = loginGender;
    }

    public int getBalance() {
        return balance;
    }

    public int getIsFistCalls() {
        return isFistCalls;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setLiveGoddess(boolean liveGoddess) {
        this.liveGoddess = liveGoddess;
    }

    public void setIsshowspeaker(boolean isshowspeaker) {
        this.isshowspeaker = isshowspeaker;
    }

    public void setMiZuVip(boolean miZuVip) {
        this.miZuVip = miZuVip;
    }

    public void setMz_level(int mz_level) {
        this.mz_level = mz_level;
    }

    public void setIsFistCalls(int isFistCalls) {
        this.isFistCalls = isFistCalls;
    }

    public void setUser_grade(int user_grade) {
        this.user_grade = user_grade;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAnchor_grade(int anchor_grade) {
        this.anchor_grade = anchor_grade;
    }

    public void setVideo_status(int video_status) {
        this.video_status = video_status;
    }

    public void setAudio_status(int audio_status) {
        this.audio_status = audio_status;
    }

    public boolean isMiZuVip() {
        return isMiZuVip;
    }
}
