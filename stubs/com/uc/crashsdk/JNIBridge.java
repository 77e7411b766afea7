// Stand-in for the UC crash SDK native bridge (libcrashsdk.so, a device library not loaded here): the native side is absent, calls report nothing handled.
package com.uc.crashsdk;

/**
 * Native bridge calls with empty bodies here: setters do nothing, queries return 0, false, -1 or
 * null, and only nativeLog writes, through android.util.Log.
 */
public final class JNIBridge {
    public static void set(int key, String value) {
    }

    public static void set(int key, boolean value) {
    }

    public static void set(int key, int value) {
    }

    public static void set(int key, long value) {
    }

    public static long cmd(int command) {
        return 0L;
    }

    public static long nativeCmd(int command, long arg, String s1, String s2) {
        return 0L;
    }

    public static long nativeSet(int key, long value, String s1, String s2) {
        return 0L;
    }

    public static void nativeLog(int level, String tag, String msg) {
        android.util.Log.println(level, tag, msg);
    }

    public static void nativeSetForeground(boolean foreground) {
    }

    public static void nativeAddHeaderInfo(String key, String value) {
    }

    public static int nativeCreateCachedInfo(String tag, int maxCount, int type) {
        return 0;
    }

    public static boolean nativeAddCachedInfo(String tag, String line) {
        return false;
    }

    public static int nativeAddDumpFile(String path, String desc, boolean toJava, boolean toNative, int type, boolean parentHidden) {
        return 0;
    }

    public static int nativeAddCallbackInfo(String name, int type, long timeoutMs, int maxLines) {
        return 0;
    }

    public static String nativeGetCallbackInfo(String name, long timeoutMs, int maxLines, boolean toJava) {
        return null;
    }

    public static boolean nativeChangeState(String path, String state, boolean reset) {
        return false;
    }

    public static int nativeOpenFile(String path) {
        return -1;
    }

    public static boolean nativeLockFile(int fd, boolean lock) {
        return false;
    }

    public static void nativeCloseFile(int fd) {
    }

    public static boolean nativeIsCrashing() {
        return false;
    }
}
