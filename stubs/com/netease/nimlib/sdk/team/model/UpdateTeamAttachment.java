// Stand-in for the NetEase IM SDK public API (not served in a usable version): team notification: the team's profile changed.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;

public class UpdateTeamAttachment extends NotificationAttachment {
}
