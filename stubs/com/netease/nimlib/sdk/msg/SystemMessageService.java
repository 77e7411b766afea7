// Stand-in for the NetEase IM SDK public API (not served in a usable version): system message service (no member of it is called by the app)
package com.netease.nimlib.sdk.msg;

public interface SystemMessageService {
}
