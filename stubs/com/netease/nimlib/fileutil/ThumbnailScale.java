// Stand-in for the NetEase IM SDK internals (not served): how a thumbnail fits its size.
package com.netease.nimlib.fileutil;

public enum ThumbnailScale {
    FIT,
    FILL,
    CROP
}
