// Stand-in for the vivo push SDK (not served): notification item model carried by the vendor push service.
package com.vivo.push.model;

import java.util.Map;

/**
 * Holds the fields of a push notification item behind plain getters and setters; the two clear
 * methods set the pure picture URL and the cover URL back to null.
 */
public class InsideNotificationItem {
    private int targetType;
    private String tragetContent;
    private String title;
    private String content;
    private int notifyType;
    private String purePicUrl;
    private String iconUrl;
    private String coverUrl;
    private String skipContent;
    private int skipType;
    private boolean showTime;
    private Map<String, String> params;
    private int appType;
    private String reactPackage;
    private boolean showBigPicOnMobileNet;
    private String suitReactVersion;
    private int messageType;
    private long msgId;

    public int getTargetType() { return targetType; }
    public void setTargetType(int v) { targetType = v; }
    public String getTragetContent() { return tragetContent; }
    public void setTragetContext(String v) { tragetContent = v; }
    public String getTitle() { return title; }
    public void setTitle(String v) { title = v; }
    public String getContent() { return content; }
    public void setContent(String v) { content = v; }
    public int getNotifyType() { return notifyType; }
    public void setNotifyType(int v) { notifyType = v; }
    public String getPurePicUrl() { return purePicUrl; }
    public void setPurePicUrl(String v) { purePicUrl = v; }
    public void clearPurePicUrl() { purePicUrl = null; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String v) { iconUrl = v; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String v) { coverUrl = v; }
    public void clearCoverUrl() { coverUrl = null; }
    public String getSkipContent() { return skipContent; }
    public void setSkipContent(String v) { skipContent = v; }
    public int getSkipType() { return skipType; }
    public void setSkipType(int v) { skipType = v; }
    public boolean isShowTime() { return showTime; }
    public void setShowTime(boolean v) { showTime = v; }
    public Map<String, String> getParams() { return params; }
    public void setParams(Map<String, String> v) { params = v; }
    public int getAppType() { return appType; }
    public void setAppType(int v) { appType = v; }
    public String getReactPackage() { return reactPackage; }
    public void setReactPackage(String v) { reactPackage = v; }
    public boolean isShowBigPicOnMobileNet() { return showBigPicOnMobileNet; }
    public void setIsShowBigPicOnMobileNet(boolean v) { showBigPicOnMobileNet = v; }
    public String getSuitReactVersion() { return suitReactVersion; }
    public void setSuitReactVersion(String v) { suitReactVersion = v; }
    public int getMessageType() { return messageType; }
    public void setMessageType(int v) { messageType = v; }
    public long getMsgId() { return msgId; }
    public void setMsgId(long v) { msgId = v; }
}
