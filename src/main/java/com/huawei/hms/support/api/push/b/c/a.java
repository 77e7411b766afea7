/*
 * Picks the icons for a push notification. The public small-icon method asks d whether to use the
 * application icon of the package the message names, which c builds on API 23 and up. Otherwise,
 * or when c yields null, it uses a resource id of the current app from b. The public Bitmap method
 * finds a drawable named by the message, first by reflection through the four-argument a, then
 * through the resource table. Below EMUI SDK level 11 it may fall back to the named package's
 * application icon. Every method is static and no state is shared.
 */
package com.huawei.hms.support.api.push.b.c;

import android.R;
import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.dralefen.StringDecoder;
import com.huawei.hms.android.HwBuildEx;
import com.huawei.hms.support.log.HMSLog;

public class a {

    // Reads a static int field from an inner class of the app's generated resource class by reflection.
    private static int a(Context context, String resName, String classType, Object object) {
        Class<?> innerClass;
        int value = 0;
        try {
            // The outer class name is the app's package name plus a decoded suffix. getClasses
            // lists only public member classes.
            String className = context.getPackageName() + StringDecoder.decode("");
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + className + StringDecoder.decode("") + classType);
            Class<?>[] declaredClasses = Class.forName(className).getClasses();
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + declaredClasses.length);
            int length = declaredClasses.length;
            int index = 0;
            while (true) {
                // Resetting to null on each pass means that when the loop runs out without a
                // match, innerClass is null and the direct lookup below runs.
                innerClass = null;
                if (index >= length) {
                    break;
                }
                innerClass = declaredClasses[index];
                // Drops the outer name and one separator character, so a nested binary name like
                // Outer$Kind gives Kind for comparison with classType.
                String substring = innerClass.getName().substring(className.length() + 1);
                HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + substring + StringDecoder.decode("") + innerClass.getName());
                if (classType.equals(substring)) {
                    break;
                }
                index++;
            }
            if (innerClass != null) {
                // For a static field, getInt ignores the object argument.
                value = innerClass.getField(resName).getInt(object);
                HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + value);
                return value;
            }
            // No matching inner class was listed; load it directly by name.
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
            // Here the member class was not among the listed classes, so it is loaded directly by
            // its built name.
            String innerClassName = context.getPackageName() + StringDecoder.decode("") + classType;
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + innerClassName + StringDecoder.decode("") + classType);
            int fieldValue = Class.forName(innerClassName).getField(resName).getInt(object);
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + fieldValue);
            return fieldValue;
        } catch (ClassNotFoundException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return value;
        } catch (NoSuchFieldException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return value;
        } catch (IllegalAccessException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        } catch (IllegalArgumentException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        } catch (IndexOutOfBoundsException e) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
        return value;
    }

    /**
     * Returns the current app's own icon id, whatever the message says. If that is 0, it tries a
     * named resource lookup and then the platform's default app icon, so the result is nonzero
     * unless context or pushMessage is null.
     */
    private static int b(Context context, com.huawei.hms.support.api.push.b.b.a pushMessage) {
        if (context == null || pushMessage == null) {
            HMSLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
            return 0;
        }
        int i = context.getApplicationInfo().icon;
        if (i == 0) {
            i = context.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
            if (i == 0) {
                i = android.R.drawable.sym_def_app_icon;
                HMSLog.d(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
        return i;
    }

    /**
     * Builds an Icon from the application icon of the package returned by pushMessage.i(). It
     * returns null for null inputs, API below 23, an unknown package or any other exception, and
     * the caller then falls back to b.
     */
    @TargetApi(23)
    private static Icon c(Context context, com.huawei.hms.support.api.push.b.b.a pushMessage) {
        if (context == null || pushMessage == null) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return null;
        } else if (Build.VERSION.SDK_INT < 23) {
            HMSLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
            return null;
        } else {
            PackageManager packageManager = context.getPackageManager();
            try {
                return Icon.createWithResource(pushMessage.i(), packageManager.getApplicationInfo(pushMessage.i(), 0).icon);
            } catch (PackageManager.NameNotFoundException e) {
                HMSLog.e(StringDecoder.decode(""), e.toString());
                return null;
            } catch (Exception e) {
                HMSLog.e(StringDecoder.decode(""), e.toString(), e);
                return null;
            }
        }
    }

    /**
     * True only when i() differs from a decoded constant, the API level is at least 23 and one of
     * the two checks in the d.a class passes. pushMessage must be non-null here.
     */
    private static boolean d(Context context, com.huawei.hms.support.api.push.b.b.a pushMessage) {
        return !StringDecoder.decode("").equals(pushMessage.i()) && Build.VERSION.SDK_INT >= 23
                && (com.huawei.hms.support.api.push.b.d.a.a(context) || com.huawei.hms.support.api.push.b.d.a.b(context));
    }

    /**
     * Returns null for null inputs.
     */
    public static Bitmap a(Context context, com.huawei.hms.support.api.push.b.b.a pushMessage) {
        if (context == null || pushMessage == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            // Skips the resource lookup when l() is null, empty, or equal to the decimal text of
            // a(). For example, if a() is 5, an l() of "5" is skipped.
            if (pushMessage.l() != null && pushMessage.l().length() > 0 && !pushMessage.l().equals("" + pushMessage.a())) {
                // The R.drawable instance only fills the object argument, which getInt ignores for
                // static fields.
                int resourceId = a(context, pushMessage.l(), StringDecoder.decode(""), new R.drawable());
                // A 0 from reflection falls back to Resources.getIdentifier with decoded type and
                // package names.
                int identifier = resourceId == 0 ? context.getResources().getIdentifier(pushMessage.l(), StringDecoder.decode(""), StringDecoder.decode("")) : resourceId;
                HMSLog.d(StringDecoder.decode(""), StringDecoder.decode("") + pushMessage.l() + StringDecoder.decode("") + identifier);
                if (identifier != 0) {
                    try {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), identifier);
                    } catch (OutOfMemoryError e) {
                        HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            }
            // From EMUI SDK level 11, whatever was found, possibly null, is returned without the
            // package-icon fallback.
            if (HwBuildEx.VERSION.EMUI_SDK_INT >= 11) {
                HMSLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                return bitmap;
            } else if (bitmap != null || StringDecoder.decode("").equals(pushMessage.i())) {
                return bitmap;
            } else {
                HMSLog.i(StringDecoder.decode(""), StringDecoder.decode("") + pushMessage.i());
                // The cast fails for drawables that are not BitmapDrawable. The generic catch
                // below then leaves bitmap null.
                bitmap = ((BitmapDrawable) context.getPackageManager().getApplicationIcon(pushMessage.i())).getBitmap();
            }
        } catch (PackageManager.NameNotFoundException e) {
            HMSLog.e(StringDecoder.decode(""), "" + e.toString(), e);
        } catch (Exception e) {
            HMSLog.e(StringDecoder.decode(""), "" + e.toString(), e);
        }
        return bitmap;
    }

    /**
     * With a null argument the builder is left unchanged. setSmallIcon(Icon) needs API 23, which d
     * checks before that branch.
     */
    @TargetApi(23)
    public static void a(Context context, Notification.Builder builder, com.huawei.hms.support.api.push.b.b.a pushMessage) {
        if (context == null || builder == null || pushMessage == null) {
            HMSLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (d(context, pushMessage)) {
            HMSLog.i(StringDecoder.decode(""), StringDecoder.decode("") + pushMessage.i());
            Icon smallIcon = c(context, pushMessage);
            if (smallIcon != null) {
                builder.setSmallIcon(smallIcon);
            } else {
                builder.setSmallIcon(b(context, pushMessage));
            }
        } else {
            builder.setSmallIcon(b(context, pushMessage));
        }
    }
}
