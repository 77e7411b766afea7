/*
 * Collects device and package facts, parses URL and query strings, and decides whether a redirect
 * URL goes to an installed app or is turned into a result. The redirect path runs handleRedirect
 * into findFirstValidPackage, which turns each RemoteConfig.Endpoint into a PackageEntry through
 * loadPackageEntry, hasSignatures and createEntry. It keeps the first entry whose certificate
 * moduli match and whose versionCode is high enough. The device description chains getOsVersion,
 * getFirstLine (fed by readSystemInfoLine), getLocale and getScreenSize. Shared state is limited
 * to the package and version-name constants set once in the static initializer, and most
 * separators, prefixes and labels come from StringDecoder at call time.
 */
package app.device.info;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.config.RemoteConfig;
import app.sdk.device.env.EnvConfig;
import app.device.identity.SessionInfo;
import com.dralefen.StringDecoder;

public class AppInfoUtils {
    /**
     * Read only by isPrimaryPackageInstalled.
     */
    private static final String primaryPackageName;
    /**
     * Replaced by alternatePackageName before package lookups when the mbkkkmmk_2 check passes.
     * Also the fallback result of getTargetPackageName.
     */
    static final String defaultPackageName;
    /**
     * Used in place of defaultPackageName when the mbkkkmmk_2 check passes, and returned outright
     * by getTargetPackageName in that case.
     */
    private static final String alternatePackageName;
    /**
     * Holds exactly two entries, which hasKnownVersion reads by index 0 and 1.
     */
    private static final String[] knownVersionNames;

