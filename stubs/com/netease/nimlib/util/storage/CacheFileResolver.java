// Stand-in for the NetEase IM SDK internals (not served): paths of files of each kind under the SDK's cache folder.
package com.netease.nimlib.util.storage;

import com.netease.nimlib.cache3.CacheDir;
import com.netease.nimlib.cache3.CacheFileType;

public final class CacheFileResolver {
    public static String getTypeDirPath(CacheFileType type) {
        return CacheDir.getInstance().getTypeDirPath(type);
    }

    public static String getFilePath(String name, CacheFileType type) {
        return CacheDir.getInstance().getFilePath(name, type);
    }

    public static String findFile(String name, CacheFileType type) {
        return CacheDir.getInstance().findFile(name, type);
    }
}
