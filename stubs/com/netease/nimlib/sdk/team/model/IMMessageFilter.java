// Stand-in for the NetEase IM SDK public API (not served in a usable version): filter of incoming messages
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}
