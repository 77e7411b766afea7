// Stand-in for the NetEase IM SDK public API (not served in a usable version): a quick comment added or removed on a message (no member of it is called here)
package com.netease.nimlib.sdk.msg.model;

public class HandleQuickCommentOption implements java.io.Serializable {
}
