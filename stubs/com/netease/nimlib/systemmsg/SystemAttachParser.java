// Stand-in for the NetEase IM SDK internals (not served): reads a system message's attachment JSON.
package com.netease.nimlib.systemmsg;

import org.json.JSONException;
import org.json.JSONObject;

public final class SystemAttachParser {
    public static Object parse(String attach) {
        if (attach == null || attach.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(attach);
        } catch (JSONException e) {
            return null;
        }
    }
}
