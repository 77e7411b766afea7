// Stand-in for the NetEase IM SDK public API (not served in a usable version): team notification: members muted or unmuted.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;

public class MuteMemberAttachment extends NotificationAttachment {
}
