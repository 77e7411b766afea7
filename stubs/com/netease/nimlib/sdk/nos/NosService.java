// Stand-in for the NetEase IM SDK public API (not served in a usable version): file storage service (no member of it is called by the app)
package com.netease.nimlib.sdk.nos;

public interface NosService {
}
