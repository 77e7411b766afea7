// Stand-in for the NetEase IM SDK public API (not served in a usable version): event subscription service (no member of it is called by the app)
package com.netease.nimlib.sdk.event;

public interface EventSubscribeService {
}
