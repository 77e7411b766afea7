/*
 * Produces device identifiers from the shared NimCore context. getDeviceId3 tries sources in a
 * fixed order and takes the first usable one: IMEI, a system settings value, the build serial, the
 * Wi-Fi MAC address, and finally a UUID kept in SharedPreferences. The other methods supply those
 * individual sources.
 */
package com.netease.nimlib.util;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.util.log.NimLog;

public class DeviceInfo {
    /**
     * mac地址
     */
    public static String getMacAddress() {
        return NetworkUtils.getMacAddress(NimCore.getContext());
    }

    /**
     * 手机型号
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取os版本
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 从系统设置读取设备标识
     */
    public static String getSystemSettingId() {
        String retId = null;
        try {
            // Any failure from the settings lookup is printed and null is returned, which
            // getDeviceId3 treats as a reason to try the next source.
            retId = Settings.System.getString(NimCore.getContext().getContentResolver(),
                    StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retId;
    }

    /**
     * Android Device's IMEI
     */
    public static String getImei() {
        // Without the checked permission the IMEI is not requested at all, and null is returned
        // after a trace log.
        if (!PermissionChecker
                .hasPermission(NimCore.getContext(), StringDecoder.decode(""))) {
            NimLog.logTrace(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return null;
        }
        String retId = null;
        try {
            // A missing TelephonyManager or a refused getDeviceId call lands in the catch and
            // yields null.
            TelephonyManager tm = (TelephonyManager) NimCore.getContext()
                    .getSystemService(StringDecoder.decode(""));
            retId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retId;
    }

    /***
     * 获取设备序列号
     * ****/
    public static String getSerial() {
        return android.os.Build.SERIAL;
    }

    /**
     * 获取最终DeviceId
     */
    public static String getDeviceId3() {
        String deviceId = null;
        deviceId = getImei();
        if ((deviceId == null) || ("".equals(deviceId))) {
            deviceId = getSystemSettingId();
            // A settings value is rejected when null, empty, or equal case-insensitively to the
            // decoded value, and then the serial is tried.
            if ((deviceId == null) || (deviceId.toLowerCase().equals(StringDecoder.decode("")))
                    || ("".equals(deviceId))) {
                // 获取不成功再获取设备串号
                deviceId = getSerial();
                // Build.UNKNOWN is what the platform reports when the serial is unavailable, so it
                // counts as missing.
                if (deviceId == null || android.os.Build.UNKNOWN.equals(deviceId)) {
                    deviceId = getMacAddress();
                    if (deviceId == null || deviceId.equals("")) {
                        deviceId = loadOrCreateId();
                    }
                }
            }
        }
        return deviceId;
    }

    /**
     * 读取已保存的uuid，没有则生成并保存
     */
    private static String loadOrCreateId() {
        String cachedID = null;
        try {
            // Mode 0 opens preferences private to the app, and commit writes synchronously, so
            // later calls read back the same UUID. If reading or writing throws, the empty or null
            // cachedID is returned.
            SharedPreferences preferences = NimCore.getContext().getSharedPreferences(StringDecoder.decode(""), 0);
            cachedID = preferences.getString(StringDecoder.decode(""), "");
            if (cachedID.equals("")) {
                String uuid = java.util.UUID.randomUUID().toString();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(StringDecoder.decode(""), uuid);
                editor.commit();
                return uuid;
            }
        } catch (Exception ignore) {
            //ignore
        }
        return cachedID;
    }
}
