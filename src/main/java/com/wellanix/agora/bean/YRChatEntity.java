/*
 * Holds one chat line: sender fields, content, an int type, optional gift, link, PK, activity and
 * at-user data, and frame and tag beans from the user-manager model. Callers set it field by field
 * through setters, since no constructor takes values. user_grade is stored as a String but can be
 * set from an int or a String.
 */
package com.wellanix.agora.bean;

import com.alrirel.usermanager.model.ChatTagBean;

import com.alrirel.usermanager.model.ChatFrameBean;
import com.alrirel.usermanager.model.ATUserInfoBean;


public class YRChatEntity {

    /**
     * Several setters for fields declared further down sit before those declarations; Java
     * resolves field names regardless of order.
     */
    public void setUseri_id(String useri_id) {
        this.useri_id = useri_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public void setGift_icon(String gift_icon) {
        this.gift_icon = gift_icon;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }
    /**
     * scene has only a setter in this class.
     */
    private int scene;

    public void setScene(int scene) {
        this.scene = scene;
    }
    private String accountId;
    private ATUserInfoBean at_userInfo_bean;
    private ChatFrameBean chat_frame;
    private ChatTagBean chat_tag;
    private String content;
    private String gift_icon;
    private String gift_name;
    private String h5_url;
    private int jump_type;
    /**
     * normalActivityBean carries the activity's params and ext block when this line comes from an
     * activity message.
     */
    private NormalActivityBean normalActivityBean;
    private String pkUserId;
    private String pkUserName;
    private String receiveId;
    private String receiveName;
    private String record_id;
    private String scale;
    private String senderName;
    /**
     * type is an int defaulting to 0 when setType is never called.
     */
    private int type;
    private String user_grade;
    private String user_roles;
    private String useri_id;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public ATUserInfoBean getAt_userInfo_bean() {
        return at_userInfo_bean;
    }

    public void setAt_userInfo_bean(ATUserInfoBean at_userInfo_bean) {
        this.at_userInfo_bean = at_userInfo_bean;
    }

    public ChatFrameBean getChat_frame() {
        return chat_frame;
    }

    public void setChat_frame(ChatFrameBean chat_frame) {
        this.chat_frame = chat_frame;
    }

    public ChatTagBean getChat_tag() {
        return chat_tag;
    }

    public void setChat_tag(ChatTagBean chat_tag) {
        this.chat_tag = chat_tag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGift_icon() {
        return gift_icon;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getH5_url() {
        return h5_url;
    }

    public int getJump_type() {
        return jump_type;
    }

    public NormalActivityBean getNormalActivityBean() {
        return normalActivityBean;
    }

    public void setNormalActivityBean(NormalActivityBean normalActivityBean) {
        this.normalActivityBean = normalActivityBean;
    }

    public String getPkUserId() {
        return pkUserId;
    }

    public void setPkUserId(String pkUserId) {
        this.pkUserId = pkUserId;
    }

    public String getPkUserName() {
        return pkUserName;
    }

    public void setPkUserName(String pkUserName) {
        this.pkUserName = pkUserName;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getScale() {
        return scale;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUser_grade() {
        return user_grade;
    }

    /**
     * Converts with String.valueOf, so setUser_grade(12) stores "12". An Integer argument binds to
     * this overload through unboxing and throws NullPointerException if it is null.
     */
    public void setUser_grade(int user_grade) {
        this.user_grade = String.valueOf(user_grade);
    }

    /**
     * A null literal binds here, because int cannot take null, and stores null.
     */
    public void setUser_grade(String user_grade) {
        this.user_grade = user_grade;
    }

    public String getUser_roles() {
        return user_roles;
    }

    public void setUser_roles(String user_roles) {
        this.user_roles = user_roles;
    }

    /**
     * Returns useri_id as set by setUseri_id, with the name spelled as it stands.
     */
    public String getUseri_id() {
        return useri_id;
    }
}
