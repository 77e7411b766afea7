// Stand-in for the NetEase IM SDK public API (not served in a usable version): link handshake version
package com.netease.nimlib.sdk;

public enum NimHandshakeType {
    V0,
    V1
}
