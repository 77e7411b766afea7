// Stand-in for the NetEase IM SDK internals (not served): the kinds of files kept under the SDK's cache folder, each in its own sub-folder.
package com.netease.nimlib.cache3;

import java.util.Locale;

public enum CacheFileType {
    LOG,
    DIAGNOSTIC,
    TYPE_EXPORT,
    IMAGE,
    AUDIO,
    VIDEO,
    OTHER;

    public String getSubPath() {
        return "/" + name().toLowerCase(Locale.US) + "/";
    }
}
