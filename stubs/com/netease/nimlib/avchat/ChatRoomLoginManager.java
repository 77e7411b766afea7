// Stand-in for the NetEase IM SDK internals (not served): the answer of a channel creation (createChannelByName); the link never answers here.
package com.netease.nimlib.avchat;

public class ChatRoomLoginManager {
}
