/*
 * Sends crash SDK events to one optional ICrashClient and to four lazily created lists of Bundle
 * callbacks, each capped at b entries. By use, c gets logs of this process, d gets logs of other
 * processes, e_3 gets restart notices and f gets crash stats. Each event method calls the client
 * first, then builds a new Bundle for each callback while holding that list's lock. Throwables
 * from callbacks are logged and the loop goes on. a(File) lets the client swap a log file before
 * upload.
 */
package com.uc.crashsdk;

import android.os.Bundle;
import android.webkit.ValueCallback;

import com.dralefen.StringDecoder;
import com.uc.crashsdk.util.CrashUtil;
import com.uc.crashsdk.util.LogUtil;
import com.uc.crashsdk.export.ICrashClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class d
{
    /**
     * Set by a(ICrashClient). Most methods read it into a local first, so one call uses one value.
     */
    private static ICrashClient a_4;
    /**
     * Lock used only for the one-time creation of the lists.
     */
    private static final Object g_3;
    /**
     * Limit per list: with b = 3, a fourth registration returns false and is not added.
     */
    private static int b;
    /**
     * Volatile so a list created under the double-checked lock is seen by other threads.
     */
    private static volatile List<ValueCallback<Bundle>> c;
    private static volatile List<ValueCallback<Bundle>> d;
    private static volatile List<ValueCallback<Bundle>> e_3;
    private static volatile List<ValueCallback<Bundle>> f;
    
    static {
        b = 3;
        g_3 = new Object();
    }
    
    public static void a(final ICrashClient crashClient) {
        a_4 = crashClient;
    }
    
    /**
     * Duplicates are not checked, so the same callback can take more than one slot. b, c and d
     * follow the same pattern.
     */
    public static boolean a(final ValueCallback<Bundle> valueCallback) {
        if (c == null) {
            synchronized (g_3) {
                if (c == null) {
                    c = new ArrayList<ValueCallback<Bundle>>();
                }
            }
        }
        // Dispatch holds the same list lock, so adding waits until any iteration in progress ends.
        synchronized (c) {
            if (c.size() < b) {
                c.add(valueCallback);
                return true;
            }
            return false;
        }
    }
    
    public static boolean b(final ValueCallback<Bundle> valueCallback) {
        if (d == null) {
            synchronized (g_3) {
                if (d == null) {
                    d = new ArrayList<ValueCallback<Bundle>>();
                }
            }
        }
        synchronized (d) {
            if (d.size() < b) {
                d.add(valueCallback);
                return true;
            }
            return false;
        }
    }
    
    public static boolean c(final ValueCallback<Bundle> valueCallback) {
        if (e_3 == null) {
            synchronized (g_3) {
                if (e_3 == null) {
                    e_3 = new ArrayList<ValueCallback<Bundle>>();
                }
            }
        }
        synchronized (e_3) {
            if (e_3.size() < b) {
                e_3.add(valueCallback);
                return true;
            }
            return false;
        }
    }
    
    public static boolean d(final ValueCallback<Bundle> valueCallback) {
        if (f == null) {
            synchronized (g_3) {
                if (f == null) {
                    f = new ArrayList<ValueCallback<Bundle>>();
                }
            }
        }
        synchronized (f) {
            if (f.size() < b) {
                f.add(valueCallback);
                return true;
            }
            return false;
        }
    }
    
    public static void a(final String path, final String processName, final String logType) {
        if (CrashUtil.isEmpty(path)) {
            LogUtil.logErrorThrowable(StringDecoder.decode(""), StringDecoder.decode(""), null);
        }
        else {
            // logs of the current process go to the first callback list, others to the second
            final boolean equals = CrashConfig.getProcessName().equals(processName);
            if (a_4 != null) {
                final File file = new File(path);
                try {
                    if (equals) {
                        a_4.onLogGenerated(file, logType);
                    }
                    else {
                        a_4.onClientProcessLogGenerated(processName, file, logType);
                    }
                }
                catch (Throwable t) {
                    CrashUtil.logThrowable(t);
                }
            }
            // c for this process, d for others. A list never registered into stays null and is
            // skipped.
            List<ValueCallback<Bundle>> list = c;
            if (!equals) {
                list = d;
            }
            if (list != null) {
                synchronized (list) {
                    for (final ValueCallback<Bundle> valueCallback : list) {
                        try {
                            // A new Bundle for each callback keeps one callback's edits from
                            // reaching the next.
                            final Bundle bundle = new Bundle();
                            bundle.putString(StringDecoder.decode(""), path);
                            if (!equals) {
                                // The process name key is added only for logs from other
                                // processes.
                                bundle.putString(StringDecoder.decode(""), processName);
                            }
                            bundle.putString(StringDecoder.decode(""), logType);
                            valueCallback.onReceiveValue(bundle);
                        }
                        catch (Throwable t) {
                            CrashUtil.logThrowable(t);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Whatever the client returns is passed back as is. With no client, the same file is returned.
     */
    public static File a(final File file) {
        final ICrashClient client = a_4;
        if (client != null) {
            try {
                return client.onBeforeUploadLog(file);
            }
            catch (Throwable t) {
                CrashUtil.logThrowable(t);
                // If the client throws, the original file is used.
                return file;
            }
        }
        return file;
    }
    
    public static void a(final boolean restarting) {
        final ICrashClient client = a_4;
        if (client != null) {
            try {
                client.onCrashRestarting(restarting);
            }
            catch (Throwable t) {
                CrashUtil.logThrowable(t);
            }
        }
        if (e_3 != null) {
            synchronized (e_3)
            {
                for (final ValueCallback<Bundle> valueCallback : e_3) {
                    try {
                        final Bundle bundle = new Bundle();
                        bundle.putBoolean(StringDecoder.decode(""), restarting);
                        valueCallback.onReceiveValue(bundle);
                    }
                    catch (Throwable t) {
                        CrashUtil.logThrowable(t);
                    }
                }
            }
        }
    }
    
    public static void a(final String category, final int value, final int count) {
        final ICrashClient client = a_4;
        if (client != null) {
            // This call has no try, so a throwing client ends the method before the callbacks run.
            client.onAddCrashStats(category, value, count);
        }
        if (f != null) {
            synchronized (f) {
                for (final ValueCallback<Bundle> valueCallback : f) {
                    try {
                        final Bundle bundle = new Bundle();
                        bundle.putString(StringDecoder.decode(""), category);
                        bundle.putInt(StringDecoder.decode(""), value);
                        bundle.putInt(StringDecoder.decode(""), count);
                        valueCallback.onReceiveValue(bundle);
                    }
                    catch (Throwable t) {
                        CrashUtil.logThrowable(t);
                    }
                }
            }
        }
    }
    
    /**
     * Returns the client's info, or "" when no client is set. A throwing client reaches the
     * caller.
     */
    public static String a(final String category, final boolean flag) {
        final ICrashClient client = a_4;
        if (client != null) {
            return client.onGetCallbackInfo(category, flag);
        }
        return "";
    }
}
