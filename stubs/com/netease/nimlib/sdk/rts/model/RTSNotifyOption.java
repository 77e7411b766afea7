// Stand-in for the NetEase IM SDK public API (not served in a usable version): push options of a real-time session invitation.
package com.netease.nimlib.sdk.rts.model;

import java.io.Serializable;

public class RTSNotifyOption implements Serializable {
    public boolean apnsInuse;
    public boolean apnsBadge;
    public boolean apnsWithPrefix;
    public String apnsContent;
    public String apnsPayload;
    public String apnsSound;
    public String extendMessage;
}
