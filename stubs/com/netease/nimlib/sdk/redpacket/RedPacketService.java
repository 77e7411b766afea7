// Stand-in for the NetEase IM SDK public API (not served in a usable version): red packet service (no member of it is called by the app)
package com.netease.nimlib.sdk.redpacket;

public interface RedPacketService {
}
