// Stand-in for the NetEase IM SDK internals (not served): the miscellaneous service behind MiscService (no member of it is called).
package com.netease.nimlib.login.service;

import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.sdk.misc.MiscService;

public class MiscServiceImpl extends Interceptor implements MiscService {
}
