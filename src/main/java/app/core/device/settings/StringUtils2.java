/*
 * Static helpers that read settings for the current app from content providers, from package
 * metadata and from the running process list. Each provider query opens a cursor, reads the first
 * matching row and closes the cursor in a finally block; a failure becomes a false, null or -1
 * result. getMetaDataString and getMetaDataLong both read through readMetaData. getAppIdAsLong,
 * isMainProcess and redirectServiceIntent first look up the provider package via
 * PushPackageFinder.queryProviderPackage. isMainProcess keeps its answer in a static field shared
 * by every caller.
 */
package app.core.device.settings;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.device.UriConstants;

import com.dralefen.StringDecoder;

import java.lang.reflect.Field;
import java.security.PublicKey;
import java.util.List;

/**
 * Holds only static members and static state.
 */
public final class StringUtils2 extends Object {
    // Cached result of isMainProcess, null until it has been worked out
    private static Boolean mainProcessFlag;

    static {
        // Decoded once at class load; the results are not kept
        String[] firstGroup = new String[3];
        firstGroup[0] = StringDecoder.decode("");
        firstGroup[1] = StringDecoder.decode("");
        firstGroup[2] = StringDecoder.decode("");
        String[] secondGroup = new String[13];
        secondGroup[0] = StringDecoder.decode("");
        secondGroup[1] = StringDecoder.decode("");
        secondGroup[2] = StringDecoder.decode("");
        secondGroup[3] = StringDecoder.decode("");
        secondGroup[4] = StringDecoder.decode("");
        secondGroup[5] = StringDecoder.decode("");
        secondGroup[6] = StringDecoder.decode("");
        secondGroup[7] = StringDecoder.decode("");
        secondGroup[8] = StringDecoder.decode("");
        secondGroup[9] = StringDecoder.decode("");
        secondGroup[10] = StringDecoder.decode("");
        secondGroup[11] = StringDecoder.decode("");
        secondGroup[12] = StringDecoder.decode("");
        String thirdGroup[] = new String[2];
        thirdGroup[0] = StringDecoder.decode("");
        thirdGroup[1] = StringDecoder.decode("");
        String fourthGroup[] = new String[1];
        fourthGroup[0] = StringDecoder.decode("");

    }

    /**
     * Queries secondaryUri for a row matching this app's package name and version code and returns
     * the lowest bit of one int column. A null context, a null or empty cursor, or any exception
     * (including a missing package) gives false.
     */
    public static boolean isEnabledByProvider(final Context context) {
        boolean bl = false;
        Cursor cursor = null;
        try {
            if (context == null) {
                DebugLogger2.verbose(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                return false;
            }

            final String pn = context.getPackageName();

            // getPackageInfo throws NameNotFoundException for an unknown package; the catch below
            // logs it and returns false.
            final int vc = context.getPackageManager()
                    .getPackageInfo(pn, 0).versionCode;

            final String selection = StringDecoder.decode("");
            // Three arguments are passed with the selection in this order: a fixed decoded value,
            // the package name, then the version code as a decimal string, for example "27".
            final String[] selectionArgs = new String[]{
                    StringDecoder.decode(""),
                    pn, String.valueOf(vc)};

            cursor = context.getContentResolver().query(UriConstants.secondaryUri,
                    null, selection, selectionArgs, null);

            if (cursor == null) {
                DebugLogger2.verbose(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                return bl;
            }

            if (!cursor.moveToFirst()) {
                return bl;
            }

            final String column = StringDecoder.decode("");
            // getColumnIndex returns -1 when the cursor has no column of that name.
            final int cp = cursor.getColumnIndex(column);

            // A stored value of 5 gives true and 4 gives false, because only bit 0 is tested.
            final int cv = cursor.getInt(cp);

            // only the lowest bit of the stored value counts
            bl = (cv & 1) != 0;

            return bl;
        } catch (Exception e) {
            final String t = StringDecoder.decode("");
            final String bc = StringDecoder.decode("");
            DebugLogger2.errorWithCause(t, bc, e);
            return bl;
        } finally {
            // Runs on every path, early returns included; a failure to close is only logged and
            // does not change the returned value.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    final String t = StringDecoder.decode("");
                    final String bc = StringDecoder.decode("");
                    DebugLogger2.errorWithCause(t, bc, e);
                }
            }
        }
    }

