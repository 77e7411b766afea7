/*
 * Writes five android.os.Build identity fields into a JSON object, plus the FcmHelper token when
 * asked, and returns the object as a string.
 */
package com.netease.nimlib.mixpush;

import android.os.Build;

import com.dralefen.StringDecoder;
import com.netease.nimlib.mixpush.fcm.FcmHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
    public static final String getDeviceInfo(boolean includeToken) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder.decode(""), Build.PRODUCT);
            jSONObject.put(StringDecoder.decode(""), Build.DEVICE);
            jSONObject.put(StringDecoder.decode(""), Build.MANUFACTURER);
            jSONObject.put(StringDecoder.decode(""), Build.BRAND);
            jSONObject.put(StringDecoder.decode(""), Build.MODEL);
            if (includeToken) {
                // The token is added only when includeToken is true. If the token is null,
                // JSONObject.put removes the key, so the key is then absent.
                jSONObject.put(StringDecoder.decode(""), FcmHelper.getToken());
            }
        } catch (JSONException e) {
            // If a JSONException occurs, the keys put before it remain, and that partial object is
            // still returned.
            e.printStackTrace();
        }
        return jSONObject.toString();
    }
}
