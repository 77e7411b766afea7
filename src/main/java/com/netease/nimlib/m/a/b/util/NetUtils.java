/*
 * Static helpers for the upload code. They build log tags, classify the active network, find a
 * local IPv4 address, read a string from a JSON result, check upload parameters and open a file
 * for random-access reads. The methods share no state; each one works only from its arguments and
 * from Android system services.
 */
package com.netease.nimlib.m.a.b.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.dralefen.StringDecoder;
import com.netease.nimlib.storage.upload.core.exception.ParamException;
import com.netease.nimlib.m.a.b.model.JsonResult;
import com.netease.nimlib.m.a.b.model.UploadListener;
import com.netease.nimlib.m.a.b.model.UploadParams;
import com.netease.nimlib.util.log.NimLog;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONException;

public class NetUtils {

    /**
     * A tag is a decoded prefix followed by the class's simple name. The TAG fields here, in
     * UrlBuilder and in RandomFile are built this way.
     */
    public static String tagFor(Class clazz) {
        return StringDecoder.decode("") + clazz.getSimpleName();
    }

    private static final String TAG = tagFor(NetUtils.class);


    /**
     * Returns "" when no network is active and connected, or when its type name matches neither
     * decoded name, ignoring case. When it matches the second name, the result depends on
     * isFastNetwork.
     */
    public static String getNetworkName(Context context) {
        String networkType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(StringDecoder.decode(""));
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            String typeName = activeNetInfo.getTypeName();
            if (typeName.equalsIgnoreCase(StringDecoder.decode(""))) {
                networkType = StringDecoder.decode("");
            } else if (typeName.equalsIgnoreCase(StringDecoder.decode(""))) {
                if (isFastNetwork(context)) {
                    networkType = StringDecoder.decode("");
                } else {
                    networkType = StringDecoder.decode("");
                }
            }
        }

        return networkType;
    }

    /**
     * Returns the first non-loopback IPv4 address found while walking interfaces and their
     * addresses in enumeration order; IPv6 addresses are passed over. If nothing matches, or a
     * SocketException is caught and traced, the result is "".
     */
    public static String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                Enumeration<InetAddress> enumIp = networkInterface.getInetAddresses();
                while (enumIp.hasMoreElements()) {
                    InetAddress inetAddress = enumIp.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            NimLog.logTrace(TAG, StringDecoder.decode(""));
        }
        return "";
    }

    /**
     * UMTS, HSDPA, HSPA, HSPAP, HSUPA, EVDO 0/A/B, EHRPD and LTE count as fast. GPRS, EDGE, CDMA,
     * 1xRTT, IDEN and UNKNOWN do not. Any code not listed, such as NETWORK_TYPE_NR, falls to the
     * default and also returns false.
     */
    public static boolean isFastNetwork(Context context) {
        TelephonyManager telManager = (TelephonyManager)context.getSystemService(StringDecoder.decode(""));
        int networkType = telManager.getNetworkType();
        switch (networkType) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
            return false;
        case TelephonyManager.NETWORK_TYPE_EDGE:
            return false;
        case TelephonyManager.NETWORK_TYPE_UMTS:
            return true;
        case TelephonyManager.NETWORK_TYPE_HSDPA:
            return true;
        case TelephonyManager.NETWORK_TYPE_HSPA:
            return true;
        case TelephonyManager.NETWORK_TYPE_HSPAP:
            return true;
        case TelephonyManager.NETWORK_TYPE_HSUPA:
            return true;
        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            return false;
        case TelephonyManager.NETWORK_TYPE_1xRTT:
            return false;
        case TelephonyManager.NETWORK_TYPE_CDMA:
            return false;
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
            return true;
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
            return true;
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
            return true;
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return false;
        case TelephonyManager.NETWORK_TYPE_EHRPD:
            return true;
        case TelephonyManager.NETWORK_TYPE_LTE:
            return true;
        default:
            return false;
        }
    }

    /**
     * Gives "" if the result or its JSON is null, if the key is absent, or if getString throws
     * JSONException, which is logged as a warning. Callers therefore never receive null from this
     * method.
     */
    public static String getJsonString(JsonResult result, String key) {
        String value = "";
        if (result != null && result.getJson() != null) {
            if (result.getJson().has(key)) {
                try {
                    value = result.getJson().getString(key);
                } catch (JSONException e) {
                    NimLog.logWarnWithThrowable(TAG, StringDecoder.decode(""), e);
                }
            }
        }
        return value;
    }

    /**
     * Throws a single ParamException if any argument is null, or if params lacks a file path,
     * authorization or type. Empty strings still pass. The getters are only called when params is
     * non-null, so a null params reaches that exception rather than a NullPointerException.
     */
    public static void checkUploadParams(Context context, File file, Object sessionId, UploadParams params, UploadListener listener)
            throws ParamException {
        String filePath = params != null ? params.getFilePath() : null;
        String authorization = params != null ? params.getAuthorization() : null;
        String type = params != null ? params.getType() : null;
        boolean checkFailed = (context == null || file == null || sessionId == null)
                || params == null || listener == null || filePath == null || authorization == null || type == null;
        if (checkFailed) {
            throw new ParamException(StringDecoder.decode(""));
        }
    }

    /**
     * A null file gives null rather than an exception. If the RandomFile constructor fails with an
     * IOException, for example FileNotFoundException, the file is deleted before the exception is
     * rethrown.
     */
    public static RandomFile openRandomFile(Context context, File file, String fileName) throws IOException {
        if (file == null) {
            return null;
        }
        try {
            return new RandomFile(file, fileName);
        } catch (IOException e) {
            if (file != null) {
                file.delete();
            }
            throw e;
        }
    }

}
