// Stand-in for the NetEase IM SDK internals (not served): the test hooks service behind MockTestService (no member of it is called).
package com.netease.nimlib.login.service;

import com.netease.nimlib.invocation.Interceptor;
import com.netease.nimlib.sdk.test.MockTestService;

public class MockTestServiceImpl extends Interceptor implements MockTestService {
}
