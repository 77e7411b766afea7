/*
 * Reports on the device's active network through ConnectivityManager, WifiManager and
 * TelephonyManager. getNetworkCategory reduces the active network to a code (0 unknown, 1 2G, 2
 * 3G, 3 4G, 10 Wi-Fi). isMobileNetwork and getNetworkTypeName build on that code, and isOnline
 * combines it with a direct Wi-Fi check. Each call queries the system services afresh for the
 * Context it is given.
 */
package com.netease.nimlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.dralefen.StringDecoder;

/**
 * 系统网络状态检测工具类
 */
public class NetworkUtils {

    private static final Uri uri = Uri.parse(StringDecoder.decode(""));

    public static byte status = 0;

    /**
     * 获取当前网络的类型
     *
     * @return 对应的网络类型。取值为android.net.ConnectivityManager.TYPE_*
     */
    public static int getNetworkType(Context context) {
        // -1 covers both the case of no active network and a failed service lookup.
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        if (networkInfo == null) {
            return -1;
        }
        return networkInfo.getType();
    }

    /**
     * 判断当前网络是否可用
     *
     * @return true:可用; false:不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        // A network can be available without being connected, so this may return true while
        // isNetworkConnected returns false.
        return (networkInfo != null) && networkInfo.isAvailable();
    }

    /**
     * 判断当前网络是否已经连接好
     *
     * @return true:已连接; false:未连接
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        return (networkInfo != null) && networkInfo.isConnected();
    }

    /**
     * 判断当前是否处于联网状态
     */
    public static boolean isOnline(Context context) {
        // Wi-Fi is checked directly first; otherwise only categories 2 and 3 count. An active 2G
        // connection (category 1) or an unlisted mobile subtype therefore makes isOnline return
        // false.
        if (isWifiNetwork(context)) {
            return true;
        }
        if (isMobileNetwork(context)) {
            return true;
        }
        return false;
    }

    /**
     * 判断当前是否处于离线状态
     */
    public static boolean isOffline(Context context) {
        return !isOnline(context);
    }

    public static boolean isMobileNetwork(Context context) {
        int networkType = getNetworkCategory(context);
        return networkType == 2 || networkType == 3;
    }

    public static boolean isWifiNetwork(Context context) {
        try {
            // Exceptions from the service lookup, such as a null ConnectivityManager, are
            // swallowed and read as "not Wi-Fi".
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static String getMacAddress(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(StringDecoder.decode(""));
        WifiInfo info = wifiMgr.getConnectionInfo();
        // Without connection info an empty string is returned rather than null.
        if (info != null) {
            return info.getMacAddress();
        }
        return "";
    }

    public static String getBssid(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(StringDecoder.decode(""));
        WifiInfo info = wifiMgr.getConnectionInfo();
        // As with getMacAddress, missing connection info gives an empty string rather than null.
        if (info != null) {
            return info.getBSSID();
        }
        return "";
    }

    /**
     * 网络描述：wifi时为类型名，否则由类型名、运营商名和子类型名拼接
     */
    public static String getNetworkName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        if (cm == null) {
            return "";
        }

        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }

        // For Wi-Fi only the type name is returned. A mobile network's name joins the type name,
        // the operator name when a TelephonyManager exists, and the subtype name, each followed by
        // a decoded separator.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return info.getTypeName();
        }

        StringBuilder sb = new StringBuilder();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
        sb.append(info.getTypeName()).append(StringDecoder.decode(""));
        if (tm != null) {
            sb.append(tm.getNetworkOperatorName()).append(StringDecoder.decode(""));
        }
        return sb.append(info.getSubtypeName()).append(StringDecoder.decode("")).toString();
    }

    /**
     * 返回网络名称
     */
    public static String getNetworkTypeName(Context context) {
        int networkType = getNetworkCategory(context);
        // Codes 1, 2, 3 and 10 each map to their own label; 0 and any other value fall through to
        // the final default label.
        if (networkType == 1) {
            return StringDecoder.decode("");
        } else if (networkType == 2) {
            return StringDecoder.decode("");
        } else if (networkType == 3) {
            return StringDecoder.decode("");
        } else if (networkType == 10) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * 取得当前网络类型
     *
     * @return 0:unknown; 1:2G; 2:3G; 3:4G; 10:wifi
     */
    public static int getNetworkCategory(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        if (cm == null) {
            return 0;
        }

        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return 0;
        }

        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 10;
        }

        // Mobile subtypes are grouped by generation. An unlisted mobile subtype, and every network
        // type other than Wi-Fi and mobile, yields 0.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = info.getSubtype();
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return 1;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 3;
            }
        }
        return 0;
    }

    /**
     * 设备获取SimOperator
     */
    public static String getSimOperator(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
        if (telManager != null) {
            // Returns null, not an empty string, when no TelephonyManager is available.
            return telManager.getSimOperator();
        } else {
            return null;
        }
    }


    private static NetworkInfo getActiveNetworkInfo2(Context context) {
        // Failures such as a null ConnectivityManager or a refused permission become null, which
        // each caller in this class treats as having no network.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            return cm.getActiveNetworkInfo();
        } catch (Exception ignore) {
            return null;
        }
    }
}
