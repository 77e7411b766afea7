/*
 * Resolves a file named by a key inside a configurable directory. When that file is absent,
 * FileMerger builds it from the directory's regular files whose names contain a fixed marker.
 * getCachedFile is synchronized, so two callers never merge into a target at the same time.
 */
package com.netease.nrtc.utility.cache;

import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nrtc.utility.FileMerger;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

class FileCache {
    private String cacheDir;

    /**
     * An empty directory path returns null. Subdirectories and non-matching names are skipped, and
     * order follows listFiles.
     */
    private List<String> listCacheFiles(String cacheDir) {
        if(TextUtils.isEmpty(cacheDir))
            return null;
        List<String> cacheFiles = new LinkedList<>();
        File[] files = new File(cacheDir).listFiles();
        if(files.length>0)
            for (File file : files) {
                if(file.isDirectory())
                    continue;
                String fileName = file.getName();
                if(fileName.contains(StringDecoder.decode("")))
                    cacheFiles.add(file.getAbsolutePath());
            }
        return cacheFiles;
    }

    synchronized String getCachedFile(String key) throws Exception {
        // An unset or empty directory gives null, which the uploader treats as failure.
        if(TextUtils.isEmpty(cacheDir))
            return null;
        File cachedFile = new File(cacheDir, key);
        if(cachedFile.exists())
            return cachedFile.getAbsolutePath();
        // Merging runs only when the keyed file is missing. The returned path is the merge target,
        // even if no source files matched.
        mergeFiles(listCacheFiles(cacheDir), cachedFile.getAbsolutePath());
        return cachedFile.getAbsolutePath();
    }

    void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    // replaces any existing target with the merged content of the given files
    private void mergeFiles(List<String> files, String cachedFilePath) throws Exception {
        File file = new File(cachedFilePath);
        if(file.exists())
            file.delete();
        FileMerger.merge(files, cachedFilePath);
    }

    String getCacheDir(){
        return cacheDir;
    }
}
