// Stand-in for the NetEase IM SDK internals (not served): the file storage service behind NosService (no member of it is called).
package com.netease.nimlib.login.service;

import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.sdk.nos.NosService;

public class NosServiceImpl extends Interceptor implements NosService {
}
