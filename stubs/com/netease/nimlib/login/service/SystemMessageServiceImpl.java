// Stand-in for the NetEase IM SDK internals (not served): the system message service behind SystemMessageService (no member of it is called).
package com.netease.nimlib.login.service;

import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.sdk.msg.SystemMessageService;

public class SystemMessageServiceImpl extends Interceptor implements SystemMessageService {
}
