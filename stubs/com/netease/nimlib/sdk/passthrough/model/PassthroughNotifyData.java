// Stand-in for the NetEase IM SDK public API (not served in a usable version): data passed through from the app server (no member of it is called here)
package com.netease.nimlib.sdk.passthrough.model;

public class PassthroughNotifyData implements java.io.Serializable {
}
