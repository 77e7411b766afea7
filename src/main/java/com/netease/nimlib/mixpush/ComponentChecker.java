/*
 * Checks that components the push integration relies on are declared for the app, and throws a
 * MixPushException that names a missing one. checkServices goes through the package's declared
 * services and crosses names off a list supplied by the caller. The other two checks ask the
 * package manager which services or receivers resolve an intent, and look for an exact class name
 * among them.
 */
package com.netease.nimlib.mixpush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.dralefen.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComponentChecker {
    public static void checkServices(Context context, ArrayList<String> arrayList) throws MixPushException {
        PackageInfo packageInfo;
        try {
            // Flag 4 is PackageManager.GET_SERVICES, which makes packageInfo.services get filled
            // in. A NameNotFoundException for the app's own package is wrapped in a
            // MixPushException.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 4);
        } catch (PackageManager.NameNotFoundException e) {
            throw new MixPushException(StringDecoder.decode(""), e);
        }
        if (packageInfo != null) {
            ServiceInfo[] serviceInfoArr = packageInfo.services;
            if (serviceInfoArr != null) {
                int i = 0;
                while (true) {
                    if (i >= serviceInfoArr.length) {
                        break;
                    }
                    ServiceInfo serviceInfo = serviceInfoArr[i];
                    // Each matching name is removed from the caller's list, so the list is changed
                    // in place and on return holds only names that were not found. remove drops a
                    // single occurrence, so a name that appears twice in the list is still left
                    // over after the scan and causes a throw.
                    if (!TextUtils.isEmpty(serviceInfo.name) && arrayList.contains(serviceInfo.name)) {
                        arrayList.remove(serviceInfo.name);
                        if (arrayList.isEmpty()) {
                            break;
                        }
                    }
                    i++;
                }
            }
        }
        // If the package info is null or has no services, nothing is removed, so any non-empty
        // list throws. An empty list always passes. The message names only the first name still
        // left in the list.
        if (!arrayList.isEmpty()) {
            throw new MixPushException(String.format(StringDecoder.decode(""), arrayList.iterator().next()));
        }
    }

    public static void checkServiceRegistered(PackageManager packageManager, Intent intent, String className) throws MixPushException {
        // Flag 64 is PackageManager.GET_RESOLVED_FILTER. Only serviceInfo.name is compared, and
        // className is on the left, so a null name simply counts as a mismatch.
        List<ResolveInfo> queryIntentServices = packageManager.queryIntentServices(intent, 64);
        boolean found = false;
        Iterator<ResolveInfo> it = queryIntentServices.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ServiceInfo serviceInfo = it.next().serviceInfo;
            if (serviceInfo != null && className.equals(serviceInfo.name)) {
                found = true;
                break;
            }
        }
        if (!found) {
            throw new MixPushException(String.format(StringDecoder.decode(""), className));
        }
    }

    public static void checkReceiverRegistered(PackageManager packageManager, Intent intent, String className) throws MixPushException {
        // Works like checkServiceRegistered but over broadcast receivers, whose details come in
        // activityInfo instead of serviceInfo.
        List<ResolveInfo> queryBroadcastReceivers = packageManager.queryBroadcastReceivers(intent, 0);
        boolean found = false;
        Iterator<ResolveInfo> it = queryBroadcastReceivers.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ActivityInfo activityInfo = it.next().activityInfo;
            if (activityInfo != null && className.equals(activityInfo.name)) {
                found = true;
                break;
            }
        }
        if (!found) {
            throw new MixPushException(String.format(StringDecoder.decode(""), className));
        }
    }
}
