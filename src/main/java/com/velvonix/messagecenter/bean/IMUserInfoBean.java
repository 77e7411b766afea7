/*
 * Carries an IM user's avatar, name, sex, grade, id, roles and VIP level, together with three
 * related model objects: the at-user info, chat frame and chat tag. The class also publishes a set
 * of string constants, grouped by prefix, for other code to share. Nothing in this class reads
 * those constants; the bean only stores and returns its own fields.
 */
package com.velvonix.messagecenter.bean;

import com.dralefen.StringDecoder;
import com.alrirel.usermanager.model.ATUserInfoBean;
import com.alrirel.usermanager.model.ChatFrameBean;
import com.alrirel.usermanager.model.ChatTagBean;

public class IMUserInfoBean {

    /**
     * Each constant is computed once, when the class is initialized, by a StringDecoder.decode
     * call. Because these are runtime values, not compile-time constants, they cannot be used as
     * switch case labels, and other classes read them from this class rather than inlining a copy.
     */
    public static final String EXTENSION_MAP_USER_ID = StringDecoder.decode("");
    public static final String EXTENSION_MAP_MZ_LEVEL = StringDecoder.decode("");

    /**
     * The CHAT_EXTENSION_ keys form one group, separate from the two EXTENSION_MAP_ keys above.
     */
    public static final String CHAT_EXTENSION_USER_GRADE = StringDecoder.decode("");
    public static final String CHAT_EXTENSION_USER_ID = StringDecoder.decode("");
    public static final String CHAT_EXTENSION_USER_NICKNAME = StringDecoder.decode("");
    public static final String CHAT_EXTENSION_USER_AVATAR = StringDecoder.decode("");
    public static final String CHAT_EXTENSION_USER_ROLES = StringDecoder.decode("");
    public static final String CHAT_EXTENSION_USER_CHAT_FRAME = StringDecoder.decode("");
    public static final String CHAT_EXTENSION_AT_USER_INFO = StringDecoder.decode("");
    public static final String CHAT_EXTENSION_CHAT_TAG = StringDecoder.decode("");

    /**
     * The CHAT_VALUE_ constants form a second group. These five share a prefix with the medal
     * group below.
     */
    public static final String CHAT_VALUE_IMAGE = StringDecoder.decode("");
    public static final String CHAT_VALUE_LEFT = StringDecoder.decode("");
    public static final String CHAT_VALUE_TOP = StringDecoder.decode("");
    public static final String CHAT_VALUE_RIGHT = StringDecoder.decode("");
    public static final String CHAT_VALUE_BOTTOM = StringDecoder.decode("");

    public static final String CHAT_VALUE_MEDAL_ICON = StringDecoder.decode("");
    public static final String CHAT_VALUE_MEDAL_MZ_LEVEL = StringDecoder.decode("");
    public static final String CHAT_VALUE_MEDAL_VIP_STATUS = StringDecoder.decode("");
    public static final String CHAT_VALUE_MEDAL_MANAGER_STATUS = StringDecoder.decode("");
    public static final String CHAT_VALUE_MEDAL_GUARDIAN = StringDecoder.decode("");
    public static final String CHAT_VALUE_MEDAL_GUARD_SHORT_NAME = StringDecoder.decode("");

    /**
     * Not Serializable, so an instance must be rebuilt from its fields rather than passed whole as
     * a Serializable extra.
     */
    private String avatar;


    /**
     * The mixed prefixes miYu and miYue are part of the accessor names. Code must use
     * getMiYuUserGrade for the grade and the miYue form for the other three.
     */
    private String miYuUserGrade;
    private String miYueUserId;
    private String miYueUserRoles;
    private int miYueVipLevel;
    private String name;
    private int sex;
    /**
     * The three model references are held as given, with no copy. A change made through another
     * holder of the same object shows up here.
     */
    private ATUserInfoBean mATUserInfoBean;

    private ChatFrameBean mChatFrame;
    private ChatTagBean mChatTagBean;

    public String getAvatar() {
        return avatar;
    }

    public String getMiYuUserGrade() {
        return miYuUserGrade;
    }

    public String getMiYueUserId() {
        return miYueUserId;
    }

    public String getMiYueUserRoles() {
        return miYueUserRoles;
    }

    public int getMiYueVipLevel() {
        return miYueVipLevel;
    }

    public String getName() {
        return name;
    }


    public int getSex() {
        return sex;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    /**
     * The lowercase m stays in the accessor names, so callers use getmATUserInfoBean,
     * getmChatFrame and getmChatTagBean.
     */
    public ATUserInfoBean getmATUserInfoBean() {
        return mATUserInfoBean;
    }

    public ChatFrameBean getmChatFrame() {
        return mChatFrame;
    }

    public ChatTagBean getmChatTagBean() {
        return mChatTagBean;
    }

    public void setmChatFrame(ChatFrameBean mChatFrame) {
        this.mChatFrame = mChatFrame;
    }

    public void setmChatTagBean(ChatTagBean mChatTagBean) {
        this.mChatTagBean = mChatTagBean;
    }

    public void setMiYuUserGrade(String miYuUserGrade) {
        this.miYuUserGrade = miYuUserGrade;
    }

    public void setmATUserInfoBean(ATUserInfoBean mATUserInfoBean) {
        this.mATUserInfoBean = mATUserInfoBean;
    }

    public void setMiYueUserId(String miYueUserId) {
        this.miYueUserId = miYueUserId;
    }

    public void setMiYueUserRoles(String miYueUserRoles) {
        this.miYueUserRoles = miYueUserRoles;
    }

    public void setMiYueVipLevel(int miYueVipLevel) {
        this.miYueVipLevel = miYueVipLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
