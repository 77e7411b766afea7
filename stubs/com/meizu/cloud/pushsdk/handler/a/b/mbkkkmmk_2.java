// Stand-in for the Meizu push SDK (not served): the platform data of a message (task, sequence, time, device) handed to the app as JSON.
package com.meizu.cloud.pushsdk.handler.a.b;

import org.json.JSONException;
import org.json.JSONObject;

public class mbkkkmmk_2 {
    private final JSONObject json;

    private mbkkkmmk_2(JSONObject json) {
        this.json = json;
    }

    public static mbkkkmmk_3 mmbkmmm() {
        return new mbkkkmmk_3();
    }

    public String mbkkkmmk() {
        return json.toString();
    }

    public static class mbkkkmmk_3 {
        private final JSONObject json = new JSONObject();

        private mbkkkmmk_3 put(String key, String value) {
            try {
                json.put(key, value);
            } catch (JSONException ignored) {
                // keys are never null
            }
            return this;
        }

        public mbkkkmmk_3 mbkkkmmk(String taskId) { return put("taskId", taskId); }
        public mbkkkmmk_3 syberen(String seqId) { return put("seqId", seqId); }
        public mbkkkmmk_3 kbkbkbbbbmb(String pushTimestamp) { return put("pushTimestamp", pushTimestamp); }
        public mbkkkmmk_3 kbbbbmkmkkbbm(String deviceId) { return put("deviceId", deviceId); }

        public mbkkkmmk_2 mbkkkmmk() {
            return new mbkkkmmk_2(json);
        }
    }
}
