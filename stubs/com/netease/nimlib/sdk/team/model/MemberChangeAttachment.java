// Stand-in for the NetEase IM SDK public API (not served in a usable version): team notification: members joined, left or changed role.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;

public class MemberChangeAttachment extends NotificationAttachment {
}