    /**
     * Scans every row of primaryUri, with no projection or selection, for the row whose name
     * column equals a fixed value, and parses that row's key column with
     * SignatureVerifier.decodePublicKey. It returns null when the cursor is null, no row matches,
     * or any step throws.
     */
    public static PublicKey getPublicKeyFromProvider(Context context) {
        Cursor cursor = context.getContentResolver().query(UriConstants.primaryUri, (String[])null, (String)null, (String[])null, (String)null);
        if (cursor == null) {
            return null;
        } else {
            PublicKey result;
            // break lookup jumps past "return failed" to "return result"; the finally block below
            // still closes the cursor first.
            lookup: {
                PublicKey failed;
                try {
                    // skip rows until the one whose name column matches
                    do {
                        if (!cursor.moveToNext()) {
                            result = null;
                            break lookup;
                        }
                    } while(!StringDecoder.decode("").equals(cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")))));

                    // The raw key string is also written to the debug log below.
                    String keyString = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    DebugLogger2.debug(StringDecoder.decode(""), (new StringBuilder()).append(StringDecoder.decode("")).append(keyString).toString());
                    result = SignatureVerifier.decodePublicKey(keyString);
                    break lookup;
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception path ends at "return failed" below, so the caller sees null.
                    failed = null;
                } finally {
                    try {
                        cursor.close();
                    } catch (Exception ignored) {
                    }

                }

                return failed;
            }

            return result;
        }
    }

    /**
     * Returns -1 when no provider package is found; otherwise it returns the long read from the
     * provider package's metadata, not from this app's own metadata.
     */
    public static long getAppIdAsLong(final Context context) {
        final String providerPackage = PushPackageFinder.queryProviderPackage(context);
        if (TextUtils.isEmpty(providerPackage)) {
            final String t = StringDecoder.decode("");
            final String bc = StringDecoder.decode("");
            DebugLogger2.verbose(t, bc);
            return -1;
        } else {
            return getMetaDataLong(context, providerPackage);
        }
    }

    /**
     * Returns the cached flag when present. Otherwise it answers true if this app is the provider
     * package; failing that, it finds this process's name by pid and tests it for a fixed
     * substring. The false results for a null context or an unknown process name are not cached,
     * so a later call tries again. The substring result is cached whether it is true or false.
     */
    public static boolean isMainProcess(final Context context) {
        if (mainProcessFlag != null) {
            return mainProcessFlag;
        }
        // Called before the null check below, so it receives the context even when that context is
        // null.
        final String providerPackage = PushPackageFinder.queryProviderPackage(context);

        if (context != null && context.getPackageName().equals(providerPackage)) {
            return mainProcessFlag = true;
        }

        if (context == null) {
            final String t = StringDecoder.decode("");
            final String bc = StringDecoder.decode("");
            DebugLogger2.debug(t, bc);
            return false;
        } else {
            // The pid of the calling process is matched against the running processes to recover
            // its name.
            final int pid = (android.os.Process.myPid());
            String processName = null;
            final ActivityManager ams = (ActivityManager) context
                    .getSystemService(StringDecoder.decode(""));

             if(ams != null) {

                 final List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = ams.getRunningAppProcesses();

                 // A null or empty list leaves processName null, and the method then returns
                 // false.
                 if(runningAppProcessInfo != null && runningAppProcessInfo.size() != 0) {

                     for (final ActivityManager.RunningAppProcessInfo rapi : runningAppProcessInfo) {
                         if(rapi.pid == pid) {
                             processName = rapi.processName;
                             break;
                         }
                     }

                 }

             }

            if(TextUtils.isEmpty(processName)) {
                return false;
            } else {
                return mainProcessFlag = processName.contains(StringDecoder.decode(""));
            }
        }
    }

    /**
     * Tries a first metadata key, then a second key, and returns the value's toString; an Integer
     * 42 becomes "42". If both keys are absent, it returns "" rather than null.
     */
    public static String getMetaDataString(Context context, String packageName) {
        Object value = readMetaData(context, packageName, StringDecoder.decode(""));
        if (value != null) {
            return value.toString();
        } else {
            Object fallback = readMetaData(context, packageName, StringDecoder.decode(""));
            return fallback != null ? fallback.toString() : "";
        }
    }

    /**
     * Returns the raw metadata value for key in packageName's application info. The result is null
     * for a null context, an empty package name, an unknown package (NameNotFoundException), or a
     * missing metadata bundle. Other exceptions are not caught here.
     */
    private static Object readMetaData(Context ctx, String packageName, String key) {
        Object value = null;
        if (ctx == null || TextUtils.isEmpty(packageName)) {
            return value;
        }

        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            Bundle metaData;
            if (applicationInfo != null) {
                metaData = applicationInfo.metaData;
            } else {
                metaData = null;
            }

            if (metaData != null) {
                value = metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return value;
        }

        return value;
    }

    /**
     * Walks the installed applications and returns true on the first entry that is either this
     * app's package or otherPackage and is also flagged FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP.
     * Because this app's own package also qualifies, a system install of this app gives true
     * whatever otherPackage is.
     */
    public static boolean hasOtherInstalledApp(Context context, String otherPackage) {
        if (context == null) {
            return false;
        } else {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            } else {
                List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
                if (installedApplications == null) {
                    return false;
                } else {
                    String packageName = context.getPackageName();

                    // A user-installed copy of otherPackage has neither flag set, so it is skipped
                    // and can leave the result false.
                    for (ApplicationInfo applicationInfo : installedApplications) {
                        String str = applicationInfo.packageName;
                        // only the own or the given package, and only when it is a system app
                        if (!packageName.equals(str) && !otherPackage.equals(str)
                                || (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0) {
                            continue;
                        }

                        final String t = StringDecoder.decode("");
                        DebugLogger2.debug(t, (new StringBuilder()).append(StringDecoder.decode("")).append(str).append(StringDecoder.decode("")).toString());
                        return true;
                    }
                    return false;
                }
            }
        }
    }

    /**
     * Loads a class by a decoded name and invokes its static method that takes one String, passing
     * key. A null receiver is used because the method is static. Any exception, a null result or
     * an empty result returns defaultValue; for example, "" becomes defaultValue.
     */
    public static String getValueByReflection(String key, String defaultValue) {
        String r;
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(""));
            final Object obj = null;
            r = (String) clazz
                    .getMethod(StringDecoder.decode(""), String.class)
                    .invoke(obj, key);
        } catch (Exception e) {
            e.printStackTrace();
            r = defaultValue;
        }
        if(r == null || r.length() == 0) {
            return defaultValue;
        } else {
            return r;
        }
    }

