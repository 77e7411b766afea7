/*
 * Answers device questions for push: whether a push core is present, whether the EMUI SDK level is
 * at least 21, and a package's version code. Presence is computed by c, which first asks a
 * reflectively loaded class for a downloaded file and otherwise checks a fixed file path. The
 * result is cached in b under the lock a, so later calls skip the file system. Nothing resets b,
 * so a core installed after the first check goes unseen for the life of the process.
 */
package com.huawei.hms.support.api.push.c;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.huawei.hms.android.HwBuildEx;
import com.huawei.hms.support.log.HMSLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public abstract class a_2 {
    // cached push core availability: -1 not checked yet, 0 absent, 1 present
    private static int b = -1;
    
    /**
     * Lock guarding the check and the write of b.
     */
    private static final Object a = new Object();
    
    public static boolean a(Context context) {
        HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + b);
        synchronized (a) {
            // After the first call the cached 0 or 1 is returned directly; a negative result is
            // cached too.
            if (-1 != b) {
                return 1 == b;
            }
            
            // c runs with the lock held, so concurrent first callers wait and the check runs only
            // once.
            if (c(context)) {
                b = 1;
            }
            else {
                b = 0;
            }
            if (1 == b) return true;
            else return false;
        }
    }
    
    private static boolean b() {
        try {
            // Class, static int field and static method are all found by decoded names; the class
            // object is passed as receiver, which reflection ignores for static members.
            Class<?> evClass = Class.forName(StringDecoder.decode(""));
            Field versionField = evClass.getDeclaredField(StringDecoder.decode(""));
            int versionCode = ((Integer) (versionField.get(evClass))).intValue();
            Method methodIsDownloaded = evClass.getDeclaredMethod(StringDecoder.decode(""), String.class, int.class);
            File file = (File) methodIsDownloaded.invoke(evClass, StringDecoder.decode(""), versionCode);
            // A null or nonexistent file falls through to false.
            if (file != null && file.exists()) {
                HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + file.getCanonicalPath());
                return true;
            }
        } catch (ClassNotFoundException e1) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (SecurityException se) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (NoSuchFieldException e2) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (NoSuchMethodException e3) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (IllegalArgumentException iae) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (IllegalAccessException iae1) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (InvocationTargetException iae2) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (IOException e5) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return false;
    }
    
    private static boolean c(Context context) {
        HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + b);
        try {
            // The fixed path is built by joining two decoded parts.
            String dexfile = StringDecoder.decode("") + StringDecoder.decode("");
            File file = new File(dexfile);
            // A downloaded file takes precedence; the fixed file is checked only when b returns
            // false.
            if (b()) {
                HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            else if (!file.isFile()) {
                return false;
            }
            else {
                HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        catch (Exception e) {
            // Any exception, including those b lets through, counts as absent.
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
            return false;
        }
        return true;
    }
    
    public static boolean a() {
        // The threshold is inclusive: a level of 21 gives true and 20 gives false.
        return (HwBuildEx.VERSION.EMUI_SDK_INT >= 21);
    }
    
    /**
     * check existence of push info
     */
    public static boolean a(JSONObject pushInfos, JSONObject groupInfo, String group) {
    	// True when pushInfos is null, or when group is empty and groupInfo is null; for example,
    	// non-null pushInfos with group "x" and null groupInfo gives false.
    	if (pushInfos == null) {
            return true;
        }
    	if (TextUtils.isEmpty(group)&&groupInfo == null) {
            return true;
        }
    	return false;
    }
    public static long b(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String pkgName = StringDecoder.decode("");
            // Flags 0 request only basic info; a missing package throws, which is caught and
            // reported as -1, and the int versionCode widens to long.
            PackageInfo info = pm.getPackageInfo(pkgName, 0);
            return info.versionCode;
        }
        catch (Exception e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return -1;
        }
    }
}
