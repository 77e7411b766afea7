// Stand-in for the NetEase IM SDK public API (not served in a usable version): texts of the SDK's notifications.
package com.netease.nimlib.sdk;

public class NimStrings {
    public String status_bar_ticker_text = "%s: new message";
    public String status_bar_multi_messages_incoming = "%d conversations have new messages";
    public String status_bar_hidden_message_content = "You have a new message";
}
