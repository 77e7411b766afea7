// Stand-in for the NetEase IM SDK public API (not served in a usable version): SDK run mode
package com.netease.nimlib.sdk;

public enum ModeCode {
    INIT,
    IM,
    INDEPENDENT
}
