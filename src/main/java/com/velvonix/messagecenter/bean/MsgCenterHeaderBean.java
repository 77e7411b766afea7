/*
 * Describes one header entry in a message list: a module id and name, an int avatar value, content
 * text, an unread count, a status, a URL, and the click listener to run for the entry. The class
 * stores these and returns them unchanged.
 */
package com.velvonix.messagecenter.bean;

import android.view.View;

public class MsgCenterHeaderBean {

    private int moduleAvatar;
    private String content;
    private String moduleId;
    private String moduleName;
    private int redMsgNum; // 消息的气泡
    /**
     * status starts at 1, while the other int fields start at 0. A header is therefore created
     * with status 1 unless setStatus changes it.
     */
    private int status = 1;
    private String url;
    /**
     * The bean keeps a strong reference to the listener and to everything the listener refers to.
     * An anonymous listener created inside an Activity keeps that Activity reachable for as long
     * as the bean is.
     */
    private View.OnClickListener onClickListener; //点击事件

    public String getContent() {
        return content;
    }

    public int getModuleAvatar() {
        return moduleAvatar;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public int getRedMsgNum() {
        return redMsgNum;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setModuleAvatar(int moduleAvatar) {
        this.moduleAvatar = moduleAvatar;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setRedMsgNum(int redMsgNum) {
        this.redMsgNum = redMsgNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
