// Stand-in for the NetEase IM SDK public API (not served in a usable version): a change of the black list (no member of it is called here)
package com.netease.nimlib.sdk.friend.model;

public class BlackListChangedNotify implements java.io.Serializable {
}
