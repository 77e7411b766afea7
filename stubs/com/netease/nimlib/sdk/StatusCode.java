// Stand-in for the NetEase IM SDK public API (not served in a usable version): online status of the IM link
package com.netease.nimlib.sdk;

public enum StatusCode {
    INVALID,
    UNLOGIN,
    NET_BROKEN,
    CONNECTING,
    LOGINING,
    SYNCING,
    LOGINED,
    KICKOUT,
    KICK_BY_OTHER_CLIENT,
    FORBIDDEN,
    VER_ERROR,
    PWD_ERROR,
    DATA_UPGRADE;

    private String desc;

    /** A status after which the link may log in again by itself. */
    public boolean shouldReLogin() {
        return this == UNLOGIN || this == NET_BROKEN;
    }

    /** A status that ends automatic login: the user must log in again. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN
                || this == PWD_ERROR || this == VER_ERROR;
    }

    public static StatusCode statusOfResCode(int code) {
        switch (code) {
            case 200:
                return LOGINED;
            case 302:
            case 404:
                return PWD_ERROR;
            case 317:
                return VER_ERROR;
            case 417:
                return KICK_BY_OTHER_CLIENT;
            case 422:
                return FORBIDDEN;
            case 431:
                return NET_BROKEN;
            default:
                return UNLOGIN;
        }
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
