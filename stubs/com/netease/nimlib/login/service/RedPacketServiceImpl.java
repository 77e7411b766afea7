// Stand-in for the NetEase IM SDK internals (not served): the red packet service behind RedPacketService (no member of it is called).
package com.netease.nimlib.login.service;

import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.sdk.redpacket.RedPacketService;

public class RedPacketServiceImpl extends Interceptor implements RedPacketService {
}