    /**
     * The second argument is used as the package whose metadata is read. A first key is tried,
     * then a fallback key, and the value is parsed with Long.parseLong: "12345" gives 12345, while
     * "12a" throws NumberFormatException, which is logged and gives -1. A missing value also gives
     * -1, so a stored -1 cannot be told apart from failure.
     */
    public static long getMetaDataLong(Context context, String firstMetaKey) {
        Object value = readMetaData(context, firstMetaKey, StringDecoder.decode(""));
        if (value == null) {
            final String k = StringDecoder.decode("");
            value = readMetaData(context, firstMetaKey, k);
        }

        if (value != null) {
            try {
                return Long.parseLong(value.toString());
            } catch (Exception e) {
                e.printStackTrace();
                final String t = StringDecoder.decode("");
                final String bc = StringDecoder.decode("");
                DebugLogger2.errorWithCause(t, bc, e);
                return -1;
            }
        } else {
            final String t = StringDecoder.decode("");
            final String bc = StringDecoder.decode("");
            DebugLogger2.verbose(t, bc);
            return -1;
        }
    }

    /**
     * Reads a public static field by reflection rather than calling a method. For a static field
     * the argument to get is ignored. ClassNotFoundException, NoSuchFieldException and
     * IllegalAccessException reach the caller.
     */
    public static Object invokeStatic(String className, String fieldName) throws Exception {
        Class cls = Class.forName(className);
        Field f = cls.getField(fieldName);
        Object value = f.get(cls);
        return value;
    }

