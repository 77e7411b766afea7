/*
 * Builds one long device description string from OS, locale, screen, network, Wi-Fi, hardware and
 * stored-id values, joining the fields with decoded strings. buildDeviceInfo is the main path: it
 * caches the fixed part per instance, reads the rest on every call, and pulls in the two persisted
 * ids from getStoredId and getFallbackId. When a LocalStore is passed, it also adds a security-SDK
 * token. That token comes from fetchApdidToken, run on a pool thread by fetchTokenWithTimeout, so
 * each of the two steps waits at most three seconds. The instance is a lazily created singleton
 * whose extraInfo is fixed once in the constructor.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.ConditionVariable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.sdk.app.kbkbkbbbbmb_2;
import com.dralefen.StringDecoder;

import app.constants.ConfigStrings;
import app.sdk.core.context.GlobalContext;
import app.device.identity.SessionInfo;
import app.device.info.AppInfoUtils;
import app.device.info.DeviceInfo;
import app.device.info.LogUtil;
import app.storage.LocalStore;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class DeviceIdentity {
    private static volatile DeviceIdentity sInstance;
    /**
     * Fixed part of the description; built on the first buildDeviceInfo call and reused by later
     * calls on the same instance.
     */
    private String cachedId;
    /**
     * Changed only when buildDeviceInfo gets a non-null LocalStore; otherwise the last value is
     * kept, and it starts as null, which StringBuilder appends as "null".
     */
    private String externalToken;
    private String extraInfo = StringDecoder.decode("");

    private static final String altIdKey = StringDecoder.decode("");
    private static final String idKey = StringDecoder.decode("");
    private static final String prefsFileName = StringDecoder.decode("");

    private DeviceIdentity() {
        // The channel value is added to extraInfo only when syberen() returns false; otherwise
        // extraInfo stays as decoded at field initialisation.
        String channelId = kbkbkbbbbmb_2.mbkkkmmk();
        if (!kbkbkbbbbmb_2.syberen()) {
            StringBuilder sb = new StringBuilder(this.extraInfo);
            sb.append("");
            sb.append(channelId);
            this.extraInfo = sb.toString();
        }
    }

    private static String getSdkTag() {
        return StringDecoder.decode("");
    }

    /**
     * Returns the id stored in preferences, creating and storing one on first use.
     */
    public static String getStoredId() {
        Context context = GlobalContext.getInstance().getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsFileName, 0);
        String string = sharedPreferences.getString(idKey, null);
        // The first use with no stored value creates one and persists it, so later calls return
        // the same string until the preferences are cleared.
        if (TextUtils.isEmpty(string)) {
            if (TextUtils.isEmpty(LocalStore.getInstance(context).getToken())) {
                String utdid = GlobalContext.getInstance().getUtdid();
                // A utdid of 18 or more characters gives its 15 characters at indexes 3 to 17, so
                // a 24-character utdid yields 15 characters. A shorter or empty utdid falls back
                // to a generated id.
                string = !TextUtils.isEmpty(utdid) && utdid.length() >= 18 ? utdid.substring(3, 18) : generateRandomId();
            } else {
                string = DeviceInfo.getInstance(context).getDefaultVersion();
            }
            // apply() writes asynchronously, but the in-memory preferences already hold the value,
            // so an immediate second call reads it back.
            sharedPreferences.edit().putString(idKey, string).apply();
        }
        return string;
    }

    private static String getProductTag() {
        return StringDecoder.decode("");
    }

    private static String getTextSizeString(Context context) {
        // Builds a throwaway TextView only to read its default text size, so it needs a Context
        // that can create views.
        return Float.toString(new TextView(context).getTextSize());
    }

    // Hex timestamp followed by a random four-digit number.
    private static String generateRandomId() {
        // The result is the hex millisecond clock followed by a number from 1000 to 9999. For
        // example, a clock of 255 and a draw of 4321 give "ff4321".
        StringBuilder sb = new StringBuilder(Long.toHexString(System.currentTimeMillis()));
        sb.append(new Random().nextInt(9000) + 1000);
        return sb.toString();
    }

    private static String getBssid(Context context) {
        WifiInfo connectionInfo = ((WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""))).getConnectionInfo();
        // With no connection info, the decoded fallback string is returned in place of a BSSID.
        return connectionInfo != null ? connectionInfo.getBSSID() : StringDecoder.decode("");
    }

    /**
     * Both the method lock and the inner block lock the class object, so only one thread can
     * create the single instance.
     */
    public static synchronized DeviceIdentity getInstance() {
        DeviceIdentity deviceIdentity;
        synchronized (DeviceIdentity.class) {
            if (sInstance == null) {
                sInstance = new DeviceIdentity();
            }
            deviceIdentity = sInstance;
        }
        return deviceIdentity;
    }

    public static String getFallbackId() {
        Context context = GlobalContext.getInstance().getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsFileName, 0);
        // Mirrors getStoredId but keeps its value under a separate key. It uses the default MAC
        // when a token exists, and otherwise a random id without any utdid step.
        String string = sharedPreferences.getString(altIdKey, null);
        if (TextUtils.isEmpty(string)) {
            String token = LocalStore.getInstance(context).getToken();
            if (TextUtils.isEmpty(token)) {
                string = DeviceIdentity.generateRandomId();
            } else {
                string = DeviceInfo.getInstance(context).getDefaultMac();
            }
            sharedPreferences.edit().putString(altIdKey, string).apply();
        }
        return string;
    }

    public static synchronized void setUserId(String str) {
        synchronized (DeviceIdentity.class) {
            // A null or empty argument is ignored. A non-empty one is persisted in the default
            // preferences and also becomes ConfigStrings.initialSecret.
            if (!TextUtils.isEmpty(str)) {
                PreferenceManager.getDefaultSharedPreferences(GlobalContext.getInstance().getContext()).edit().putString(StringDecoder.decode(""), str).apply();
                ConfigStrings.initialSecret = str;
            }
        }
    }

    private static String fetchApdidToken(SessionInfo sessionInfo, Context context, HashMap<String, String> hashMap) {
        // The one-element array lets the anonymous callback hand its result back to this method.
        // It starts as "" so a timeout or failure returns an empty string.
        final String[] strArr = new String[1];
        strArr[0] = "";
        try {
            APSecuritySdk instance = APSecuritySdk.getInstance(context);
            final ConditionVariable conditionVariable = new ConditionVariable();
            instance.initToken(0, hashMap, new APSecuritySdk.InitResultListener() {
                public final void onResult(APSecuritySdk.TokenResult tokenResult) {
                    String str = "";
                    if (tokenResult != null) {
                        str = tokenResult.apdidToken;
                    }
                    strArr[0] = str;
                    // Opening the condition releases block() below; a null TokenResult still opens
                    // it and leaves the result empty.
                    conditionVariable.open();
                }
            });
            // Waits at most three seconds. If the callback has not fired by then, the method goes
            // on with whatever strArr[0] holds.
            conditionVariable.block(3000);
        } catch (Throwable th) {
            LogUtil.log_exc(th);
            com.alipay.sdk.app.mmbkmmm.mbkkkmmk_2.mbkkkmmk(sessionInfo, StringDecoder.decode(""), StringDecoder.decode(""), th);
        }
        // An empty token is reported separately, whether it came from a timeout, a null result or
        // an exception.
        if (TextUtils.isEmpty(strArr[0])) {
            com.alipay.sdk.app.mmbkmmm.mbkkkmmk_2.mbkkkmmk(sessionInfo, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        }
        String decode = StringDecoder.decode("");
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(strArr[0]);
        LogUtil.log_msg(decode, sb.toString());
        return strArr[0];
    }

    public String buildDeviceInfo(SessionInfo sessionInfo, LocalStore localStore) {
        LocalStore localStore2 = localStore;
        Context context = GlobalContext.getInstance().getContext();
        DeviceInfo instance = DeviceInfo.getInstance(context);
        // The fixed part is computed once per instance, so a change in locale or screen after the
        // first call is not reflected in later strings.
        String str = this.cachedId;
        if (TextUtils.isEmpty(str)) {
            String prefix = StringDecoder.decode("");
            String osVersion = AppInfoUtils.getOsVersion();
            String firstLine = AppInfoUtils.getFirstLine();
            String locale = AppInfoUtils.getLocale(context);
            String deviceModelPrefix = AppInfoUtils.getAppIdPrefix(context);
            String screenSize = AppInfoUtils.getScreenSize(context);
            String textSizeString = getTextSizeString(context);
            StringBuilder sb = new StringBuilder();
            sb.append(prefix);
            sb.append(StringDecoder.decode(""));
            sb.append(osVersion);
            sb.append(StringDecoder.decode(""));
            sb.append(firstLine);
            sb.append(StringDecoder.decode(""));
            sb.append(locale);
            sb.append(StringDecoder.decode(""));
            sb.append(deviceModelPrefix);
            sb.append(StringDecoder.decode(""));
            sb.append(screenSize);
            sb.append(StringDecoder.decode(""));
            sb.append(textSizeString);
            str = sb.toString();
            this.cachedId = str;
        }
        // Everything from here down is read again on each call, including both persisted ids,
        // which are created on first use if absent.
        String value = DeviceInfo.getNetworkType(context).getValue();
        String placeholderText = AppInfoUtils.getPlaceholderText(context);
        String sdkTag = getSdkTag();
        String defaultVersion = instance.getDefaultVersion();
        String defaultMac = instance.getDefaultMac();
        String storedId = getStoredId();
        String fallbackId = getFallbackId();
        if (localStore2 != null) {
            this.externalToken = localStore.getSecret();
        }
        // Replaces each occurrence of a decoded substring in the manufacturer and model with a
        // space before they are appended.
        String replace = Build.MANUFACTURER.replace(StringDecoder.decode(""), " ");
        String replace2 = Build.MODEL.replace(StringDecoder.decode(""), " ");
        boolean isRooted = GlobalContext.isRooted();
        String macAddress2 = instance.getMacAddress2();
        String ssid = getSsid(context);
        String bssid = getBssid(context);
        StringBuilder sb2 = new StringBuilder();
        sb2.append(str);
        sb2.append(StringDecoder.decode(""));
        sb2.append(value);
        sb2.append(StringDecoder.decode(""));
        sb2.append(placeholderText);
        sb2.append(StringDecoder.decode(""));
        sb2.append(sdkTag);
        sb2.append(StringDecoder.decode(""));
        sb2.append(defaultVersion);
        sb2.append(StringDecoder.decode(""));
        sb2.append(defaultMac);
        sb2.append(StringDecoder.decode(""));
        sb2.append(this.externalToken);
        sb2.append(StringDecoder.decode(""));
        sb2.append(replace);
        sb2.append(StringDecoder.decode(""));
        sb2.append(replace2);
        sb2.append(StringDecoder.decode(""));
        sb2.append(isRooted);
        sb2.append(StringDecoder.decode(""));
        sb2.append(macAddress2);
        sb2.append(StringDecoder.decode(""));
        sb2.append(getProductTag());
        sb2.append(StringDecoder.decode(""));
        sb2.append(this.extraInfo);
        sb2.append(StringDecoder.decode(""));
        sb2.append(storedId);
        sb2.append(StringDecoder.decode(""));
        sb2.append(fallbackId);
        sb2.append(StringDecoder.decode(""));
        sb2.append(ssid);
        sb2.append(StringDecoder.decode(""));
        sb2.append(bssid);
        // The token, when present, is appended to a copy of the assembled fields. The final
        // decoded string is always appended, with or without a token.
        StringBuilder sb3 = new StringBuilder(sb2.toString());
        // A null LocalStore skips the token request entirely, so the call returns without the
        // up-to-three-second wait.
        if (localStore2 != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decode(""), LocalStore.getInstance(context).getToken());
            hashMap.put(StringDecoder.decode(""), GlobalContext.getInstance().getUtdid());
            String fetchTokenWithTimeout = fetchTokenWithTimeout(sessionInfo, context, hashMap);
            // The token and its leading decoded string are added only when the fetch returned a
            // non-empty value.
            if (!TextUtils.isEmpty(fetchTokenWithTimeout)) {
                sb3.append(StringDecoder.decode(""));
                sb3.append(fetchTokenWithTimeout);
            }
        }
        sb3.append(StringDecoder.decode(""));
        return sb3.toString();
    }

    private static String getSsid(Context context) {
        WifiInfo connectionInfo = ((WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""))).getConnectionInfo();
        // Same lookup as getBssid, but returns the SSID from the connection info.
        return connectionInfo != null ? connectionInfo.getSSID() : StringDecoder.decode("");
    }

    private static String fetchTokenWithTimeout(SessionInfo sessionInfo, Context context, HashMap<String, String> hashMap) {
        // Runs fetchApdidToken on a pool thread so this caller waits only a bounded time, even if
        // the SDK call itself blocks.
        Future submit = Executors.newFixedThreadPool(2).submit(new Callable<String>() {
            public final String call() throws Exception {
                return DeviceIdentity.fetchApdidToken(sessionInfo, context, hashMap);
            }
        });
        String str = "";
        try {
            // Waits three seconds for the task. A timeout, interruption or exception from the task
            // is reported below, and an empty string is returned.
            return (String) submit.get(3000, TimeUnit.MILLISECONDS);
        } catch (Throwable th) {
            com.alipay.sdk.app.mmbkmmm.mbkkkmmk_2.mbkkkmmk(sessionInfo, StringDecoder.decode(""), StringDecoder.decode(""), th);
            return str;
        }
    }

    public static String getPackageVersion(Context context) {
        // A null context, or a package lookup that throws, gives an empty string rather than an
        // exception.
        if (context != null) {
            try {
                String packageName = context.getPackageName();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                // The result is the package name and versionCode, each placed between decoded
                // strings.
                StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
                sb.append(packageName);
                sb.append(StringDecoder.decode(""));
                sb.append(packageInfo.versionCode);
                sb.append(StringDecoder.decode(""));
                return sb.toString();
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }
}
