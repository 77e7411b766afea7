// Stand-in for the NetEase IM SDK internals (not served): the pass-through request service behind PassthroughService (no member of it is called).
package com.netease.nimlib.login.service;

import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.sdk.passthrough.PassthroughService;

public class PassthroughServiceImpl extends Interceptor implements PassthroughService {
}