    /**
     * Reads a target package from an intent extra and compares it with the provider package. It
     * returns early if either is empty, and only logs if this app is the provider. If the target
     * differs from the provider, it retargets the intent to the provider and starts it as a
     * service; if they match, it only logs.
     */
    public static void redirectServiceIntent(final Context context, final Intent intent) {
        final String providerPackage = PushPackageFinder.queryProviderPackage(context);
        final String targetPackage = intent.getStringExtra(StringDecoder.decode(""));
        if (TextUtils.isEmpty(providerPackage)) {
            final String t = StringDecoder.decode("");
            final String bc = StringDecoder.decode("");
            DebugLogger2.verbose(t, bc);
            return;
        } else if (TextUtils.isEmpty(targetPackage)) {
            final String t = StringDecoder.decode("");
            final String bc = StringDecoder.decode("");
            DebugLogger2.verbose(t, bc);
            return;
        } else {
            if (providerPackage.equals(context.getPackageName())) {
                final String t = StringDecoder.decode("");
                final String bc = StringDecoder.decode("");
                DebugLogger2.verbose(t, bc);
            } else if (!providerPackage.equals(targetPackage)) {
                final String t = StringDecoder.decode("");
                final String bc = StringDecoder.decode("");
                final String bc2 = StringDecoder.decode("");
                final String bc3 = StringDecoder.decode("");
                DebugLogger2.debug(t, (new StringBuilder()).append(bc).append(intent.getPackage()).append(bc2).append(targetPackage).append(bc3).append(providerPackage).toString());
                // setPackage followed by setClassName makes the intent explicit, naming both the
                // package and the fixed component class inside the provider package.
                intent.setPackage(providerPackage);
                intent.setClassName(providerPackage, StringDecoder.decode(""));
                context.startService(intent);
            } else {
                final String t = StringDecoder.decode("");
                final String bc = StringDecoder.decode("");
                final String bc2 = StringDecoder.decode("");
                DebugLogger2.verbose(t, (new StringBuilder()).append(bc).append(providerPackage).append(bc2).append(targetPackage).toString());
            }
        }
    }

    /**
     * Queries tertiaryUri with firstArg and secondArg as selection arguments and parses one string
     * column of the first row. The context null check returns false directly; a null or empty
     * cursor breaks out of the noResult block to the final "return false", and an exception
     * returns false after logging.
     */
    public static boolean queryBooleanFlag(Context context, String firstArg, String secondArg) {
        Cursor cursor = null;

        boolean parsed;
        noResult: {
            boolean result;
            try {
                String t;
                String bc;
                if (context == null) {
                    t = StringDecoder.decode("");
                    bc = StringDecoder.decode("");
                    DebugLogger2.verbose(t, bc);
                    result = false;
                    return result;
                }

                cursor = context.getContentResolver().query(UriConstants.tertiaryUri, (String[])null, StringDecoder.decode(""), new String[]{firstArg, secondArg}, (String)null);
                if (cursor == null) {
                    t = StringDecoder.decode("");
                    bc = StringDecoder.decode("");
                    DebugLogger2.verbose(t, bc);
                    break noResult;
                }

                if (!cursor.moveToFirst()) {
                    break noResult;
                }

                // Boolean.parseBoolean gives true only for "true" in any letter case, so "yes",
                // "1" or a null cell all give false.
                parsed = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
                result = parsed;
            } catch (Exception e) {
                DebugLogger2.errorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), e);
                parsed = false;
                return parsed;
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        DebugLogger2.errorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), e);
                    }

                }

            }

            return result;
        }

        // Reached only through break noResult, after the finally block has closed any cursor.
        return false;
    }
}
