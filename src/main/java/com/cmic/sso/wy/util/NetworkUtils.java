/*
 * Reads device and connectivity facts for the SDK. These are the active network type as a small
 * code, whether mobile data is switched on, model, brand, manufacturer match, SDK level, SIM
 * presence, an OS version string and the active network's extra info. getNetworkType is the
 * central path. It inspects the active network and, only for WiFi, checks a permission. Only if
 * that passes does it call checkMobileDataEnabled, which needs a non-empty IMSI before
 * reflectively invoking a hidden ConnectivityManager method. Most failures collapse to 0 or false
 * rather than propagating.
 */
package com.cmic.sso.wy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dralefen.StringDecoder;

import java.lang.reflect.Method;

/**
 * 网络相关判断
 */
public class NetworkUtils {
    /**
     * Returns true only if an IMSI is present and the reflective call returns true; an empty or
     * failed IMSI lookup, or any reflection error, gives false.
     */
    private static boolean checkMobileDataEnabled(Context context, ConnectivityManager connectivityManager) {
        try {
            String phoneIMSI = SimInfoProvider.getInstance(context).getImsi(false);
            if (TextUtils.isEmpty(phoneIMSI)) {
                return false;
            }
        } catch (Exception e) {
            DebugLog.error(StringDecoder.decode(""), StringDecoder.decode(""));
            e.printStackTrace();
            return false;
        }
        boolean enable = false;
        try {
            // The no-argument method is found by its decoded name on ConnectivityManager. A null
            // or non-boolean result fails the cast, which is caught and returns false.
            Method getMobileDataEnabled = ConnectivityManager.class.getDeclaredMethod(StringDecoder.decode(""));
            getMobileDataEnabled.setAccessible(true);
            enable = (boolean) getMobileDataEnabled.invoke(connectivityManager);
        } catch (Exception e) {
            DebugLog.error(StringDecoder.decode(""), StringDecoder.decode(""));
            e.printStackTrace();
            return false;
        }
        try {
            DebugLog.verbose(StringDecoder.decode(""), StringDecoder.decode("") + enable);
            return enable;
        } catch (Exception e) {
            DebugLog.error(StringDecoder.decode(""), StringDecoder.decode(""));
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取网络类型：0 无可用网络，1 移动网络，2 WiFi，3 WiFi 且移动数据已开启
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager mConnectivityManager;
        boolean mobileDateEnabled;
        try {
            mConnectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
            NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
            // No active network, or one that is not available, counts as 0 without checking its
            // type.
            if (netInfo == null || !netInfo.isAvailable()) {
                return 0;
            }
            int type = netInfo.getType();
            if (type != ConnectivityManager.TYPE_WIFI) {
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    DebugLog.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
                    return 1;
                }
                return 0;
            }
            DebugLog.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            // The permission check decides whether the mobile-data probe is attempted at all.
            mobileDateEnabled = PermissionChecker.hasPermission(context, StringDecoder.decode(""));
        } catch (Exception e) {
            return 0;
        }
        try {
            DebugLog.error(StringDecoder.decode(""), StringDecoder.decode("") + mobileDateEnabled);
            // && short-circuits, so without the permission neither the IMSI read nor the
            // reflection runs and the result is 2.
            if (mobileDateEnabled && checkMobileDataEnabled(context, mConnectivityManager)) {
                DebugLog.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
                return 3;
            }
            return 2;
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * 获取机型
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取基本品牌信息
     */
    public static String getBrand() {
        return Build.BRAND;
    }

  
    /**
     * 判断设备厂商是否为指定厂商
     */
    public static boolean isTargetManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        DebugLog.error(StringDecoder.decode(""), manufacturer);
        // The comparison ignores case; a null manufacturer gives false because
        // equalsIgnoreCase(null) is false.
        return StringDecoder.decode("").equalsIgnoreCase(manufacturer);
    }

    /**
     * 判断系统版本是否不高于 API 28
     */
      public static boolean isAtMostApi28() {
        int sdk = Build.VERSION.SDK_INT;
        // The bound is inclusive: API 28 itself returns true.
        return sdk <= 28;
    }
    /**
     * 判断是否包含SIM卡   包含SIM卡 返回true  不包含返回false
     */
    public static boolean hasSimCard(Context mContext) {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(StringDecoder.decode(""));
        // If the telephony service is unavailable, the method reports a SIM as present.
        if (tm == null) {
            return true;
        }
        // Only SIM_STATE_ABSENT counts as no SIM; unknown, locked or not-ready states all count as
        // present.
        return TelephonyManager.SIM_STATE_ABSENT != tm.getSimState();
    }

    /**
     * 获取系统版本信息
     */
    public static String getOsVersion() {
        // The decoded prefix is joined directly to the release string.
        return StringDecoder.decode("") + Build.VERSION.RELEASE;
    }

    /**
     * 获取接入点
     */
    public static String getApn(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(StringDecoder.decode(""));
        // A null manager or no active network returns an empty string; getExtraInfo itself may
        // return null, which is passed through.
        NetworkInfo mNetworkInfo = conMan != null ? conMan.getActiveNetworkInfo() : null;
        String intter = "";
        if (mNetworkInfo != null) {
            intter = mNetworkInfo.getExtraInfo();
        }
        return intter;
    }


}