    /**
     * The charset name comes from StringDecoder. On UnsupportedEncodingException the error is
     * reported against the session and "" is returned, so parseUrlQuery stores an empty value
     * instead of failing.
     */
    public static String decodeUrlComponent(SessionInfo sessionInfo, String s) {
        try {
            return URLDecoder.decode(s, StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            com.alipay.sdk.app.mmbkmmm.mbkkkmmk_2.mbkkkmmk(sessionInfo, StringDecoder.decode(""), StringDecoder.decode(""), e);
            return "";
        }
    }

    /**
     * Returns null for a non-Activity context, when no manifest entry's name equals the runtime
     * class name, or on any throwable, which is logged. Flag 1 is PackageManager.GET_ACTIVITIES,
     * without which the activities array is not filled.
     */
    public static ActivityInfo getActivityInfo(Context context) {
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                for (ActivityInfo activityInfo : context.getPackageManager().getPackageInfo(context.getPackageName(), 1).activities) {
                    if (TextUtils.equals(activityInfo.name, activity.getClass().getName())) {
                        return activityInfo;
                    }
                }
            }
        } catch (Throwable th) {
            LogUtil.log_exc(th);
        }
        return null;
    }

    /**
     * Parses the signature bytes as an X.509 certificate and returns its RSA modulus from
     * BigInteger.toString(16): lowercase hex with no leading zeros, so 255 gives "ff". Returns
     * null for non-RSA keys, and also for any parse error, which is reported.
     */
    public static String getCertModulus(SessionInfo sessionInfo, byte[] bArr) {
        String str = null;
        try {
            PublicKey publicKey = ((X509Certificate) CertificateFactory.getInstance(StringDecoder.decode("")).generateCertificate(new ByteArrayInputStream(bArr))).getPublicKey();
            if (publicKey instanceof RSAPublicKey) {
                BigInteger modulus = ((RSAPublicKey) publicKey).getModulus();
                if (modulus != null) {
                    str = modulus.toString(16);
                }
            }
        } catch (Exception e) {
            com.alipay.sdk.app.mmbkmmm.mbkkkmmk_2.mbkkkmmk(sessionInfo, StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
        return str;
    }

    /**
     * The app id must contain the decoded marker. Otherwise indexOf yields -1 and substring
     * throws.
     */
    public static String getAppIdPrefix(Context context) {
        String appId = AppIdProvider.getAppId(context);
        return appId.substring(0, appId.indexOf(StringDecoder.decode("")));
    }

    /**
     * Cuts at the decoded marker, then at the first newline. Because readSystemInfoLine joins its
     * regex groups with newlines, at most the first group survives, and a decoded label is put in
     * front of it.
     */
    public static String getFirstLine() {
        String readSystemInfoLine = readSystemInfoLine();
        int indexOf = readSystemInfoLine.indexOf(StringDecoder.decode(""));
        if (indexOf != -1) {
            readSystemInfoLine = readSystemInfoLine.substring(0, indexOf);
        }
        int indexOf2 = readSystemInfoLine.indexOf("\n");
        if (indexOf2 != -1) {
            readSystemInfoLine = readSystemInfoLine.substring(0, indexOf2);
        }
        return StringDecoder.decode("") + readSystemInfoLine;
    }

    /**
     * Returns the first decoded constant only when the mbkkkmmk check passes and str equals
     * alternatePackageName; otherwise it returns the second.
     */
    static String getKnownPackage(String str) {
        return (com.alipay.sdk.app.mbkkkmmk_2.mbkkkmmk() && TextUtils.equals(str, alternatePackageName)) ? StringDecoder.decode("") : StringDecoder.decode("");
    }

    /**
     * Configuration.locale.toString() gives forms such as "en_US".
     */
    public static String getLocale(Context context) {
        return context.getResources().getConfiguration().locale.toString();
    }

    /**
     * Never returns null: null or malformed text, or any throwable from the constructor, yields an
     * empty object.
     */
    public static JSONObject parseJson(String str) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(str);
        } catch (Throwable th) {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }

    /**
     * The key/value separator is searched from index 1, so keys are never empty. Pieces without a
     * separator are dropped, and a repeated key keeps its last value. Values go through the
     * single-argument URLDecoder, which uses the platform default encoding.
     */
    public static Map<String, String> splitParams(String str) {
        Map<String, String> map = new HashMap<>();
        for (String str2 : str.split(StringDecoder.decode(""))) {
            int indexOf = str2.indexOf(StringDecoder.decode(""), 1);
            if (indexOf != -1) {
                map.put(str2.substring(0, indexOf), URLDecoder.decode(str2.substring(indexOf + 1)));
            }
        }
        return map;
    }

    /**
     * Only the text after the first '?' is read, and a '?' in last position yields an empty map.
     * For a pair, '=' must sit at index 1 or later and have text after it. So "a=1" stores a→"1",
     * while "=1" and "b=" are skipped. Values go through decodeUrlComponent.
     */
    public static Map<String, String> parseUrlQuery(SessionInfo sessionInfo, String str) {
        Map<String, String> map = new HashMap<>(4);
        int indexOf = str.indexOf('?');
        if (indexOf != -1 && indexOf < str.length() - 1) {
            for (String str2 : str.substring(indexOf + 1).split(StringDecoder.decode(""))) {
                int indexOf2 = str2.indexOf('=', 1);
                if (indexOf2 != -1 && indexOf2 < str2.length() - 1) {
                    map.put(str2.substring(0, indexOf2), decodeUrlComponent(sessionInfo, str2.substring(indexOf2 + 1)));
                }
            }
        }
        return map;
    }

    /**
     * Each part is computed once per call in a fixed order and joined with decoded separators.
     * getFirstLine re-reads the system file every time.
     */
    public static String getDeviceDescription(Context context) {
        String osVersion = getOsVersion();
        String firstLine = getFirstLine();
        String locale = getLocale(context);
        String screenSize = getScreenSize(context);
        return StringDecoder.decode("") + osVersion + StringDecoder.decode("") + firstLine
                + StringDecoder.decode("") + locale + StringDecoder.decode("")
                + StringDecoder.decode("") + screenSize + StringDecoder.decode("")
                + StringDecoder.decode("");
    }

    /**
     * Scans running processes for the base name str and its child processes. Any throwable, such
     * as a null list from getRunningAppProcesses, is swallowed and leaves the text empty. If
     * nothing was collected, a decoded default is returned.
     */
    static String getProcessSuffix(Context context, String str) {
        String str2 = "";
        try {
            String str3 = "";
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""))).getRunningAppProcesses()) {
                if (runningAppProcessInfo.processName.equals(str)) {
                    // The base process itself contributes a decoded token rather than a name.
                    str3 = str3 + StringDecoder.decode("");
                } else if (runningAppProcessInfo.processName.startsWith(str + StringDecoder.decode(""))) {
                    // A child process contributes a decoded separator plus its name with the base
                    // name and delimiter removed.
                    str3 = str3 + StringDecoder.decode("") + runningAppProcessInfo.processName.replace(str + StringDecoder.decode(""), "");
                }
            }
            str2 = str3;
        } catch (Throwable th) {
        }
        // Drops the first character of the joined text, which comes from the first appended piece.
        if (str2.length() > 0) {
            str2 = str2.substring(1);
        }
        return str2.length() == 0 ? StringDecoder.decode("") : str2;
    }

    /**
     * A decoded prefix followed by the user-visible release string, such as "13".
     */
    public static String getOsVersion() {
        return StringDecoder.decode("") + Build.VERSION.RELEASE;
    }

    /**
     * 192 is GET_SIGNATURES (64) plus GET_META_DATA (128). The signatures array that hasSignatures
     * and verifySignatures read is filled only because of this flag. Throws NameNotFoundException
     * when the package is absent.
     */
    private static PackageInfo getSignedPackageInfo(Context context, String str) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(str, 192);
    }

    /**
     * Ignores the context and always returns the same decoded constant.
     */
    public static String getPlaceholderText(Context context) {
        return StringDecoder.decode("");
    }

    /**
     * Width and height in pixels from the default display, joined by a decoded separator.
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return displayMetrics.widthPixels + StringDecoder.decode("") + displayMetrics.heightPixels;
    }

    /**
     * Takes the host of the first configured endpoint as a package name. Any failure, such as an
     * empty or null list, falls back to defaultPackageName.
     */
    static String getTargetPackageName() {
        if (com.alipay.sdk.app.mbkkkmmk_2.mbkkkmmk()) {
            return alternatePackageName;
        }
        try {
            return com.alipay.sdk.app.kbkbkbbbbmb_2.kbbbbmkmkkbbm.get(0).host;
        } catch (Throwable th) {
            return defaultPackageName;
        }
    }

    /**
     * Fills a decoded format string with authority then path. A throwable is logged and a decoded
     * fallback is returned instead.
     */
    public static String getUriHostPath(String str) {
        String decode = StringDecoder.decode("");
        try {
            Uri parse = Uri.parse(str);
            String authority = parse.getAuthority();
            String path = parse.getPath();
            return String.format(StringDecoder.decode(""), authority, path);
        } catch (Throwable th) {
            LogUtil.log_exc(th);
            return decode;
        }
    }

    /**
     * A null package info, or any throwable while comparing, gives false.
     */
    static boolean hasKnownVersion(PackageInfo packageInfo) {
        if (packageInfo == null) {
            return false;
        }
        try {
            return TextUtils.equals(packageInfo.versionName, knownVersionNames[0]) || TextUtils.equals(packageInfo.versionName, knownVersionNames[1]);
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Returns true at the first non-null endpoint whose host names an installed package. A missing
     * package just moves on to the next endpoint. Any other throwable, including a null list, is
     * reported and gives false.
     */
    public static boolean hasInstalledPackage(SessionInfo sessionInfo, Context context, List<RemoteConfig.Endpoint> list) {
        try {
            for (RemoteConfig.Endpoint endpoint : list) {
                if (endpoint != null) {
                    String str = endpoint.host;
                    if (com.alipay.sdk.app.mbkkkmmk_2.mbkkkmmk() && defaultPackageName.equals(str)) {
                        str = alternatePackageName;
                    }
                    PackageManager packageManager = context.getPackageManager();
                    try {
                        if (packageManager.getPackageInfo(str, 128) != null) {
                            return true;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }
            return false;
        } catch (Throwable th) {
            com.alipay.sdk.app.mmbkmmm.mbkkkmmk_2.mbkkkmmk(sessionInfo, StringDecoder.decode(""), StringDecoder.decode(""), th);
            return false;
        }
    }

    /**
     * Only versionCode is compared, against 99. A missing target package throws
     * NameNotFoundException, which is caught, logged and yields false.
     */
    public static boolean isAppVersionTooLow(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getTargetPackageName(), 128);
            return packageInfo != null && packageInfo.versionCode < 99;
        } catch (Throwable th) {
            LogUtil.log_exc(th);
            return false;
        }
    }

    /**
     * The RemoteConfig fallback-URL value is treated here as a list split by a decoded separator,
     * and Build.MODEL must equal one item exactly. An empty model gives false, as does any
     * throwable after it is logged.
     */
    public static boolean isModelInList() {
        try {
            String[] split = RemoteConfig.getInstance().getFallbackUrl().split(StringDecoder.decode(""));
            String str = Build.MODEL;
            if (!TextUtils.isEmpty(str)) {
                for (String str2 : split) {
                    if (TextUtils.equals(str, str2)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable th) {
            LogUtil.log_exc(th);
            return false;
        }
    }

    public static boolean isPrimaryPackageInstalled(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(primaryPackageName, 128) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The pattern is compiled on every call, and matches() requires the whole string to match.
     */
    public static boolean matchesPattern(String str) {
        return Pattern.compile(StringDecoder.decode("")).matcher(str).matches();
    }

    /**
     * Integer division drops the lower five decimal digits, for example 1023456 / 100000 = 10.
     */
    public static int getMajorVersion(int i) {
        return i / 100000;
    }

    /**
     * The window service is looked up by a decoded name through the application context, so the
     * caller's context type does not matter.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""))).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Reads only the first line of a file whose path is decoded, with a 256-char buffer closed in
     * finally. Only IOException maps to the decoded fallback.
     */
    private static String readSystemInfoLine() {
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(StringDecoder.decode("")), 256);
            String readLine;
            try {
                readLine = bufferedReader.readLine();
            } finally {
                bufferedReader.close();
            }
            StringDecoder.decode("");
            Matcher matcher = Pattern.compile(StringDecoder.decode("")).matcher(readLine);
            // A non-matching line, or a pattern with fewer than four groups, yields one of two
            // decoded fallbacks. Otherwise groups 1 and 2 are joined by a newline, group 3 follows
            // after a space, and group 4 follows after another newline.
            return !matcher.matches() ? StringDecoder.decode("") : matcher.groupCount() < 4 ? StringDecoder.decode("") : new StringBuilder(matcher.group(1)).append("\n").append(matcher.group(2)).append(" ").append(matcher.group(3)).append("\n").append(matcher.group(4)).toString();
        } catch (IOException e) {
            return StringDecoder.decode("");
        }
    }

    /**
     * Each position picks uppercase, lowercase or digit with equal odds, and a length of zero or
     * less returns "".
     */
    public static String randomString(int i) {
        int round;
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i2 = 0; i2 < i; i2++) {
            switch (random.nextInt(3)) {
                case 0:
                    // Math.round(x*25+65) lies in 65–90, i.e. 'A'–'Z'. For x = 0.5 it gives 78,
                    // i.e. 'N'. The lowercase case uses 97–122 the same way.
                    round = (int) Math.round((Math.random() * 25.0d) + 65.0d);
                    sb.append(String.valueOf((char) round));
                    continue;
                case 1:
                    round = (int) Math.round((Math.random() * 25.0d) + 97.0d);
                    sb.append(String.valueOf((char) round));
                    continue;
                case 2:
                    sb.append(String.valueOf(new Random().nextInt(10)));
                    continue;
            }
        }
        return sb.toString();
    }

    /**
     * The algorithm name is decoded. Bytes come from the platform default charset, and an
     * unavailable algorithm gives "".
     */
    public static String digestHex(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(""));
            instance.update(str.getBytes());
            return toHex(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Returns the text in str3 that follows the first occurrence of str, up to the next str2. For
     * str="a=", str2="&", str3="x a=1&b": indexOf gives 2, so length=4; the next '&' is at 5, and
     * the result is "1". Any throwable, including from null arguments, gives "".
     */
    public static String substringBetween(String str, String str2, String str3) {
        try {
            int length = str.length() + str3.indexOf(str);
            // An absent start marker gives indexOf -1, so length falls to str.length()-1 and "" is
            // returned.
            if (length <= str.length()) {
                return "";
            }
            int indexOf = TextUtils.isEmpty(str2) ? 0 : str3.indexOf(str2, length);
            // An empty str2 gives index 0, and a missing one gives -1. Both are below 1, so the
            // rest of str3 is returned.
            return indexOf < 1 ? str3.substring(length) : str3.substring(length, indexOf);
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Handles a redirect URL inside the given activity; returns whether the URL was consumed.
     */
    public static boolean handleRedirect(SessionInfo sessionInfo, String url, Activity activity) {
        // An empty URL counts as consumed and does nothing. A null activity means the URL is left
        // to the caller.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (activity == null) {
            return false;
        }
        // URLs that start with neither decoded prefix (compared case-insensitively) become results
        // here. URLs with one of those prefixes skip to the app launch at the end.
        if (!url.toLowerCase().startsWith(StringDecoder.decode("").toLowerCase())
                && !url.toLowerCase().startsWith(StringDecoder.decode("").toLowerCase())) {
            // Two exact decoded URLs post the kbkbkbbbbmb() result and finish the activity right
            // away.
            if (!TextUtils.equals(url, StringDecoder.decode("")) && !TextUtils.equals(url, StringDecoder.decode(""))) {
                if (url.startsWith(StringDecoder.decode(""))) {
                    try {
                        String query = url.substring(url.indexOf(StringDecoder.decode("")) + StringDecoder.decode("").length());
                        // The result code is the integer after the last decoded marker in the
                        // query part. A non-numeric code throws and lands in the catch.
                        int resultCode = Integer.parseInt(query.substring(query.lastIndexOf(StringDecoder.decode("")) + StringDecoder.decode("").length()));
                        // A code other than the two from a.a() and g.a() posts the status built
                        // from b.a() with an empty result.
                        if (resultCode != com.alipay.sdk.app.kkbmmbmbbmb_2.a.a() && resultCode != com.alipay.sdk.app.kkbmmbmbbmb_2.g.a()) {
                            com.alipay.sdk.app.kkbmmbmbbmb_2 status = com.alipay.sdk.app.kkbmmbmbbmb_2.b(com.alipay.sdk.app.kkbmmbmbbmb_2.b.a());
                            com.alipay.sdk.app.kbbbbmkmkkbbm_2.mbkkkmmk(com.alipay.sdk.app.kbbbbmkmkkbbm_2.mbkkkmmk(status.a(), status.b(), ""));
                        } else {
                            String result;
                            // With doubleEncoded set, the result is built from the first piece of
                            // the twice-decoded payload, a decoded joiner, and a section of the
                            // once-decoded URL. Otherwise it is the text between the first and
                            // last decoded markers of the once-decoded URL.
                            if (((EnvConfig) null).doubleEncoded) {
                                String decodedOnce = URLDecoder.decode(url);
                                String decodedTwice = URLDecoder.decode(decodedOnce);
                                String head = decodedTwice.substring(decodedTwice.indexOf(StringDecoder.decode("")) + StringDecoder.decode("").length(), decodedTwice.lastIndexOf(StringDecoder.decode(""))).split(StringDecoder.decode(""))[0];
                                int start = decodedOnce.indexOf(StringDecoder.decode("")) + StringDecoder.decode("").length();
                                result = head + StringDecoder.decode("") + decodedOnce.substring(start, decodedOnce.indexOf(StringDecoder.decode(""), start)) + decodedOnce.substring(decodedOnce.indexOf(StringDecoder.decode(""), start));
                            } else {
                                String decoded = URLDecoder.decode(url);
                                result = decoded.substring(decoded.indexOf(StringDecoder.decode("")) + StringDecoder.decode("").length(), decoded.lastIndexOf(StringDecoder.decode("")));
                            }
                            com.alipay.sdk.app.kkbmmbmbbmb_2 status = com.alipay.sdk.app.kkbmmbmbbmb_2.b(resultCode);
                            com.alipay.sdk.app.kbbbbmkmkkbbm_2.mbkkkmmk(com.alipay.sdk.app.kbbbbmkmkkbbm_2.mbkkkmmk(status.a(), status.b(), result));
                        }
                    } catch (Exception e) {
                        // Any parse or index failure posts the kkbmmbmbbmb() result instead, so
                        // the activity still finishes below.
                        com.alipay.sdk.app.kbbbbmkmkkbbm_2.mbkkkmmk(com.alipay.sdk.app.kbbbbmkmkkbbm_2.kkbmmbmbbmb());
                    }
                    // finish() is posted to the UI thread because this method may be called from
                    // another thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                        }
                    });
                    return true;
                }
                // URLs matching no known form are not consumed.
                return false;
            }
            com.alipay.sdk.app.kbbbbmkmkkbbm_2.mbkkkmmk(com.alipay.sdk.app.kbbbbmkmkkbbm_2.kbkbkbbbbmb());
            activity.finish();
            return true;
        }
        try {
            // Entries come from the static endpoint list read by getTargetPackageName.
            // findFirstValidPackage already applies the version and signature checks, and they are
            // repeated here, so a null or rejected entry opens nothing.
            PackageEntry packageEntry = findFirstValidPackage(sessionInfo, activity, com.alipay.sdk.app.kbkbkbbbbmb_2.kbbbbmkmkkbbm);
            if (packageEntry != null && !packageEntry.isVersionBelowMinimum() && !packageEntry.verifySignatures(sessionInfo)) {
                // One decoded prefix is rewritten to another before the URL is handed to an intent
                // whose action is decoded.
                String target = url.startsWith(StringDecoder.decode("")) ? url.replaceFirst(StringDecoder.decode(""), StringDecoder.decode("")) : url;
                activity.startActivity(new Intent(StringDecoder.decode(""), Uri.parse(target)));
            }
        } catch (Throwable th) {
        }
        // The URL counts as consumed even if no app was opened or startActivity threw.
        return true;
    }

    /**
     * Two lowercase hex digits per byte, high nibble first, so 0xAF becomes "af".
     */
    private static String toHex(byte[] bArr) {
        StringBuilder sb = new StringBuilder(bArr.length * 2);
        for (byte b : bArr) {
            sb.append(Character.forDigit((b & 240) >> 4, 16));
            sb.append(Character.forDigit(b & 15, 16));
        }
        return sb.toString();
    }

    /**
     * A null list gives null. Endpoint fields are reused: host is the package name, port the
     * minimum versionCode, and path the expected modulus hex.
     */
    public static PackageEntry findFirstValidPackage(SessionInfo sessionInfo, Context context, List<RemoteConfig.Endpoint> list) {
        if (list == null) {
            return null;
        }
        for (RemoteConfig.Endpoint endpoint : list) {
            if (endpoint != null) {
                PackageEntry loadPackageEntry = loadPackageEntry(sessionInfo, context, endpoint.host, endpoint.port, endpoint.path);
                // verifySignatures returns true on a mismatch, so an entry is kept only when it
                // returns false and the version is high enough.
                if (loadPackageEntry != null && !loadPackageEntry.verifySignatures(sessionInfo) && !loadPackageEntry.isVersionBelowMinimum()) {
                    return loadPackageEntry;
                }
            }
        }
        return null;
    }

    /**
     * When the mbkkkmmk_2 check passes, defaultPackageName is looked up as alternatePackageName.
     */
    private static PackageEntry loadPackageEntry(SessionInfo sessionInfo, Context context, String str, int i, String str2) {
        if (com.alipay.sdk.app.mbkkkmmk_2.mbkkkmmk() && defaultPackageName.equals(str)) {
            str = alternatePackageName;
        }
        PackageInfo packageInfo = null;
        try {
            // A lookup failure is reported with its message and leaves packageInfo null.
            // hasSignatures then rejects it, so no entry is built.
            packageInfo = getSignedPackageInfo(context, str);
        } catch (Throwable th) {
            com.alipay.sdk.app.mmbkmmm.mbkkkmmk_2.mbkkkmmk(sessionInfo, StringDecoder.decode(""), StringDecoder.decode(""), th.getMessage());
        }
        if (hasSignatures(sessionInfo, packageInfo)) {
            return createEntry(packageInfo, i, str2);
        }
        return null;
    }

    /**
     * Each of three failure cases (no package, null signatures, empty signatures) yields its own
     * decoded reason. The reason is reported once before false is returned.
     */
    private static boolean hasSignatures(SessionInfo sessionInfo, PackageInfo packageInfo) {
        String str = "";
        boolean z = false;
        if (packageInfo == null) {
            str = "" + StringDecoder.decode("");
        } else if (packageInfo.signatures == null) {
            str = "" + StringDecoder.decode("");
        } else if (packageInfo.signatures.length <= 0) {
            str = "" + StringDecoder.decode("");
        } else {
            z = true;
        }
        if (!z) {
            com.alipay.sdk.app.mmbkmmm.mbkkkmmk_2.mbkkkmmk(sessionInfo, StringDecoder.decode(""), StringDecoder.decode(""), str);
        }
        return z;
    }

    private static PackageEntry createEntry(PackageInfo packageInfo, int i, String str) {
        if (packageInfo == null) {
            return null;
        }
        return new PackageEntry(packageInfo, i, str);
    }

    /**
     * -200 is returned, after logging, if the process uid cannot be read.
     */
    public static int getMyUid() {
        try {
            return android.os.Process.myUid();
        } catch (Throwable th) {
            LogUtil.log_exc(th);
            return -200;
        }
    }

    static {
        // Runs once at class load, before any method reads these constants.
        primaryPackageName = StringDecoder.decode("");
        defaultPackageName = StringDecoder.decode("");
        alternatePackageName = StringDecoder.decode("");
        knownVersionNames = new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
    }

    /**
     * Pairs an installed package with the minimum versionCode and expected certificate modulus
     * taken from one endpoint.
     */
    public static final class PackageEntry {
        public final PackageInfo packageInfo;
        /**
         * Taken from the endpoint's port.
         */
        public final int minVersionCode;
        /**
         * Compared as text with getCertModulus output, so it must be lowercase hex without leading
         * zeros.
         */
        public final String expectedHash;

        public PackageEntry(PackageInfo packageInfo2, int i, String str) {
            this.packageInfo = packageInfo2;
            this.minVersionCode = i;
            this.expectedHash = str;
        }

        /**
         * Returns true when a signature's certificate modulus is missing or differs from the expected one.
         */
        public boolean verifySignatures(SessionInfo sessionInfo) {
            Signature[] signatures = this.packageInfo.signatures;
            // No signatures count as no mismatch. hasSignatures keeps such entries out of
            // findFirstValidPackage.
            if (signatures == null || signatures.length == 0) {
                return false;
            }
            for (Signature signature : signatures) {
                String certModulus = getCertModulus(sessionInfo, signature.toByteArray());
                // Every signature must match. The first missing or differing modulus is reported
                // with both values, and the method returns at once.
                if (certModulus == null || !TextUtils.equals(certModulus, this.expectedHash)) {
                    com.alipay.sdk.app.mmbkmmm.mbkkkmmk_2.mbkkkmmk(sessionInfo, StringDecoder.decode(""), StringDecoder.decode(""), String.format(StringDecoder.decode(""), certModulus, this.expectedHash));
                    return true;
                }
            }
            return false;
        }

        /**
         * For example, versionCode 120 against a minimum of 150 gives true.
         */
        public boolean isVersionBelowMinimum() {
            return this.packageInfo.versionCode < this.minVersionCode;
        }
    }
}
