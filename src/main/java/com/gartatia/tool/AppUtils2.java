/*
 * Derives and persists device identifiers and a channel value, plus a few screen, network and
 * link-launching helpers. deviceId, getUuid and resolveChannel follow one pattern: check a file
 * copy (FileStorage) and a preference entry (SpUtils), build a new value only when both are empty,
 * then write it back to both. New values come from the telephony IMEI, a Settings.Secure value, or
 * a digit string built from Build field lengths.
 */
package com.gartatia.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dralefen.StringDecoder;

import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

import sdk.device.core.impl.Settings2;

public class AppUtils2 {
    /**
     * Decoded once at class load. The uuid and device-id entries share prefFileName;
     * resolveChannel uses channelKey as both file name and key.
     */
    private static final String prefFileName = StringDecoder.decode("");
    private static final String uuidKey = StringDecoder.decode("");
    private static final String imeiKey = StringDecoder.decode("");
    private static final String channelKey = StringDecoder.decode("");
    /**
     * Cached only when positive, so a 0 reading is read again on the next call.
     */
    private static int screenWidth;
    private static String m_szAndroidID;
    private static int screenHeight;

    static {
        StringDecoder.decode("");
    }

    /**
     * Builds a value only when both the preference entry and the file copy are empty, and saves it
     * to both stores only on that path. Fallback order: IMEI, then a hash of the secure setting,
     * then a hash of the Build digit string.
     */
    public static String deviceId(Context context) {
        // 先查找有没deviceId
        String deviceId = SpUtils.getString(context.getApplicationContext(), prefFileName, imeiKey);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = FileStorage.readOtherFile();
            if (TextUtils.isEmpty(deviceId)) {
                // A missing service or a denied permission throws inside the try, and the catch
                // falls through to the secure setting.
                TelephonyManager telMgr = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
                try {
                    String imei = "";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = telMgr.getImei();
                    } else {
                        imei = telMgr.getDeviceId();
                    }
                    if (!TextUtils.isEmpty(imei))
                        deviceId = imei;
                } catch (Exception e) {
                }
                //settings
                if (TextUtils.isEmpty(deviceId)) {
                    String androidId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(""));
                    if (TextUtils.isEmpty(androidId)) {
                        // Each Build field adds one digit, its length modulo 10. For example,
                        // "google" (6) and "Pixel 7" (7) add the digits 6 and 7.
                        androidId = StringDecoder.decode("") +
                                Build.BOARD.length() % 10 +
                                Build.BRAND.length() % 10 +
                                Build.CPU_ABI.length() % 10 +
                                Build.DEVICE.length() % 10 +
                                Build.MANUFACTURER.length() % 10 +
                                Build.MODEL.length() % 10 +
                                Build.PRODUCT.length() % 10;
                    }
                    try {
                        // A HashUtil hex digest is stored, not the raw setting. If the algorithm
                        // is unavailable, a fixed decoded constant is stored instead.
                        deviceId = HashUtil.digestHex(androidId);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                        deviceId = StringDecoder.decode("");
                    }
                }
                SpUtils.putValue(context.getApplicationContext(), prefFileName, imeiKey, deviceId);
                FileStorage.writeFile(deviceId);
            }
        }
        return deviceId;
    }

    /**
     * 获取 AndroidID
     */
    public static String getDeviceId(Context context) {
        return deviceId(context);
    }

    public static String getAndroidId(Context context) {
        return getAndroidID(context);
    }

    /**
     * The setting is read once and cached. A null context returns null only while nothing is
     * cached, and a null or failed read leaves the cache null, so the next call retries.
     */
    public static String getAndroidID(Context con) {

        if (m_szAndroidID == null) {
            if (con == null) {
                return null;
            }
        }
        try {
            if (m_szAndroidID == null) {
                m_szAndroidID = Settings.Secure.getString(con.getContentResolver(),
                        StringDecoder.decode(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m_szAndroidID;
    }

    /**
     * Synchronized so concurrent first calls don't each generate and write a value. The result is
     * written to both stores whenever the file read is empty, even if it came from preferences.
     */
    public static synchronized String getUuid(Context context) {
        //如果已获取过直接返回
        String result = FileStorage.readFile();
        if (TextUtils.isEmpty(result)) {
            result = SpUtils.getString(context.getApplicationContext(), prefFileName, uuidKey);
            if (TextUtils.isEmpty(result)) {
                result = AppUtils2.getUpperUuid(context.getApplicationContext());
            }
            SpUtils.putValue(context.getApplicationContext(), prefFileName, uuidKey, result);
            FileStorage.writeOtherFile(result);
        }
        return result;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth > 0) {
            return screenWidth;
        }
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        return screenWidth;
    }

    /**
     * 检测当前网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.isAvailable();
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. For example, 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.0, so 28.
     */
    public static int dp2px(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The high half is the hash of the Build digit string. The low half is the hash of a serial
     * read by reflection, or of the secure setting when the serial is empty or equals a decoded
     * constant, ignoring case. Each int hash is sign-extended to a long.
     */
    private static String deviceUuid(Context context) {
        UUID uuid = null;
        final StringBuilder m_szDevIDShort = new StringBuilder(StringDecoder.decode("") +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10);
        String serial = StringDecoder.decode("");
        try {
            // A missing field or a null value throws and lands in the catch, which uses the
            // decoded default serial.
            serial = Build.class.getField(StringDecoder.decode("")).get(null).toString();
            // 拿不到有效的 serial 时改用 AndroidID
            if (TextUtils.isEmpty(serial) || StringDecoder.decode("").equals(serial.toLowerCase())) {
                String androidId = getAndroidID(context.getApplicationContext());
                if (!TextUtils.isEmpty(androidId)) {
                    uuid = new UUID(m_szDevIDShort.toString().hashCode(), androidId.hashCode());
                    return uuid.toString();
                }
            }
            uuid = new UUID(m_szDevIDShort.toString().hashCode(), serial.hashCode());
        } catch (Exception exception) {
            exception.printStackTrace();
            uuid = new UUID(m_szDevIDShort.toString().hashCode(), serial.hashCode());
        }
        return uuid.toString();
    }

    public static String getUpperUuid(Context context) {
        return deviceUuid(context).toUpperCase();
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight > 0) {
            return screenHeight;
        }
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        return screenHeight;
    }

    /**
     * 读取 channel 值，并缓存到 SharedPreferences 和文件
     */
    public static String resolveChannel(Context context, String fileName) {
        // Same store-then-compute pattern as getUuid, with a caller-chosen file. Fallbacks are
        // preferences, then Settings2.getDeviceKey, then a decoded default.
        String result = FileStorage.readPrefixedFile(fileName);
        if (TextUtils.isEmpty(result)) {
            result = SpUtils.getString(context.getApplicationContext(), channelKey, channelKey);
            if (TextUtils.isEmpty(result)) {
                result = Settings2.getDeviceKey(context);
            }
            if (TextUtils.isEmpty(result)) {
                result = StringDecoder.decode("");
            }
            SpUtils.putValue(context.getApplicationContext(), channelKey, channelKey, result);
            FileStorage.writePrefixedFile(result, fileName);
        }
        return result;
    }

    public static void openUrl(Context context, String url) {
        // NEW_TASK lets a non-Activity context start this.
        Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Launches through a chooser only when some activity resolves the parsed intent. It returns
     * false on a parse failure or on no match.
     */
    public static boolean startIntentUri(Context context, String intentUrl) {
        Intent intent = null;
        try {
            intent = Intent.parseUri(intentUrl, 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (intent == null)
            return false;
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        List<ResolveInfo> resolved = packageManager.queryIntentActivities(intent, 0);
        if (resolved != null && resolved.size() > 0) {
            intent = Intent.createChooser(intent, StringDecoder.decode(""));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public static void openLink(Context context, String uri) {
        // A matching prefix goes to startIntentUri with exceptions swallowed; anything else goes
        // to openUrl. A null uri throws here.
        if (uri.startsWith(StringDecoder.decode(""))) {
            try {
                startIntentUri(context, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        openUrl(context, uri);
    }
}
