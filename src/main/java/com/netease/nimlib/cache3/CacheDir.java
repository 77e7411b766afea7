/*
 * Manages a single shared root directory for cached files, with one subdirectory per
 * CacheFileType. setup stores the Context and decides readiness: the path counts as ready if it
 * lies inside one of the app's own directories, and otherwise only if the permission check passes.
 * It then chooses cachePath from the given path or falls back to a default, and calls prepare to
 * create the type directories and a marker file. ensureReady repeats the permission check later
 * while not ready. Every path helper builds on cachePath, so setup must run before them.
 */
package com.netease.nimlib.cache3;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.PermissionChecker;

import java.io.File;
import java.io.IOException;

public class CacheDir {

    /**
     * Name part of the marker file that prepare writes into the cache root once every type
     * directory exists.
     */
    protected static String cacheSuffix = StringDecoder.decode("");
    private static CacheDir instance;
    private Context context;
    /**
     * Starts true, so ensureReady reports ready until setup overwrites this flag.
     */
    private boolean ready = true;
    /**
     * Set only by setup or setDefaultPath and never cleared, so it stays null until setup runs and
     * keeps an earlier value across later setup calls.
     */
    private String cachePath = null;

    /**
     * Synchronized so that racing first callers cannot create two instances.
     */
    public static synchronized CacheDir getInstance() {
        if (instance == null) {
            instance = new CacheDir();
        }
        return instance;
    }

