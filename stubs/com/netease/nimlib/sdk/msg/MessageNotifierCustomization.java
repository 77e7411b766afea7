// Stand-in for the NetEase IM SDK public API (not served in a usable version): custom texts of message notifications
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MessageNotifierCustomization {
    String makeNotifyContent(String nick, IMMessage message);

    String makeTicker(String nick, IMMessage message);

    /** The notification text of a message revoked by revokeAccount. */
    String makeRevokeMsgTip(String revokeAccount, IMMessage message);
}
