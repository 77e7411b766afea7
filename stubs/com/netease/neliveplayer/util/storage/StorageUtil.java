// Stand-in for the NetEase live player SDK (not served): the folder of a kind of player file.
package com.netease.neliveplayer.util.storage;

public final class StorageUtil {
    public static String getPath(StorageType type) {
        return StoragePaths.getDirectory(type);
    }
}
