/*
 * Builds a JSON string from five Build fields: product, device, manufacturer, brand and model.
 * LoginManager sends it as device info when no IMixPushInteract is registered.
 */
package com.netease.nimlib.push;

import android.os.Build;

import com.dralefen.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息 JSON
 */
public final class DeviceInfoJson {

    public static String toJson()
    {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), Build.PRODUCT);
            json.put(StringDecoder.decode(""), Build.DEVICE);
            json.put(StringDecoder.decode(""), Build.MANUFACTURER);
            json.put(StringDecoder.decode(""), Build.BRAND);
            json.put(StringDecoder.decode(""), Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
