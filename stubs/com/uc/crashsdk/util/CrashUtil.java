// Stand-in for the UC crash SDK utilities (SDK rest not served): strings, files, streams, logging of its own faults.
package com.uc.crashsdk.util;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * Static helpers for the crash SDK. The application Context is looked up by reflection on
 * ActivityThread.currentApplication and cached once found, so a failed lookup is tried again on
 * the next call, and the path helpers return an empty string while no Context is known. File reads
 * give null, a fallback or the lines read so far when they fail, rather than throwing. Writes
 * create missing parent folders first and return false on an IOException, and several failures are
 * logged under the crashsdk tag.
 */
public final class CrashUtil {
    private static final String TAG = "crashsdk";
    private static Context context;

    public static Context getContext() {
        if (context == null) {
            try {
                Class<?> at = Class.forName("android.app.ActivityThread");
                context = (Context) at.getMethod("currentApplication").invoke(null);
            } catch (Throwable t) {
                logThrowableOnly(t);
            }
        }
        return context;
    }

    public static String getBasePath() {
        Context c = getContext();
        return c == null ? "" : c.getApplicationInfo().dataDir + File.separator + "crashsdk";
    }

    public static String getApkPath() {
        Context c = getContext();
        return c == null ? "" : c.getApplicationInfo().sourceDir;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmptyString(String s) {
        return isEmpty(s);
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNullBuffer(StringBuffer sb) {
        return sb == null || sb.length() == 0;
    }

    public static boolean fileExists(String path) {
        return !isEmpty(path) && new File(path).exists();
    }

    public static long parseLong(String s, boolean logError) {
        if (isEmpty(s)) {
            return 0L;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            if (logError) {
                logThrowable(e);
            }
            return 0L;
        }
    }

    public static void logThrowable(Throwable t) {
        Log.w(TAG, t);
    }

    public static void logThrowableOnly(Throwable t) {
        Log.w(TAG, t);
    }

    public static void logException(Throwable t) {
        Log.w(TAG, t);
    }

    public static void reportException(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void reportThrowable(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void handleThrowable(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void handleThrowableQuietly(Throwable t) {
        Log.w(TAG, t);
    }

    public static void flushLogs() {
    }

    public static void runUtilTask(int taskType) {
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable t) {
                logThrowableOnly(t);
            }
        }
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static byte[] readBytes(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String readFileContent(File file) {
        byte[] data = file == null || !file.exists() ? null : readBytes(file);
        return data == null ? null : new String(data);
    }

    public static String readFileText(File file, int maxBytes, boolean logError) {
        String text = readFileContent(file);
        if (text != null && maxBytes > 0 && text.length() > maxBytes) {
            text = text.substring(0, maxBytes);
        }
        return text;
    }

    public static String readFileText(String path, String fallback, boolean logError) {
        String text = readFileContent(new File(path));
        return text == null ? fallback : text.trim();
    }

    public static ArrayList<String> readLines(File file, int limit) {
        ArrayList<String> lines = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((limit <= 0 || lines.size() < limit) && (line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            return lines;
        } finally {
            closeQuietly(reader);
        }
        return lines;
    }

    public static String readFirstLine(File file) {
        ArrayList<String> lines = readLines(file, 1);
        return lines.isEmpty() ? null : lines.get(0);
    }

    public static boolean writeBytes(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            logThrowableOnly(e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean writeFile(File file, String text) {
        return writeBytes(file, text.getBytes());
    }

    public static boolean writeFileText(File file, String text) {
        return writeFile(file, text);
    }

    // the stored value if there is one, else the given value, stored encoded
    public static String encryptAndStore(String path, String value, boolean store) {
        File file = new File(path);
        String stored = readFileContent(file);
        if (!isEmpty(stored)) {
            try {
                return new String(Base64.decode(stored, Base64.NO_WRAP), "UTF-8");
            } catch (Exception e) {
                logThrowableOnly(e);
            }
        }
        if (store) {
            writeFile(file, Base64.encodeToString(value.getBytes(), Base64.NO_WRAP));
        }
        return value;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
