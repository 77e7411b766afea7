/*
 * Picks which installed package should carry push for this app, using PackageManager queries and a
 * content provider. selectPushPackage first takes the package named by queryProviderPackage, built
 * by the one-argument buildPackageInfo. Failing that, it ranks candidates from a service query,
 * the package stored in ProviderChain and the app's own package, each described by a b from the
 * two-argument buildPackageInfo. Each b is filled from PackageInfo, a meta-data value,
 * isVersionSupported and isPushServiceExported, while hasBroadcastReceiver decides which packages
 * are considered at all. The class has no fields, so every call queries the system afresh.
 */
package app.core.device.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.vivo.push.model.b;

import app.core.device.UriConstants;
import app.core.device.store.IPushPackage;
import app.push.store.PushProviderLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PushPackageFinder {
    /**
     * Builds a b for the package returned by queryProviderPackage, or returns null when that
     * lookup gives no name. Unlike the two-argument overload, it does not check for a broadcast
     * receiver first, and it returns null when PackageManager does not know the package.
     */
    private static b buildPackageInfo(Context context) {
        String providerPkg = queryProviderPackage(context);
        if (TextUtils.isEmpty(providerPkg)) {
            return null;
        }
        b info = new b(providerPkg);
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(providerPkg, 128);
            ApplicationInfo appInfo = null;
            if (pkgInfo != null) {
                info.a(pkgInfo.versionCode);
                info.a(pkgInfo.versionName);
                appInfo = pkgInfo.applicationInfo;
            }
            if (appInfo != null) {
                // The meta-data value is read only when the package has ApplicationInfo; otherwise
                // that field of b is left unset.
                info.a(StringUtils2.getMetaDataLong(context, providerPkg));
            }
            // isVersionSupported is passed whatever b() returns at this point. Here it runs before
            // isPushServiceExported, the reverse of the order in the two-argument overload.
            info.a(isVersionSupported(context, info.b()));
            info.b(isPushServiceExported(context, providerPkg));
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return null;
        }
    }

    /**
     * Collects the package names of all receivers that match either of two actions, and the
     * HashSet drops duplicates. A failed query counts as no result. If the first query found
     * nothing, the second list is used alone; otherwise the second list is appended to the first.
     * The method returns an empty set, never null.
     */
    public static Set<String> findReceiverPackages(Context context) {
        Set<String> result = new HashSet<>();
        Intent receiverIntent = new Intent(StringDecoder.decode(""));
        List<ResolveInfo> receivers = null;
        try {
            receivers = context.getPackageManager().queryBroadcastReceivers(receiverIntent, 576);
        } catch (Exception e) {
        }
        Intent receiverMziIntent = new Intent(StringDecoder.decode(""));
        List<ResolveInfo> receiversMzi = null;
        try {
            receiversMzi = context.getPackageManager().queryBroadcastReceivers(receiverMziIntent, 576);
        } catch (Exception e) {
        }
        if (receivers == null || receivers.size() <= 0) {
            receivers = receiversMzi;
        } else if (receiversMzi != null && receiversMzi.size() > 0) {
            receivers.addAll(receiversMzi);
        }
        if (receivers != null && receivers.size() > 0) {
            for (ResolveInfo receiver : receivers) {
                if (receiver != null) {
                    String receiverPkg = receiver.activityInfo.packageName;
                    if (!TextUtils.isEmpty(receiverPkg)) {
                        result.add(receiverPkg);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Lists the package of each service that matches a single action, in query order. Unlike
     * findReceiverPackages, it builds a List, so a package with several matching services appears
     * once per service. A failed query is treated as no match, and an empty list is logged before
     * it is returned.
     */
    private static List<String> findServicePackages(Context context) {
        MainThreadLogger.warnOnMainThread(StringDecoder.decode(""));
        List<String> result = new ArrayList<>();
        Intent serviceIntent = new Intent(StringDecoder.decode(""));
        List<ResolveInfo> services = null;
        try {
            services = context.getPackageManager().queryIntentServices(serviceIntent, 576);
        } catch (Exception e) {
        }
        if (services != null && services.size() > 0) {
            int size = services.size();
            for (int i = 0; i < size; i++) {
                ResolveInfo service = services.get(i);
                if (service != null) {
                    String servicePkg = service.serviceInfo.packageName;
                    if (!TextUtils.isEmpty(servicePkg)) {
                        result.add(servicePkg);
                    }
                }
            }
        }
        if (result.size() <= 0) {
            DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return result;
    }

    /**
     * Reads rows from UriConstants.primaryUri and compares one column of each row against two
     * keys. The first key's row supplies the package name and the second key's row supplies an
     * enable flag; later matching rows overwrite earlier ones. The name is returned only when it
     * is non-empty and the flag parsed as true. A null cursor leaves both unset, so null is
     * returned.
     */
    public static String queryProviderPackage(Context context) {
        Cursor cursor = null;
        boolean enablePush = false;
        String pkgName = null;
        try {
            cursor = context.getContentResolver().query(UriConstants.primaryUri, null, null, null, null);
            if (cursor == null) {
                DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                while (cursor.moveToNext()) {
                    if (StringDecoder.decode("").equals(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))))) {
                        pkgName = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                        DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + pkgName);
                    } else if (StringDecoder.decode("").equals(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))))) {
                        // Boolean.parseBoolean yields true only for the text true, in any letter
                        // case. A null value or any other text gives false, so push stays
                        // disabled.
                        enablePush = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
                        DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + enablePush);
                    }
                }
            }
            // Every return path closes the cursor first. A failing close is only logged and never
            // changes the result.
            if (TextUtils.isEmpty(pkgName)) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception closeError) {
                        DebugLogger2.errorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), closeError);
                    }
                }
                return null;
            } else if (!enablePush) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception closeError) {
                        DebugLogger2.errorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), closeError);
                    }
                }
                return null;
            } else if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    DebugLogger2.errorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), closeError);
                }
            }
            return pkgName;
        } catch (Exception e) {
            // The empty-name and enable checks are skipped on this path.
            DebugLogger2.errorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), e);
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    DebugLogger2.errorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), closeError);
                }
            }
            // whatever package name was read before the failure is still returned
            return pkgName;
        } catch (Throwable th) {
            // Throwables that are not Exceptions still close the cursor before they propagate to
            // the caller.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    DebugLogger2.errorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), closeError);
                }
            }
            throw th;
        }
    }

    public static b selectPushPackage(Context context) {
        Context appContext = context.getApplicationContext();
        b selfInfo = buildPackageInfo(appContext);
        // A package named by the content provider wins outright, without any ranking.
        if (selfInfo != null) {
            DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + selfInfo);
            return selfInfo;
        }
        List<String> servicePackages = findServicePackages(appContext);
        // The app's own package is a candidate only if it answers one of the two receiver actions
        // checked in buildPackageInfo.
        b bestSelfPackage = buildPackageInfo(appContext, appContext.getPackageName());
        b bestMziPackage = null;
        if (servicePackages.size() <= 0) {
            // With no service packages, only the own package can be chosen, and only when d() is
            // true; otherwise the result is null.
            if (bestSelfPackage != null && bestSelfPackage.d()) {
                bestMziPackage = bestSelfPackage;
            }
            DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            b bestOtherPackage = null;
            // The package stored in ProviderChain is reconsidered only if it is non-empty, still
            // has the named receiver, and its b reports d() true.
            String lastPkg = ProviderChain.getInstance(appContext).get(StringDecoder.decode(""), null);
            if (!(TextUtils.isEmpty(lastPkg) || !hasBroadcastReceiver(appContext, lastPkg, StringDecoder.decode("")))) {
                bestMziPackage = buildPackageInfo(appContext, lastPkg);
                if (bestMziPackage != null && !bestMziPackage.d()) {
                    bestMziPackage = null;
                }
            }
            if (bestSelfPackage != null && !bestSelfPackage.d()) {
                bestSelfPackage = null;
            }
            if (bestSelfPackage != null) {
                // decide whether the own package beats the last used one
                boolean preferSelf;
                // When both candidates are valid, the one whose c() is false beats the one whose
                // c() is true. When c() is equal, the own package wins only with a strictly larger
                // b(), so a tie keeps the stored package. Example: own c() false with b() 3
                // against stored c() true with b() 9 gives preferSelf true.
                if (bestMziPackage == null) {
                    preferSelf = true;
                } else if (bestSelfPackage.c()) {
                    preferSelf = bestMziPackage.c() && bestSelfPackage.b() > bestMziPackage.b();
                } else {
                    preferSelf = bestMziPackage.c() || bestSelfPackage.b() > bestMziPackage.b();
                }
                if (preferSelf) {
                    bestMziPackage = bestSelfPackage;
                }
            }
            HashMap<String, b> otherMap = new HashMap<>();
            // Candidates are split into two buckets by c(). If the winner so far has c() true, it
            // seeds that bucket; otherwise it stays in bestMziPackage.
            if (bestMziPackage != null && bestMziPackage.c()) {
                bestOtherPackage = bestMziPackage;
                bestMziPackage = null;
            }
            int size = servicePackages.size();
            // Every service package whose b has d() true competes in its bucket by b(). Only a
            // strictly larger b() replaces the current holder, so the seeded winner or the earlier
            // list entry keeps ties. A package name listed twice is simply built and compared
            // again.
            for (int i = 0; i < size; i++) {
                String servicePackage = servicePackages.get(i);
                if (!TextUtils.isEmpty(servicePackage)) {
                    b mziPackage = buildPackageInfo(appContext, servicePackage);
                    if (mziPackage != null) {
                        otherMap.put(servicePackage, mziPackage);
                        if (mziPackage.d()) {
                            if (mziPackage.c()) {
                                if (bestOtherPackage == null || mziPackage.b() > bestOtherPackage.b()) {
                                    bestOtherPackage = mziPackage;
                                }
                            } else if (bestMziPackage == null || mziPackage.b() > bestMziPackage.b()) {
                                bestMziPackage = mziPackage;
                            }
                        }
                    }
                }
            }
            // The c()-true bucket is used only when no c()-false candidate exists.
            if (bestMziPackage == null) {
                DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                bestMziPackage = bestOtherPackage;
            }
        }
        // The chosen package is reported through DebugLogger2.initialize, with a message that
        // differs by c(). When nothing was found, attach is called and null is returned.
        if (bestMziPackage != null) {
            if (bestMziPackage.c()) {
                DebugLogger2.initialize(appContext, StringDecoder.decode("") + bestMziPackage.a() + StringDecoder.decode("") + bestMziPackage.b() + StringDecoder.decode(""));
            } else {
                DebugLogger2.initialize(appContext, StringDecoder.decode("") + bestMziPackage.a() + StringDecoder.decode("") + bestMziPackage.b() + StringDecoder.decode(""));
            }
        } else {
            DebugLogger2.attach(appContext, StringDecoder.decode(""));
        }
        return bestMziPackage;
    }

    /**
     * Builds a b only for a non-empty name that answers either of two receiver actions; otherwise
     * it returns null. Unlike the one-argument overload, a NameNotFoundException is only logged,
     * and the partly filled b is still returned with the exported-service and version results.
     */
    private static b buildPackageInfo(Context context, String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            boolean isOk = hasBroadcastReceiver(context, pkgName, StringDecoder.decode(""))
                    || hasBroadcastReceiver(context, pkgName, StringDecoder.decode(""));
            if (isOk) {
                b info = new b(pkgName);
                try {
                    PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(pkgName, 128);
                    ApplicationInfo appInfo = null;
                    if (pkgInfo != null) {
                        info.a(pkgInfo.versionCode);
                        info.a(pkgInfo.versionName);
                        appInfo = pkgInfo.applicationInfo;
                    }
                    if (appInfo != null) {
                        info.a(StringUtils2.getMetaDataLong(context, pkgName));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    DebugLogger2.errorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), e);
                }
                info.b(isPushServiceExported(context, pkgName));
                // Runs after isPushServiceExported and uses b() as it stands, even when the
                // PackageInfo lookup failed.
                info.a(isVersionSupported(context, info.b()));
                return info;
            }
        }
        return null;
    }

    /**
     * Checks the given package with hasBroadcastReceiver, using a fixed action string.
     */
    public static boolean isPushReceiverPresent(Context context, String pkgName) {
        return hasBroadcastReceiver(context, pkgName, StringDecoder.decode(""));
    }

    /**
     * Checks the given package with hasBroadcastReceiver, using a fixed action string.
     */
    public static boolean isPushReceiverEnabled(Context context, String pkgName) {
        return hasBroadcastReceiver(context, pkgName, StringDecoder.decode(""));
    }

    /**
     * Returns false for an empty name, a null context, or a package with no matching service. Each
     * resolved service whose class name matches and which is exported sets the result from its
     * enabled state, so the last matching entry decides.
     */
    public static boolean isPushServiceExported(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName) || context == null) {
            return false;
        }
        Intent serviceIntent = new Intent(StringDecoder.decode(""));
        serviceIntent.setPackage(pkgName);
        PackageManager pm = context.getPackageManager();
        // Unlike hasBroadcastReceiver, this method does not catch an exception from the query, so
        // it reaches the caller.
        List<ResolveInfo> services = pm.queryIntentServices(serviceIntent, 576);
        if (services == null || services.size() <= 0) {
            DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            return false;
        }
        boolean result = false;
        int size = services.size();
        for (int i = 0; i < size; i++) {
            ResolveInfo info = services.get(i);
            if (info != null && info.serviceInfo != null) {
                String name = info.serviceInfo.name;
                boolean exported = info.serviceInfo.exported;
                if (StringDecoder.decode("").equals(name) && exported) {
                    boolean enabled = info.serviceInfo.enabled;
                    int mzSettingEnable = pm.getComponentEnabledSetting(new ComponentName(pkgName, StringDecoder.decode("")));
                    // enabled explicitly, or left at the default state and enabled in the manifest
                    result = mzSettingEnable == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                            || (mzSettingEnable == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && enabled);
                }
            }
        }
        return result;
    }

    /**
     * Asks the provider loaded by PushProviderLoader whether it contains the given number. With no
     * provider, the answer is false.
     */
    private static boolean isVersionSupported(Context context, long versionCode) {
        IPushPackage pushPkg = PushProviderLoader.getInstance().loadProvider(context);
        if (pushPkg != null) {
            return pushPkg.containsId(versionCode);
        }
        return false;
    }

    /**
     * The className argument is used as the intent action, restricted to pkgName. An exception
     * from the query or an empty result gives false.
     */
    private static boolean hasBroadcastReceiver(Context context, String pkgName, String className) {
        Intent receiverIntent = new Intent(className);
        receiverIntent.setPackage(pkgName);
        List<ResolveInfo> receivers = null;
        try {
            receivers = context.getPackageManager().queryBroadcastReceivers(receiverIntent, 576);
        } catch (Exception e) {
        }
        return receivers != null && receivers.size() > 0;
    }
}
