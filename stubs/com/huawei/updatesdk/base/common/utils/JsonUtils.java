// Stand-in for Huawei update SDK (not served): JSON check for update-server answers.
package com.huawei.updatesdk.base.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    public static boolean isJson(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
