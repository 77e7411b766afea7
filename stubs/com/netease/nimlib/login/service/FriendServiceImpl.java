// Stand-in for the NetEase IM SDK internals (not served): the friend service behind FriendService (no member of it is called).
package com.netease.nimlib.login.service;

import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.sdk.friend.FriendService;

public class FriendServiceImpl extends Interceptor implements FriendService {
}
