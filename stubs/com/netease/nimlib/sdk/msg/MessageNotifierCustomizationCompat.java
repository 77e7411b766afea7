// Stand-in for the NetEase IM SDK public API (not served in a usable version): notification texts as styled text.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MessageNotifierCustomizationCompat extends MessageNotifierCustomization {
    CharSequence makeTickerChars(String nick, IMMessage message);
}
