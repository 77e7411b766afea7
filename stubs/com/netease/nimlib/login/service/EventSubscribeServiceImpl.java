// Stand-in for the NetEase IM SDK internals (not served): the event subscription service behind EventSubscribeService (no member of it is called).
package com.netease.nimlib.login.service;

import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.sdk.event.EventSubscribeService;

public class EventSubscribeServiceImpl extends Interceptor implements EventSubscribeService {
}
