// Stand-in for the NetEase IM SDK public API (not served in a usable version): a recent session as the server keeps it (no member of it is called here)
package com.netease.nimlib.sdk.msg.model;

public class RecentSession implements java.io.Serializable {
}
