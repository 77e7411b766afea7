/*
 * Collects facts about the device and the app into one value object and formats them into a single
 * summary line. The manufacturer, board, model and SDK level are read once from android.os.Build
 * into static fields that every instance shares. The carrier details and the two AppInfo-backed
 * values are read for each instance when create calls the private constructor. describe, which
 * toString also returns, joins manufacturer, board and model with separators and adds the carrier
 * part only when getCarrier returns a non-empty value.
 */
package com.netease.nrtc.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nrtc.cache.AppInfo;
import com.netease.nrtc.device.carrier.CarrierInfo;
import com.netease.nrtc.device.carrier.CarrierInfoProvider;
import com.netease.yunxin.base.utils.StringUtils;

public class DeviceInfo {
    /**
     * Captured when the class loads, so every instance reports the same build values.
     */
    private static String manufacturer = Build.MANUFACTURER;
    private static String board = Build.BOARD;
    private static String model = Build.MODEL;
    /**
     * Concatenating with the SDK_INT integer turns the version number into a String once, at class
     * load.
     */
    private static String sdkVersion = StringDecoder.decode("") + Build.VERSION.SDK_INT;

    private String carrierCode;
    private String carrierName;

    private String deviceId;
    private String macAddress;

    private DeviceInfo(Context context) {
        // The provider may return null. In that case both carrier fields become empty strings, and
        // getCarrier then returns null.
        final CarrierInfo carrierInfo = CarrierInfoProvider.get(context);
        this.carrierName = carrierInfo != null ? carrierInfo.getName() : "";
        this.carrierCode = carrierInfo != null ? carrierInfo.getCode() : "";

        this.deviceId = AppInfo.getAppLabel(context);
        this.macAddress = AppInfo.getAppPackageName(context);
    }

    /**
     * The only way to obtain an instance, since the constructor is private.
     */
    public static DeviceInfo create(Context context) {
        return new DeviceInfo(context);
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getBoard() {
        return board;
    }

    public String getModel() {
        return model;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getCarrier() {
        // Both parts must be non-empty. For example, a carrier with a name but an empty code makes
        // this return null rather than a half-filled string.
        if (!TextUtils.isEmpty(carrierName) && !TextUtils.isEmpty(carrierCode)) {
            return carrierName + StringDecoder.decode("") + carrierCode;
        }
        return null;
    }

    public String describe() {
        final StringBuilder builder = new StringBuilder();
        builder.append(getManufacturer()).append(StringDecoder.decode(""))
               .append(getBoard()).append(StringDecoder.decode("")).append(getModel());
        final String carrier = getCarrier();
        // StringUtils.isEmpty guards this step, so a null carrier adds neither the separator nor
        // any text, and the result ends with the model.
        if (!StringUtils.isEmpty(carrier)) {
            builder.append(StringDecoder.decode("")).append(carrier);
        }
        return builder.toString();
    }

    /**
     * Delegates to describe, so logging an instance prints its summary line.
     */
    @Override
    public String toString() {
        return describe();
    }
}
