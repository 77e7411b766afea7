// Stand-in for the NetEase IM SDK public API (not served in a usable version): read counts of a team message (no member of it is called here)
package com.netease.nimlib.sdk.msg.model;

public class TeamMessageReceipt implements java.io.Serializable {
}
