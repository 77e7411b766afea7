// Stand-in for the NetEase IM SDK public API (not served in a usable version): a subscribed event of an account (no member of it is called here)
package com.netease.nimlib.sdk.event.model;

public class Event implements java.io.Serializable {
}
