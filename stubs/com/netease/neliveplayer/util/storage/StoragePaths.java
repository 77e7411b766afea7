// Stand-in for the NetEase live player SDK (not served): the folder of each kind of player file, under the app's files folder.
package com.netease.neliveplayer.util.storage;

import com.netease.neliveplayer.NeLivePlayer;

import java.io.File;
import java.util.Locale;

public final class StoragePaths {
    /** The folder, ending with a separator; created when missing. */
    public static String getDirectory(StorageType type) {
        File root = NeLivePlayer.getContext() == null ? new File(System.getProperty("java.io.tmpdir"))
                : NeLivePlayer.getContext().getFilesDir();
        File dir = new File(root, "neliveplayer/" + type.name().toLowerCase(Locale.US));
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
