// Stand-in for the NetEase IM SDK public API (not served in a usable version): pass-through data events (no member of it is called by the app; events go by its name)
package com.netease.nimlib.sdk.passthrough;

import com.netease.nimlib.invocation.Subscribe2;

@Subscribe2
public interface PassthroughServiceObserve {
}
