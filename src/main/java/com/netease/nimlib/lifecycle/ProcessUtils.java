/*
 * Finds the uid of the app's main process and checks it through a reflective call, and separately
 * tells whether the calling process is in the foreground. checkProcess passes the result of
 * getProcessUid to checkUid. A failed lookup yields -1, which checkUid rejects without making any
 * call.
 */
package com.netease.nimlib.lifecycle;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.dralefen.StringDecoder;
import com.netease.nimlib.log2.NimLogger;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class ProcessUtils {

    /**
     * 通过反射对给定uid做检查。要求Android API
     * Level 24或更高，且uid大于0，否则返回false
     *
     * @param uid 给定的uid
     * @return 检查结果
     */
    @TargetApi(24)
    private static boolean checkUid(int uid) {
        // The result stays false on any failure, because every exception, down to Throwable, is
        // caught and only printed.
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 24 && uid > 0) {
            try {
                // Calls a static no-argument method on a class looked up by name, then calls a
                // method taking one int, the uid, on the returned object.
                Object target = Class.forName(StringDecoder.decode(""))
                        .getMethod(StringDecoder.decode(""))
                        .invoke(null);
                // A null or non-Boolean return throws here and is caught below, which leaves the
                // result false.
                result = (Boolean) target.getClass()
                        .getMethod(StringDecoder.decode(""), int.class)
                        .invoke(target, uid);
                NimLogger.logDebug(StringDecoder.decode("") +
                        StringDecoder.decode(result ? "" : "") +
                        StringDecoder.decode("") + uid);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // Reached on API levels below 24, or for the -1 that getProcessUid returns when it
            // finds nothing.
            NimLogger.logDebug(StringDecoder.decode("") + uid + StringDecoder.decode("") + Build.VERSION.SDK_INT);
        }

        return result;
    }

    /**
     * 根据应用的进程名在运行中的进程里查找对应的uid，找不到时返回-1
     */
    private static int getProcessUid(Context context) {
        if (context == null) {
            return -1;
        }

        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(StringDecoder.decode(""));

        if (activityManager == null) {
            return -1;
        }

        int uid = -1;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // This is the app's default process name, normally the package name, so a secondary
        // process with another name is not matched.
        String packageProcessName = applicationInfo.processName;

        List<ActivityManager.RunningAppProcessInfo> processList
                = activityManager.getRunningAppProcesses();

        // getRunningAppProcesses may return null, which counts as not found.
        if (processList == null) {
            return -1;
        }

        for (ActivityManager.RunningAppProcessInfo process : processList) {
            String processName = process.processName;
            // Takes the uid of the first entry with that name.
            if (processName != null && processName.equals(packageProcessName)) {
                uid = process.uid;
                break;
            }
        }

        return uid;
    }

    /**
     * Returns false whenever the main process is not found, the API level is below 24, or the
     * reflective call fails.
     */
    public static boolean checkProcess(Context context) {
        int processUid = getProcessUid(context);
        return checkUid(processUid);
    }

    /**
     * Looks up this process by its pid and returns true only for IMPORTANCE_FOREGROUND. Visible or
     * service importance, or no matching entry, gives false.
     */
    public static boolean isForegroundProcess(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
