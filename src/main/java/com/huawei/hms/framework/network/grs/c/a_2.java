/*
 * Formats a descriptive string from app and device details. a(Context) reads the app's versionName
 * through the package manager. The three-argument a fills a format string with the package name,
 * that version, the OS release, the device model, the fixed value from a() and an extra value. b
 * delegates to it without change.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.huawei.hms.framework.common.Logger;

import java.util.Locale;

public class a_2 {
    public static String a() {
        return StringDecoder.decode("");
    }

    /**
     * A null context or a package-lookup failure both give an empty string rather than null.
     */
    public static String a(Context context) {
        if (context == null) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 16384).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(StringDecoder.decode(""), "", e);
            return "";
        }
    }

    public static String a(Context context, String name, String extra) {
        if (context == null) {
            // Without a context only name and a() are formatted, so the app and device fields are
            // left out entirely.
            return String.format(Locale.ROOT, name + StringDecoder.decode(""), a());
        }
        String packageName = context.getPackageName();
        String appVersion = a(context);
        String osVersion = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        String format = StringDecoder.decode("") + name + StringDecoder.decode("");
        Locale locale = Locale.ROOT;
        // The argument order must match the placeholders in the format string; changing one side
        // alone misaligns the output.
        Object[] args = new Object[6];
        args[0] = packageName;
        args[1] = appVersion;
        args[2] = osVersion;
        args[3] = model;
        args[4] = a();
        // A null or empty extra is replaced by a fixed default before it is formatted.
        if (TextUtils.isEmpty(extra)) {
            extra = StringDecoder.decode("");
        }
        args[5] = extra;
        return String.format(locale, format, args);
    }

    /**
     * Gives the same output as a(context, name, extra).
     */
    public static String b(Context context, String name, String extra) {
        return a(context, name, extra);
    }
}
