// Stand-in for the Meizu push SDK (not served): result of a call to the Meizu push server, read from its JSON answer.
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class BasicPushStatus {
    private String code;
    private String message;
    protected JSONObject value;

    public BasicPushStatus() {
    }

    public BasicPushStatus(String json) {
        try {
            JSONObject o = new JSONObject(json);
            code = o.optString("code", null);
            message = o.optString("message", null);
            value = o.optJSONObject("value");
        } catch (Exception e) {
            message = json;
        }
    }

    public String getCode() { return code; }
    public void setCode(String v) { code = v; }
    public String getMessage() { return message; }
    public void setMessage(String v) { message = v; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + code + ", " + message + "}";
    }
}
