package com.welletec.base.config;

import android.content.Context;

import com.dralefen.PushService;
import com.gartatia.tool.SpUtils;

public class PreferenceHelper {
    public static final String keyName = PushService.convert("");
    public static final String keyValue = PushService.convert("");

    public static String getString(Context context) {
        return SpUtils.getString5(context, keyName, keyValue);
    }

    public static void putString(Context context, String value) {
        SpUtils.putValue(context, keyName, keyValue, (Object) value);
    }
}
