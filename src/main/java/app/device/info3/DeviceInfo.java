/*
 * Static helpers that collect device and app details: a manifest meta-data value, a
 * secure-settings ID, the build display text, the app version and package name, and string
 * properties read through reflection. Property lookups go from getOrDefault to getStringProperty
 * to invokeStaticMethodByName to invokeStaticMethod, which loads a class by name and calls a
 * static method with two String arguments. A missing class or method and access or invocation
 * errors are logged and become null, so callers get the default they supplied instead of an
 * exception. No state is kept between calls.
 */
package app.device.info3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.log.Log2;

public abstract class DeviceInfo {

    /**
     * 获取Manifest中的meta_data
     */
    public static String getMetaDataValue(Context context) {
        // The decoded default is returned unchanged when the package lookup fails, the key is
        // absent from the bundle, or the value is too long.
        String value = com.dralefen.StringDecoder.decode("");
        try {
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                // Bundle.get returns whatever type was stored, and toString turns a numeric or
                // boolean manifest value into text.
                Object obj = info.metaData.get(com.dralefen.StringDecoder.decode(""));
                if (obj != null) {
                    value = obj.toString();
                    // A value longer than 256 characters is dropped in favour of the decoded
                    // default, so a 300-character entry gives the same result as a missing one.
                    if (value.length() > 256) {
                        value = com.dralefen.StringDecoder.decode("");
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log2.w(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode(""));
        }
        return value;

    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // A null context gives the empty string; otherwise the result is whatever Settings.Secure
        // holds for the decoded key, which can be null.
        if (context == null) return "";
        return Settings.Secure.getString(context.getContentResolver(), com.dralefen.StringDecoder.decode(""));
    }

    public static String getBuildDisplay() {
        // The reflective read uses an empty default, so an unset or unreadable property comes back
        // empty and triggers the fallback to Build.DISPLAY.
        String disParam = getStringProperty(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode(""),
                "");
        Log2.i(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode("") + disParam);
        if (TextUtils.isEmpty(disParam)) {
            disParam = Build.DISPLAY;
            Log2.i(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode("") + disParam);
        }
        return disParam;
    }

    public static String getAppVersion(Context context) {
        String versionName = "";
        if (context == null) return "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flags of 0 request only basic package info, which still includes versionName.
            PackageInfo packageInfo = packageManager.getPackageInfo(getAppPackage(context), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Log2.w(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode(""));
        }
        return versionName;
    }


    private static Object invokeStaticMethod(Class clazz, String methodName,
                                             Class[] paramsType, Object[] params) throws ReflectionException {
        // Parameter types and values must be both null, or both non-null with equal lengths; for
        // example, 2 types with 1 value throws, and the message includes both counts.
        if (clazz == null) {
            throw new ReflectionException(com.dralefen.StringDecoder.decode(""));
        }

        if (paramsType == null) {
            if (params != null) {
                throw new ReflectionException(com.dralefen.StringDecoder.decode(""));
            }
        } else {
            if (params == null) {
                throw new ReflectionException(com.dralefen.StringDecoder.decode(""));
            }

            if (paramsType.length != params.length) {
                throw new ReflectionException(com.dralefen.StringDecoder.decode("") + paramsType.length +
                        com.dralefen.StringDecoder.decode("") + params.length);
            }
        }
        try {
            // getMethod finds only public methods, inherited ones included, and invoking with a
            // null receiver works only because the target is static.
            Method method = clazz.getMethod(methodName, paramsType);
            return method.invoke(null, params);
        } catch (NoSuchMethodException e) {
            Log2.w(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode(""));
        } catch (IllegalAccessException e) {
            Log2.w(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode(""));
        } catch (IllegalArgumentException e) {
            Log2.w(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode(""));
        } catch (InvocationTargetException e) {
            Log2.w(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode(""));
        }
        // Reached only after a caught exception is logged, so a null return can mean either a
        // failed call or a method that itself returned null.
        return null;
    }

    private static Object invokeStaticMethodByName(String name, String methodName, Class[] paramsType, Object[] params) {
        try {
            Class clazz = Class.forName(name);
            // The ReflectionException from the argument checks is caught below, so callers of this
            // helper see only null on failure.
            return invokeStaticMethod(clazz, methodName, paramsType, params);
        } catch (ClassNotFoundException e) {
            Log2.w(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode(""));
        } catch (ReflectionException e) {
            Log2.w(com.dralefen.StringDecoder.decode(""), com.dralefen.StringDecoder.decode(""));
        }
        return null;

    }

    public static String getSystemProperty() {
        return getOrDefault(com.dralefen.StringDecoder.decode(""), "");
    }

    public static String getAppPackage(Context context) {
        if (context == null) return "";
        return context.getPackageName();
    }

    /**
     * An empty name returns the default at once. Otherwise two classes are tried in order, and the
     * second is asked only when the first result is empty. Both calls receive defaultV, so a
     * non-empty default stops the second attempt even when the first class is unavailable.
     */
    public static String getOrDefault(String name, String defaultV) {
        if (TextUtils.isEmpty(name)) return defaultV;
        String res = getStringProperty(com.dralefen.StringDecoder.decode(""), name, defaultV);
        if (TextUtils.isEmpty(res)) {
            res = getStringProperty(com.dralefen.StringDecoder.decode(""), name, defaultV);
        }
        return res;
    }

    private static String getStringProperty(String className, String key, String defultV) {
        // The reflected method takes a key and a default; a non-null result is cast to String, and
        // null, which every failed lookup produces, falls back to defultV.
        Object result = invokeStaticMethodByName(className, com.dralefen.StringDecoder.decode(""), new Class[]{String.class, String.class}, new Object[]{key, defultV});
        if (result != null) {
            return (String) result;
        } else {
            return defultV;
        }
    }

    /**
     * Checked exception thrown only by the argument checks in invokeStaticMethod and caught in
     * invokeStaticMethodByName.
     */
    private static class ReflectionException extends Exception {
        ReflectionException(String msg) {
            super(msg);
        }
    }
}
