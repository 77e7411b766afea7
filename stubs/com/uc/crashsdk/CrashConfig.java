// Stand-in for the UC crash SDK core (SDK rest not served; its upload server can't be had): process facts, log writing, report hooks.
package com.uc.crashsdk;

import android.app.Application;
import android.os.Build;
import android.os.Process;

import com.uc.crashsdk.util.CrashUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Holds static crash-report settings: a set of config strings, a foreground flag and a
 * report-started flag, plus helpers that write process facts and file contents to an output
 * stream. isDisabled and isFeatureEnabled are fixed at false, and the debug, upload and version
 * answers come from CrashConfigManager. writeBinaryFile copies at most budget bytes in chunks of
 * up to 4096 and writes a not-found line if reading fails.
 */
public final class CrashConfig {
    private static final Set<String> configValues = new HashSet<>();
    private static boolean foreground;
    private static boolean reportStarted;

    public static void init() {
        refreshConfig();
    }

    public static void refreshConfig() {
        configValues.clear();
    }

    public static void setConfigValue(String value) {
        configValues.add(value);
    }

    public static void removeConfigValue(String value) {
        configValues.remove(value);
    }

    public static String getProcessName() {
        String name = Application.getProcessName();
        return name == null ? "" : name;
    }

    public static boolean isIgnoredProcess() {
        return getProcessName().endsWith(":sandbox");
    }

    public static boolean isDisabled() {
        return false;
    }

    public static boolean isDebugMode() {
        return CrashConfigManager.isDebug();
    }

    public static boolean isLoggingEnabled() {
        return CrashConfigManager.isDebug();
    }

    public static boolean isFeatureEnabled() {
        return false;
    }

    public static boolean isUploadEnabled() {
        return CrashConfigManager.isEnableStatReport();
    }

    public static long getPrivilegeLevel() {
        return 0L;
    }

    // the SDK's upload server is not known here: no address
    public static String getUploadUrl() {
        return "";
    }

    public static String getSessionTag() {
        return Process.myPid() + "_" + System.currentTimeMillis();
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSdkBuild() {
        return "";
    }

    public static String getAppVersion() {
        return CrashConfigManager.getVersion();
    }

    public static String getProductVersion() {
        return CrashConfigManager.getVersion() + "." + CrashConfigManager.getSubVersion();
    }

    public static String getCrashStatus() {
        return foreground ? "fg" : "bg";
    }

    public static String getHeaderSummary() {
        return String.format(Locale.US, "%s %s %s", getProcessName(), Build.MODEL, Build.VERSION.RELEASE);
    }

    public static String getRuntimeSummary() {
        Runtime rt = Runtime.getRuntime();
        return "max=" + rt.maxMemory() + " total=" + rt.totalMemory() + " free=" + rt.freeMemory();
    }

    public static String getProcessSummary() {
        return "pid=" + Process.myPid() + " process=" + getProcessName();
    }

    public static String getRecordHeader() {
        return getHeaderSummary() + "\n";
    }

    public static void onHeaderInfoChanged() {
    }

    public static void resetLocale() {
        Locale.setDefault(Locale.getDefault());
    }

    public static void setMonitorInterval(boolean foregroundNow) {
        foreground = foregroundNow;
    }

    public static void notifyForeground(boolean foregroundNow) {
        foreground = foregroundNow;
    }

    public static void startStatReport() {
        reportStarted = true;
    }

    public static void startReportTasks() {
        reportStarted = true;
    }

    public static void reportForegroundReturn() {
        foreground = true;
    }

    public static void executeConfigAction(int taskType, Object[] args) {
        CrashUtil.logThrowableOnly(new IllegalStateException("config action " + taskType + " needs the native crash library"));
    }

    public static boolean executeConfigTask(int taskType, Object[] args) {
        return false;
    }

    private static void write(OutputStream os, String text) {
        try {
            os.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            CrashUtil.logThrowableOnly(e);
        }
    }

    public static void writeThrowable(Throwable t, OutputStream os) {
        PrintStream ps = new PrintStream(os);
        t.printStackTrace(ps);
        ps.flush();
    }

    public static void writeMissingEntry(OutputStream os, String kind, String name) {
        write(os, kind + " " + name + " not found\n");
    }

    public static void writeFileReference(OutputStream os, String kind, String path, int budget, boolean toJava, boolean parentHidden) {
        File f = new File(path);
        write(os, kind + " " + (parentHidden ? f.getName() : path) + " " + f.length() + "\n");
    }

    public static int writeTextFile(OutputStream os, String path, int budget) {
        String text = CrashUtil.readFileText(new File(path), budget, false);
        if (text == null) {
            writeMissingEntry(os, "file", path);
            return 0;
        }
        write(os, text);
        return text.length();
    }

    public static int writeBinaryFile(OutputStream os, String path, int budget) {
        int written = 0;
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] buf = new byte[4096];
            int n;
            while (written < budget && (n = in.read(buf, 0, Math.min(buf.length, budget - written))) > 0) {
                os.write(buf, 0, n);
                written += n;
            }
        } catch (IOException e) {
            writeMissingEntry(os, "file", path);
        } finally {
            CrashUtil.closeQuietly(in);
        }
        return written;
    }
}
