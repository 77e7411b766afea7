// Stand-in for the NetEase live player SDK (not served): makes sure the player's folders exist.
package com.netease.neliveplayer.util.storage;

public final class StorageManager2 {
    private static final StorageManager2 INSTANCE = new StorageManager2();

    public static StorageManager2 getInstance() {
        return INSTANCE;
    }

    public void prepare() {
        for (StorageType type : StorageType.values()) {
            StoragePaths.getDirectory(type);
        }
    }

    public void checkStorage() {
        prepare();
    }
}