    /**
     * Creates the marker only when it is missing; an IOException is printed and otherwise ignored,
     * so a failed marker does not stop setup.
     */
    private void createMarkerFile(String dirPath) {
        File markerFile = new File(dirPath + StringDecoder.decode("") + cacheSuffix);
        try {
            if (!markerFile.exists()) {
                markerFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private CacheDir() {
    }

    /**
     * A plain file sitting at cachePath is deleted first so the type directories can be created
     * under that name.
     */
    private void prepare() {
        File file = new File(cachePath);
        if (file.exists() && !file.isDirectory()) {
            file.delete();
        }
        CacheFileType[] fileTypes = CacheFileType.values();
        boolean result = true;
        for (CacheFileType cacheFileType : fileTypes) {
            // The non-short-circuit &= still tries every type directory after a failure, but one
            // failure is enough to skip the marker.
            result &= ensureDir(cachePath + cacheFileType.getSubPath());
        }

        if (result) {
            createMarkerFile(cachePath);
        }
    }

    /**
     * Returns false when setup has not yet supplied a Context, as well as when the permission is
     * missing.
     */
    private boolean checkPermission() {
        if (context == null) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        } else if (!PermissionChecker.hasPermission(context, StringDecoder.decode(""))) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns 0 when StatFs cannot read cachePath.
     */
    public long getAvailableSpace() {
        return getFreeBytes(cachePath);
    }

    String getCachePath() {
        return cachePath;
    }

    /**
     * Once ready is true it stays true; while false, each call re-checks the permission and, on
     * success, reruns prepare to create any missing directories.
     */
    public boolean ensureReady() {
        if (ready) {
            return true;
        }

        // 多次校验
        ready = checkPermission();
        if (ready) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
            prepare();
        }

        return ready;
    }

    private long getFreeBytes(String filePath) {
        try {
            StatFs stat = new StatFs(filePath);
            // Both factors are widened to long before multiplying, so for example 4096 × 1,000,000
            // gives 4,096,000,000 instead of overflowing int.
            return ((long) stat.getBlockSize()) * ((long) stat.getAvailableBlocks());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Checks, in order, the external cache, external files, internal cache and internal files
     * directories. The test is a plain string prefix against their canonical paths, and filePath
     * itself is not canonicalized. An empty path or any exception gives false.
     */
    private boolean isInAppDir(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File appDir = context.getExternalCacheDir();
                if (appDir != null && filePath.startsWith(appDir.getCanonicalPath())) {
                    Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    return true;
                }
                File file = context.getExternalFilesDir(null);
                if (file != null && filePath.startsWith(file.getCanonicalPath())) {
                    Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    return true;
                } else if (filePath.startsWith(context.getCacheDir().getCanonicalPath()) || filePath.startsWith(context.getFilesDir().getCanonicalPath())) {
                    Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + filePath);

        return false;
    }

    /**
     * Only when the path is outside the app's directories does readiness depend on the permission
     * check. prepare runs whether or not ready ends up true.
     */
    public void setup(Context context, String sdkPath) {
        this.context = context;

        ready = isInAppDir(sdkPath);
        if (!ready) {
            ready = checkPermission();
        }

        if (!TextUtils.isEmpty(sdkPath)) {
            File pathFile = new File(sdkPath);
            if (!pathFile.exists()) {
                if (pathFile.getParentFile().exists()) {
                    pathFile.mkdir();
                } else {
                    pathFile.mkdirs();
                }
            }

            // sdkPath is adopted only if it now exists as a directory; the decoded suffix is
            // appended when sdkPath does not already end with it.
            if (pathFile.exists() && !pathFile.isFile()) {
                cachePath = sdkPath;
                if (!sdkPath.endsWith(StringDecoder.decode(""))) {
                    cachePath += StringDecoder.decode("");
                }
            }
        }

        // TextUtils.isEmpty also covers null, so the default path is used whenever no usable
        // sdkPath was adopted now or earlier.
        if (TextUtils.isEmpty(cachePath)) {
            setDefaultPath(context);
        }

        prepare();
    }

    /**
     * With autoCreateDir false and isCheckFile true, resolvePath returns typeDir+dir only if that
     * entry exists and is not a directory; otherwise it returns "".
     */
    public String findFile(String dir, CacheFileType fileType) {
        if (TextUtils.isEmpty(dir)) {
            return "";
        }
        return resolvePath(dir, fileType, false, true);
    }

    boolean isStorageMounted() {
        String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Only a cachePath under the external storage root depends on the storage state; any other
        // path reports true.
        if (cachePath.startsWith(externalRoot)) {
            return Environment.getExternalStorageState().equals(StringDecoder.decode(""));
        }
        return true;
    }

    /**
     * Uses the internal cache directory plus the suffix. The external-storage path built from the
     * package name is used only when that result is still empty.
     */
    private void setDefaultPath(Context context) {
        cachePath = context.getCacheDir().getAbsolutePath();

        if (!TextUtils.isEmpty(cachePath)) {
            cachePath = cachePath + StringDecoder.decode("");
        }

        if (TextUtils.isEmpty(cachePath)) {
            cachePath = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode("") + context.getPackageName() + StringDecoder.decode("") + StringDecoder.decode("");
        }
    }

    /**
     * Returns true if the path already exists, even as a plain file, or if mkdirs succeeds.
     */
    private boolean ensureDir(String dir) {
        File file = new File(dir);
        boolean exists = file.exists();
        if (!exists) {
            exists = file.mkdirs();
        }
        return exists;
    }

    /**
     * Joins the type directory and filename without checking that anything exists there.
     */
    public String getFilePath(String filename, CacheFileType type) {
        return resolvePath(filename, type, false, false);
    }

    /**
     * With autoCreateDir true the filename is not appended, and a checked result must be an
     * existing directory. With false it is appended, and a checked result must be an existing
     * non-directory. Failing the check turns the result into "", and isCheckFile false skips the
     * check.
     */
    private String resolvePath(String filename, CacheFileType type, boolean autoCreateDir, boolean isCheckFile) {
        String typeDir = getTypeDirPath(type);
        StringBuilder path = new StringBuilder(typeDir);
        if (!autoCreateDir) {
            path.append(filename);
        }
        String filePath = path.toString();
        File file = new File(filePath);
        if (isCheckFile) {
            if (!file.exists() || !((autoCreateDir && file.isDirectory()) || (!autoCreateDir && !file.isDirectory()))) {
                filePath = "";
            }
        }
        return filePath;
    }

    /**
     * Concatenates cachePath directly with the type's sub path, relying on setup having left
     * cachePath ending in the suffix.
     */
    public String getTypeDirPath(CacheFileType type) {
        return cachePath + type.getSubPath();
    }
}
