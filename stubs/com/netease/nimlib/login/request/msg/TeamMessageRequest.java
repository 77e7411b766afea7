// Stand-in for the NetEase IM SDK internals (not served): the send-message request of a team session.
package com.netease.nimlib.login.request.msg;

public class TeamMessageRequest extends MessageRequest {
}
