// Stand-in for the Tencent QQ connect SDK token (SDK rest not served): app id and the signed-in user's open id.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }
}
