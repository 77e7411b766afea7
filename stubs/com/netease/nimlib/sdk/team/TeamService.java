// Stand-in for the NetEase IM SDK public API (not served in a usable version): team service (no member of it is called by the app)
package com.netease.nimlib.sdk.team;

public interface TeamService {
}
