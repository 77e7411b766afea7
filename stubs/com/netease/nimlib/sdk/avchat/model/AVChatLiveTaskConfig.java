// Stand-in for the NetEase IM SDK public API (not served in a usable version): a live relay task of a call channel.
package com.netease.nimlib.sdk.avchat.model;

import java.io.Serializable;

public class AVChatLiveTaskConfig implements Serializable {
    private String taskId;
    private String pushUrl;
    private int layoutMode;
    private boolean serverRecord;
    private String layoutPara;
    private String mainPictureAccount;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public boolean isServerRecord() {
        return serverRecord;
    }

    public void setServerRecord(boolean serverRecord) {
        this.serverRecord = serverRecord;
    }

    public String getLayoutPara() {
        return layoutPara;
    }

    public void setLayoutPara(String layoutPara) {
        this.layoutPara = layoutPara;
    }

    public String getMainPictureAccount() {
        return mainPictureAccount;
    }

    public void setMainPictureAccount(String mainPictureAccount) {
        this.mainPictureAccount = mainPictureAccount;
    }
}
