/*
 * Gathers device and app facts for its callers. It reads system properties and platform fields
 * through reflection, falling back to defaults or Build values when a lookup fails. It also
 * provides the locale tag and language list, screen size and density from the default display,
 * supported ABIs, package version data, and a filtered list of system features. One instance is
 * built at class load; it reads three property values once, and its two getters return the derived
 * results. The joined feature string is built on the first call to b(Context) and kept in a static
 * field shared by all callers.
 */
package com.huawei.updatesdk.a.a.c.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.dralefen.StringDecoder;
import com.huawei.updatesdk.text.StringReplacer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class b {
    /**
     * Joined system-feature string; stays null until the first b(Context) call fills it.
     */
    private static String d = null;
    /**
     * Set to 1 only when the first property reads as 1 and the second does not; any other
     * combination, including lookup failures, leaves 0.
     */
    private int b = 0;
    private int c_3 = 0;
    /**
     * Created eagerly, so the constructor's property reads run once when the class is initialised.
     */
    private static b a_4 = new b();

    /**
     * Both lookups default to 0, so a failed read counts as "not 1" and b stays 0.
     */
    private b() {
        int firstValue = a(StringDecoder.decode(""), 0);
        int secondValue = a(StringDecoder.decode(""), 0);
        if (firstValue == 1 && secondValue != 1) {
            this.b = 1;
        }

        this.c_3 = a(StringDecoder.decode(""), 0);
    }

    /**
     * Finds a class by name and calls a static (String, int) method on it reflectively. If any
     * step throws, defVal is returned. A null result also falls back, because unboxing it throws a
     * NullPointerException that the Exception branch catches.
     */
    public static int a(String key, int defVal) {
        int retVal = defVal;

        try {
            Class classtype = Class.forName(StringDecoder.decode(""));
            Method method = classtype.getMethod(StringDecoder.decode(""), String.class, Integer.TYPE);
            Object objValue = method.invoke(null, key, defVal);
            retVal = (Integer)objValue;
        } catch (NoSuchMethodError | Exception e) {
            com.huawei.updatesdk.a.a.b.a.a.a.a(StringDecoder.decode(""), StringDecoder.decode(""), e);
        } catch (Throwable e) {
            com.huawei.updatesdk.a.a.b.a.a.a.a(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }

        return retVal;
    }

    /**
     * Reads a public static field reflectively and returns its toString(). A null field value or
     * any failure gives Build.DISPLAY instead.
     */
    public static String a() {
        String romVersion = "";

        try {
            Class classType = Class.forName(StringDecoder.decode(""));
            Field field = classType.getField(StringDecoder.decode(""));
            Object obj = field.get(null);
            if (obj == null) {
                romVersion = Build.DISPLAY;
            } else {
                romVersion = obj.toString();
            }
        } catch (IllegalAccessException e) {
            romVersion = Build.DISPLAY;
        } catch (NoSuchFieldException e) {
            romVersion = Build.DISPLAY;
        } catch (ClassNotFoundException e) {
            romVersion = Build.DISPLAY;
        } catch (Throwable e) {
            romVersion = Build.DISPLAY;
        }

        return romVersion;
    }

    /**
     * Returns the densityDpi as a decimal string, or an empty string when j finds no display
     * metrics.
     */
    public static String a(Context context) {
        DisplayMetrics dm = j(context);
        return dm != null ? String.valueOf(dm.densityDpi) : "";
    }

    /**
     * The argument is used only as the fallback return value: the reflective call passes its own
     * fixed arguments. Its result replaces the fallback only when it is a String.
     */
    public static String a(String key) {
        String value = key;
        try {
            Class classType = Class.forName(StringDecoder.decode(""));
            Method method = classType.getMethod(StringDecoder.decode(""), String.class, String.class);
            Object object = method.invoke(null, StringDecoder.decode(""), StringDecoder.decode(""));
            if (object instanceof String) {
                value = (String)object;
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } catch (ClassNotFoundException e) {
            Log.w(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        } catch (NoSuchMethodException e) {
            Log.w(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        } catch (NoSuchMethodError e) {
            Log.w(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        } catch (Exception e) {
            Log.w(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        } catch (Throwable e) {
            Log.w(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        }

        return value;
    }

    /**
     * Same pattern as the int variant. Casting a null invoke result to String succeeds, so this
     * method can return null even when def is non-null.
     */
    public static String a(String key, String def) {
        String retVal = def;

        try {
            Class classType = Class.forName(StringDecoder.decode(""));
            Method method = classType.getMethod(StringDecoder.decode(""), String.class, String.class);
            Object objValue = method.invoke(null, key, def);
            retVal = (String)objValue;
        } catch (NoSuchMethodError | Exception e) {
            com.huawei.updatesdk.a.a.b.a.a.a.a(StringDecoder.decode(""), StringDecoder.decode(""), e);
        } catch (Throwable e) {
            com.huawei.updatesdk.a.a.b.a.a.a.a(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }

        return retVal;
    }

    /**
     * Keeps the original order and drops each feature for which the matcher below returns true; an
     * empty ignore array keeps every feature.
     */
    public static List<String> a(List<String> allFeatures, String[] ignoredFeatures) {
        List<String> desiredFeatures = new ArrayList();
        Iterator iterator = allFeatures.iterator();

        while(iterator.hasNext()) {
            String feature = (String)iterator.next();
            if (!a(feature, ignoredFeatures)) {
                desiredFeatures.add(feature);
            }
        }

        return desiredFeatures;
    }

    // A prefix match only counts once, however many patterns start with it.
    static boolean a(String feature, String[] ignoredFeatures) {
        int patternsFound = 0;
        int matches = 0;
        int partial = 0;
        String[] patterns = ignoredFeatures;
        int length = ignoredFeatures.length;

        for(int index = 0; index < length; ++index) {
            String str = patterns[index];
            if (str.startsWith(StringDecoder.decode(""))) {
                patternsFound = 1;
            } else if (!str.contains(StringDecoder.decode(""))) {
                // Counts patterns that neither start with the prefix nor contain the marker.
                ++partial;
            }

            if (str.endsWith(StringDecoder.decode("") + feature)) {
                ++matches;
            }
        }

        // True only if some pattern ends with the marker plus the feature, and the match count
        // equals the prefix flag plus the partial count. Example: two prefix patterns that both
        // end with the feature give 1 + 0 != 2, so false; with only one such pattern, 1 == 1, so
        // true. An empty pattern array gives matches 0, so false.
        return matches > 0 && patternsFound + partial == matches;
    }

    public static String b() {
        String language = StringDecoder.decode("");
        String script = "";
        String country = StringDecoder.decode("");
        Locale locale = Locale.getDefault();
        if (locale != null) {
            language = locale.getLanguage();
            // Locale.getScript exists only from API 21, so older devices always produce the
            // two-part language and country form.
            if (Build.VERSION.SDK_INT >= 21) {
                script = locale.getScript();
            }

            country = locale.getCountry();
        }

        // The script is inserted between language and country only when it is non-empty.
        return TextUtils.isEmpty(script) ? language + StringDecoder.decode("") + country : language + StringDecoder.decode("") + script + StringDecoder.decode("") + country;
    }

    static String b(Context ctx) {
        // Once cached, later calls ignore ctx. An empty feature list joins to a non-null string,
        // so it is cached as well.
        if (d == null) {
            List<String> featureSet = k(ctx);
            d = TextUtils.join(StringDecoder.decode(""), featureSet);
        }

        return d;
    }

    public static List<String> c(Context context) {
        List<String> languages = new ArrayList();
        int sdkVersion = Build.VERSION.SDK_INT;
        Configuration configuration = context.getResources().getConfiguration();
        // From API 24, collects distinct non-empty language codes from all configured locales in
        // priority order. Older releases return only the single configured locale's language,
        // which may be empty.
        if (sdkVersion >= 24) {
            LocaleList localeList = configuration.getLocales();

            for(int i = 0; i < localeList.size(); ++i) {
                String language = localeList.get(i).getLanguage();
                if (!TextUtils.isEmpty(language) && !languages.contains(language)) {
                    languages.add(language);
                }
            }
        } else {
            languages.add(configuration.locale.getLanguage());
        }

        return languages;
    }

    public static String[] c() {
        // Before API 21 the result is a one-element array holding Build.CPU_ABI; from API 21 it is
        // SUPPORTED_ABIS, or an empty array if that is null.
        String[] abis = new String[]{Build.CPU_ABI};
        if (Build.VERSION.SDK_INT >= 21) {
            abis = Build.SUPPORTED_ABIS;
            if (abis == null) {
                abis = new String[0];
            }
        }

        return abis;
    }

    /**
     * Calls a no-argument method reflectively and returns its Integer result, or 0 if it returns
     * anything else or any step throws. The class object passed as the receiver is ignored when
     * the method is static.
     */
    public static int d() {
        int romLevel = 0;

        try {
            Class classType = Class.forName(StringDecoder.decode(""));
            Method method = classType.getMethod(StringDecoder.decode(""));
            Object objValue = method.invoke(classType);
            if (objValue instanceof Integer) {
                romLevel = (Integer)objValue;
            }
        } catch (IllegalArgumentException e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        } catch (ClassNotFoundException e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        } catch (NoSuchMethodException e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        } catch (InvocationTargetException e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        } catch (IllegalAccessException e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        } catch (Exception e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        } catch (Throwable e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
        }

        return romLevel;
    }

    public static String d(Context context) {
        String screenSize = "";
        DisplayMetrics dm = j(context);
        if (dm != null) {
            String screenWidth = String.valueOf(dm.widthPixels);
            String screenHeight = String.valueOf(dm.heightPixels);
            // Pixel width, a separator, then pixel height; the result is empty when no metrics are
            // available.
            screenSize = screenWidth + StringDecoder.decode("") + screenHeight;
        }

        return screenSize;
    }

    public static String e() {
        return Build.VERSION.RELEASE.trim();
    }

    public static boolean e(Context context) {
        PackageManager pm = context.getPackageManager();

        try {
            // Both packages must be installed; if either is missing, the method returns false
            // before the system-flag check.
            pm.getPackageInfo(StringDecoder.decode(""), 16);
            pm.getPackageInfo(StringDecoder.decode(""), 16);
        } catch (PackageManager.NameNotFoundException e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringDecoder.decode(""), e.getMessage());
            return false;
        }

        boolean isSystemApp = false;

        try {
            ApplicationInfo applicationInfo = pm.getPackageInfo(StringDecoder.decode(""), 16).applicationInfo;
            // Bit 1 of ApplicationInfo.flags is FLAG_SYSTEM, so this is true only for a package
            // installed as part of the system image.
            isSystemApp = (applicationInfo.flags & 1) != 0;
        } catch (Exception e) {
            com.huawei.updatesdk.a.a.b.a.a.a.d(StringDecoder.decode(""), e.getMessage());
            isSystemApp = false;
        }

        return isSystemApp;
    }

    public static int f(Context context) {
        // Returns the caller's own versionCode, falling back to 1 when the package lookup fails.
        int versionCode = 1;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 16);
            versionCode = Integer.parseInt("" + info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 1;
        } catch (NumberFormatException e) {
            versionCode = 1;
        }

        return versionCode;
    }

    public static b f() {
        return a_4;
    }

    public static String g(Context context) {
        String versionName = "";
        PackageManager pm = context.getPackageManager();

        try {
            // Looks up a fixed package rather than the caller's. A missing package gives an empty
            // string, while a null versionName becomes the text "null" through string
            // concatenation.
            PackageInfo packageInfo = pm.getPackageInfo(StringDecoder.decode(""), 16);
            versionName = versionName + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }

        return versionName;
    }

    // Cuts the version name before its third dot, if it has one.
    public static String h(Context context) {
        String versionName = g(context);
        int pos = 0;
        int dotNum = 0;

        // The loop stops right after the third dot. Example: for "1.2.3.4.5" the dots sit at
        // indices 1, 3 and 5, so pos ends at 6 and substring(0, 5) gives "1.2.3". "1.2.3" has only
        // two dots and is returned unchanged.
        while(pos < versionName.length() && dotNum < 3) {
            if (versionName.charAt(pos) == '.') {
                ++dotNum;
            }

            ++pos;
        }

        if (3 == dotNum) {
            versionName = versionName.substring(0, pos - 1);
        }

        return versionName;
    }

    /**
     * Unlike g, this reads the caller's own package. It returns null if the package is not found,
     * and the text "null" if its versionName is null.
     */
    public static String i(Context context) {
        String versionName = null;
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 16);
            versionName = "" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = null;
        }

        return versionName;
    }

    /**
     * Returns null when the named service is not a WindowManager or when there is no default
     * display; both callers then produce an empty string.
     */
    private static DisplayMetrics j(Context context) {
        Object object = context.getSystemService(StringDecoder.decode(""));
        WindowManager windowManager = object instanceof WindowManager ? (WindowManager)object : null;
        DisplayMetrics dm = null;
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                dm = new DisplayMetrics();
                display.getMetrics(dm);
            }
        }

        return dm;
    }

    /**
     * Skips entries with a null name, since the platform reports the OpenGL ES version that way.
     * Each name goes through StringReplacer.replace before it is added.
     */
    private static List<String> k(Context ctx) {
        List<String> fullFeatureSet = new ArrayList();
        PackageManager pm = ctx.getPackageManager();
        FeatureInfo[] featureArray = pm.getSystemAvailableFeatures();
        if (featureArray != null) {
            FeatureInfo[] features = featureArray;
            int length = featureArray.length;

            for(int index = 0; index < length; ++index) {
                FeatureInfo feature = features[index];
                if (feature.name != null) {
                    String name = StringReplacer.replace(feature.name);
                    fullFeatureSet.add(name);
                }
            }
        }

        return fullFeatureSet;
    }

    /**
     * Returns the flag the constructor derived from the first two properties.
     */
    public int g() {
        return this.b;
    }

    /**
     * Returns the value the constructor read from the third property, which is 0 if the read
     * failed.
     */
    public int h() {
        return this.c_3;
    }
}
