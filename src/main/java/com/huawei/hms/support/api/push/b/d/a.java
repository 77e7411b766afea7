/*
 * Static Android helpers for push handling. They ask the PackageManager about packages and
 * activities (installed, launchable, preferred, exported, able to handle an intent), schedule and
 * cancel alarm broadcasts, cancel notifications, open a URI in a chosen app, and work out how long
 * to wait for the next allowed half-hour slot from a character map. No state is shared between
 * methods; each call gets what it needs from the Context passed in. d(Context,String) calls e to
 * prefer an app that has preferred activities set.
 */
package com.huawei.hms.support.api.push.b.d;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.support.log.HMSLog;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class a {

    /**
     * Zero delay that a(String) returns when no slot is found, when the computed delay is
     * negative, or when an exception is caught.
     */
    private static final long DEFAULT_DELAY = 0;

    /**
     * @param context context
     * @return whether the context's package name equals a fixed package name
     */
    public static boolean b(Context context) {
        // True only on an exact, case-sensitive match between the decoded constant and the
        // context's package name.
        return com.dralefen.StringDecoder.decode("").equals(context.getPackageName());
    }

    /**
     * @param context context
     * @return whether the context's package name equals a fixed package name
     */
    public static boolean a(Context context) {
        return com.dralefen.StringDecoder.decode("").equals(context.getPackageName());
    }

    /**
     * @param context context
     * @param packageName package name
     * @return If it has any preferred activity, it will return true.Otherwise, return false.
     */
    public static boolean e(Context context, String packageName) {
        // getPreferredActivities fills these lists as output parameters. Only the size of the
        // component list is read, so any preferred activity recorded for packageName makes the
        // result true.
        final List<IntentFilter> intentList = new ArrayList<IntentFilter>();
        final List<ComponentName> activityList = new ArrayList<ComponentName>();
        context.getPackageManager().getPreferredActivities(intentList, activityList, packageName);
        return activityList.size() > 0;
    }

    /**
     * @param context context
     * @param intent intent
     * @return true if the first matching activity is exported and requires no permission
     */
    public static boolean a(Context context, Intent intent) {
        String errTag = com.dralefen.StringDecoder.decode("");
        if (context == null) {
            HMSLog.i(errTag, com.dralefen.StringDecoder.decode(""));
            return false;
        }
        if (intent == null) {
            HMSLog.i(errTag, com.dralefen.StringDecoder.decode(""));
            return false;
        }
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 640);
        if (resolveInfoList == null || resolveInfoList.size() == 0) {
            HMSLog.e(errTag, com.dralefen.StringDecoder.decode(""));
            return false;
        }

        // Only the first resolved activity is checked, so the result depends on the order the
        // PackageManager returns matches in.
        boolean exported = resolveInfoList.get(0).activityInfo.exported;
        HMSLog.i(errTag, com.dralefen.StringDecoder.decode("") + exported);
        String permiss = resolveInfoList.get(0).activityInfo.permission;
        HMSLog.i(errTag, com.dralefen.StringDecoder.decode("") + permiss);
        // Not exported gives false. Exported with a null or empty permission gives true. Exported
        // with a required permission is logged as an error and gives false.
        if (!exported) {
            return false;
        } else if (TextUtils.isEmpty(permiss)) {
            return true;
        }
        HMSLog.e(errTag, com.dralefen.StringDecoder.decode(""));
        return false;
    }

    public static void b(Context context, Intent intent) {
        String errTag = com.dralefen.StringDecoder.decode("");
        try {
            int i;
            // Request code: if the extra is present, its int value plus 3 (for example 5 becomes
            // 8); if it is absent, 0. A present extra that is not an int reads as the default 0,
            // giving 3.
            if (intent.hasExtra(com.dralefen.StringDecoder.decode(""))) {
                i = intent.getIntExtra(com.dralefen.StringDecoder.decode(""), 0) + 3;
            } else {
                i = 0;
            }
            HMSLog.d(errTag, com.dralefen.StringDecoder.decode("") + i + com.dralefen.StringDecoder.decode("") + intent.toURI());
            Intent broadcastIntent = new Intent(com.dralefen.StringDecoder.decode(""));
            // The action and package must match those of an existing PendingIntent, together with
            // the request code, for the lookup below to find it.
            broadcastIntent.setPackage(context.getPackageName()).setFlags(32);
            AlarmManager mgr = (AlarmManager) context.getSystemService(com.dralefen.StringDecoder.decode(""));
            // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none exists, so
            // this lookup never schedules anything. When it is null, or no AlarmManager is
            // available, the method only logs.
            PendingIntent toRemove =
                PendingIntent.getBroadcast(context, i, broadcastIntent, PendingIntent.FLAG_NO_CREATE);
            if (toRemove != null && mgr != null) {
                HMSLog.d(errTag, com.dralefen.StringDecoder.decode(""));
                mgr.cancel(toRemove);
            } else {
                HMSLog.d(errTag, com.dralefen.StringDecoder.decode(""));
            }
        } catch (Exception ex) {
            HMSLog.e(errTag, com.dralefen.StringDecoder.decode("") + ex.toString());
        }

    }

    /**
     * @param context context
     * @param triggerDelay delay
     */
    @SuppressLint("TrulyRandom")
    public static void a(Context context, Intent intent, long triggerDelay) {
        String errTag = com.dralefen.StringDecoder.decode("");
        try {
            HMSLog.d(errTag, com.dralefen.StringDecoder.decode("") + intent.toURI() + com.dralefen.StringDecoder.decode("") + triggerDelay + com.dralefen.StringDecoder.decode("") + context);
            AlarmManager mgr = (AlarmManager) context.getSystemService(com.dralefen.StringDecoder.decode(""));
            if (mgr != null) {
                // A random request code makes each PendingIntent distinct, so scheduling an equal
                // intent again does not replace an earlier alarm. The code is not returned, so the
                // caller cannot rebuild this exact PendingIntent later.
                int appRand = new SecureRandom().nextInt();
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appRand, intent, 0);
                // Wall-clock trigger time in milliseconds. A triggerDelay of 0 asks for the
                // broadcast as soon as possible, and RTC_WAKEUP wakes the device for it.
                mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + triggerDelay, pendingIntent);
            }
        } catch (Exception ex) {
            HMSLog.w(errTag, com.dralefen.StringDecoder.decode("") + ex.toString());
        }

    }

    /**
     * @return calling delay
    */
    public static long a(String callBitMap) {
        String errTag = com.dralefen.StringDecoder.decode("");
        try {
            // One character per half-hour slot of the day is read. A null map becomes empty, the
            // loop never runs, and DEFAULT_DELAY is returned.
            String daybits = callBitMap == null ? "" : callBitMap;
            Date now = new Date();
            int hour = now.getHours();
            int half = now.getMinutes() / 30;
            // Slot index of the current half hour, 0 to 47; for example 14:45 gives 14*2+1 = 29.
            int currentTimeSlot = hour * 2 + half;
            daybits += daybits; // doubled so the search wraps around past midnight
            HMSLog.i(errTag, com.dralefen.StringDecoder.decode("") + currentTimeSlot + com.dralefen.StringDecoder.decode("") + daybits + com.dralefen.StringDecoder.decode("") + daybits.length());
            int total = daybits.length();
            // The first character that is not '0', at or after the current slot, wins. With a
            // 48-character map doubled to 96, the search reaches into the next day. A map too
            // short to reach the current slot yields no iterations and returns 0.
            for (int dayIndex = currentTimeSlot; dayIndex < total; dayIndex++) {
                char flag = daybits.charAt(dayIndex);
                if (flag != '0') {
                    // Minutes to the start of the found slot, minus minutes already past the start
                    // of the current slot. At 14:45 (slot 29, 15 minutes in) with slot 31 set:
                    // 2*30-15 = 45 minutes = 2,700,000 ms. If the current slot itself is set, the
                    // value is -15 minutes and 0 is returned.
                    long millDelay =
                            60000L * ((dayIndex - currentTimeSlot) * 30 - now.getMinutes() % 30);
                    HMSLog.d(errTag, com.dralefen.StringDecoder.decode("") + currentTimeSlot + com.dralefen.StringDecoder.decode("") + dayIndex + com.dralefen.StringDecoder.decode("") + millDelay);
                    return millDelay >= 0 ? millDelay : DEFAULT_DELAY;
                }
            }
        } catch (Exception e) {
            HMSLog.e(errTag, com.dralefen.StringDecoder.decode(""), e);
        }

        return DEFAULT_DELAY;
    }

    /**
     * @param packageName package name
     * @return The app's label. If it can not be found, it returns null.
     */
    public static String a(Context context, String packageName) {
        String appLabel = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 128);

            // Only NameNotFoundException is caught and turned into null; other exceptions from the
            // lookup reach the caller.
            appLabel = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            HMSLog.i(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode("") + packageName + com.dralefen.StringDecoder.decode(""));
            return null;
        }
        return appLabel;
    }

    /**
     * @param packageName packageName
     * @param intent intent
     * @return boolean
    */
    public static Boolean a(Context context, String packageName, Intent intent) {
        String errTag = com.dralefen.StringDecoder.decode("");
        try {
            PackageManager packageManager = context.getPackageManager();
            // Every resolved activity is scanned, and the result is true as soon as one belongs to
            // packageName. Entries with a null activityInfo are skipped, and any exception is
            // logged and gives false, so the boxed result is never null.
            List<ResolveInfo> resolvedIntent = packageManager.queryIntentActivities(intent, 0);
            if (resolvedIntent != null && resolvedIntent.size() > 0) {
                int total = resolvedIntent.size();
                for (int index = 0; index < total; ++index) {
                    if (resolvedIntent.get(index).activityInfo != null
                            && packageName.equals(resolvedIntent.get(index).activityInfo.applicationInfo.packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            HMSLog.e(errTag, ex.toString(), ex);
        }

        return false;
    }

    public static boolean a() {
        // True on API level 11 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * @param context context
     * @param uri uri
     */
    public static void d(Context context, String uri) {
        String errTag = com.dralefen.StringDecoder.decode("");
        // A null or empty uri is logged and nothing is started.
        if (TextUtils.isEmpty(uri)) {
            HMSLog.i(errTag, com.dralefen.StringDecoder.decode(""));
            return;
        }
        try {
            String temp = null;
            Intent intent = new Intent(com.dralefen.StringDecoder.decode(""));
            intent.setData(Uri.parse(uri));
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolvedIntent = pm.queryIntentActivities(intent, 0);
            // First pass: the first handler package for which e reports a preferred activity.
            for (ResolveInfo ri : resolvedIntent) {
                String currentPackage = ri.activityInfo.packageName;
                if (a.e(context, currentPackage)) {
                    temp = currentPackage;
                    break;
                }
            }
            // Second pass, run only when the first found nothing: the decoded fallback package,
            // compared ignoring case, if it is among the handlers.
            if (temp == null) { // fall back to a fixed package if it can handle the intent
                String fallbackPackage = com.dralefen.StringDecoder.decode("");
                for (ResolveInfo ri : resolvedIntent) {
                    String currentPackage = ri.activityInfo.packageName;
                    if (fallbackPackage.equalsIgnoreCase(currentPackage)) {
                        temp = currentPackage;
                        break;
                    }
                }
            }
            // With no package chosen, the intent stays implicit and the system picks the handler.
            // A start failure, such as no handler at all, is caught and logged.
            if (temp != null) {
                intent.setPackage(temp);
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            HMSLog.e(errTag, com.dralefen.StringDecoder.decode("") + ex.getMessage());
        }

    }

    /**
     * @param context Context
     * @param notifyId notifyId
     */
    public static void a(Context context, int notifyId) {
        String errTag = com.dralefen.StringDecoder.decode("");
        if (context == null) {
            HMSLog.e(errTag, com.dralefen.StringDecoder.decode(""));
            return;
        }
        try {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(com.dralefen.StringDecoder.decode(""));
            if (manager != null) {
                // Cancels by id only, so it matches a notification posted with no tag. A null
                // context or a missing manager results in no call.
                manager.cancel(notifyId);
            }
        } catch (Exception ex) {
            HMSLog.e(errTag, com.dralefen.StringDecoder.decode("") + ex.toString());
        }

    }

    /**
     * @param packageName package name
     * @return True or false.
     */
    public static boolean c(Context context, String packageName) {
        // Null context or null or empty package name gives false without querying.
        if (context == null || packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that are uninstalled but whose data was
            // kept, so those count as true. Not-found and other exceptions give false.
            ApplicationInfo info =
                    context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
            if (info == null) {
                return false;
            } else {
                HMSLog.d(com.dralefen.StringDecoder.decode(""), packageName + com.dralefen.StringDecoder.decode(""));
                return true;
            }

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @param context context
     * @param packageName package name
     */
    public static Intent b(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = null;
        try {
            intent = packageManager.getLaunchIntentForPackage(packageName);
        } catch (Exception e) {
            HMSLog.w(com.dralefen.StringDecoder.decode(""), packageName + com.dralefen.StringDecoder.decode(""));
        }
        return intent;
    }

}
