// Stand-in for the NetEase IM SDK public API (not served in a usable version): pass-through request service (no member of it is called by the app)
package com.netease.nimlib.sdk.passthrough;

public interface PassthroughService {
}
