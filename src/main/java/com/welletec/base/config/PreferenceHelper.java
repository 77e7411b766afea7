/*
 * Wraps one string preference in SpUtils: getString and putString pass the same two constants as
 * key arguments, and those constants are decoded once when the class loads.
 */
package com.welletec.base.config;

import android.content.Context;

import com.dralefen.StringDecoder;
import com.gartatia.tool.SpUtils;

public class PreferenceHelper {
    public static final String keyName = StringDecoder.decode("");
    public static final String keyValue = StringDecoder.decode("");

    public static String getString(Context context) {
        return SpUtils.getString5(context, keyName, keyValue);
    }

    public static void putString(Context context, String value) {
        SpUtils.putValue(context, keyName, keyValue, (Object) value);
    }
}
