// Stand-in for the NetEase IM SDK internals (not served): where files of each kind are written under the SDK's cache folder.
package com.netease.nimlib.util.storage;

import com.netease.nimlib.cache3.CacheDir;
import com.netease.nimlib.cache3.CacheFileType;

public final class StorageUtil {
    public static String getWritePath(String name, CacheFileType type) {
        return CacheDir.getInstance().getFilePath(name, type);
    }

    public static boolean isAvailable(CacheFileType type) {
        return CacheDir.getInstance().ensureReady();
    }
}
