// Stand-in for the NetEase IM SDK public API (not served in a usable version): test hooks service (no member of it is called by the app)
package com.netease.nimlib.sdk.test;

public interface MockTestService {
}
