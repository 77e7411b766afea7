/*
 * Mutable bag of display values (names, avatars, image links, counts and flags). It is filled
 * either by the thirteen-argument constructor or by setters called after the no-argument one. Each
 * setter writes only its own field, and clone produces a copy that can be changed without
 * affecting the source.
 */
package com.wellanix.agora.bean;



public class GiftAnimationParamBean implements Cloneable {

    /**
     * Leaves every field at its default: null for Strings, 0 for numbers and false for
     * currentRoomFlag.
     */
    public GiftAnimationParamBean() {
    }

    /**
     * Sets exactly thirteen fields, in parameter order. All the others, such as avatar, userName,
     * giftName and uid, stay at their defaults until their setters run.
     */
    public GiftAnimationParamBean(String topContent, String toname, int number, String tip, String imgUrl, String sVagUrl,
                                  String lucky_get, String fromImages, int msgType, long showTime, int big_prize, int scene,
                                  boolean currentRoomFlag) {
        this.topContent = topContent;
        this.toname = toname;
        this.number = number;
        this.tip = tip;
        this.imgUrl = imgUrl;
        this.sVagUrl = sVagUrl;
        this.lucky_get = lucky_get;
        this.fromImages = fromImages;
        this.msgType = msgType;
        this.showTime = showTime;
        this.big_prize = big_prize;
        this.scene = scene;
        this.currentRoomFlag = currentRoomFlag;
    }

    /**
     * Object.clone copies each field value. Every field is a String, int, long or boolean, and
     * Strings are immutable, so the copy shares no mutable state with the original. The super call
     * succeeds because the class implements Cloneable, yet callers must still catch the declared
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    /**
     * This setter and the ones below only assign; none validates, trims or rejects null.
     */
    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }
    private String anchor_id;

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * user_Id (a String) and uid (an int) are separate fields; setting one does not update the
     * other.
     */
    public void setUser_Id(String user_Id) {
        this.user_Id = user_Id;
    }

    public void setUser_guardian(int user_guardian) {
        this.user_guardian = user_guardian;
    }

    public void setImages_bg(String images_bg) {
        this.images_bg = images_bg;
    }

    /**
     * userGrade, userName and userAvatar are distinct from user_nickname, nickname and avatar.
     */
    public void setUserGrade(int userGrade) {
        this.userGrade = userGrade;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setBig_prize(int big_prize) {
        this.big_prize = big_prize;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setFromImages(String fromImages) {
        this.fromImages = fromImages;
    }

    public void setLucky_get(String lucky_get) {
        this.lucky_get = lucky_get;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setsVagUrl(String sVagUrl) {
        this.sVagUrl = sVagUrl;
    }

    /**
     * getsVagUrl and getSVagUrl both return the same sVagUrl field, so either name reads the value
     * set by setsVagUrl or the constructor.
     */
    public String getsVagUrl() {
        return sVagUrl;
    }
    /**
     * Fields are private and declared after the first setters, so all outside access goes through
     * the accessors around them.
     */
    private String avatar;
    private int big_prize;
    private int enter_type;
    private String fromImages;
    private String giftName;
    private String images_bg;
    private String imgUrl;
    private String lucky_get;
    private int msgType;
    /**
     * showTime is a long and is set only through the thirteen-argument constructor.
     */
    private long showTime;
    private String nickname;
    private int number;
    private String record_id;
    private int scene;
    private String text2;
    private int theSendGiftSize;
    private String tip;
    private String toname;
    private String topContent;
    private int uid;
    private String userAvatar;
    private int userGrade;
    private String userName;
    private String user_Id;
    private int user_guardian;
    private String user_nickname;
    private String sVagUrl;
    private boolean currentRoomFlag;
    private int theGiftCount;

    public String getAvatar() {
        return avatar;
    }

    public int getBig_prize() {
        return big_prize;
    }

    public int getEnter_type() {
        return enter_type;
    }

    public void setEnter_type(int enter_type) {
        this.enter_type = enter_type;
    }

    public String getFromImages() {
        return fromImages;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getImages_bg() {
        return images_bg;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLucky_get() {
        return lucky_get;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNumber() {
        return number;
    }

    public String getRecord_id() {
        return record_id;
    }

    public int getScene() {
        return scene;
    }

    public String getText2() {
        return text2;
    }

    public int getTheSendGiftSize() {
        return theSendGiftSize;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getToname() {
        return toname;
    }

    public String getTopContent() {
        return topContent;
    }

    public void setTopContent(String topContent) {
        this.topContent = topContent;
    }

    public int getUid() {
        return uid;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getUserGrade() {
        return userGrade;
    }

    public String getUserName() {
        return userName;
    }

    public String getUser_Id() {
        return user_Id;
    }

    public int getUser_guardian() {
        return user_guardian;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getSVagUrl() {
        return sVagUrl;
    }

    /**
     * Returns the constructor's or setCurrentRoomFlag's value; it is false after the no-argument
     * constructor.
     */
    public boolean isCurrentRoomFlag() {
        return currentRoomFlag;
    }

    public void setCurrentRoomFlag(boolean currentRoomFlag) {
        this.currentRoomFlag = currentRoomFlag;
    }

    public int getTheGiftCount() {
        return theGiftCount;
    }

    /**
     * theGiftCount is separate from number, so setting it leaves the constructor's count
     * unchanged.
     */
    public void setTheGiftCount(int theGiftCount) {
        this.theGiftCount = theGiftCount;
    }
}
