// Stand-in for the NetEase IM SDK public API (not served in a usable version): a broadcast message of the app server (no member of it is called here)
package com.netease.nimlib.sdk.msg.model;

public class BroadcastMessage implements java.io.Serializable {
}
