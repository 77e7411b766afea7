// Stand-in for the Meizu push SDK (not served): the platform data of a message (task, sequence, time, device) handed to the app as JSON.
package com.meizu.cloud.pushsdk.handler.a.b;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformExtra {
    private final JSONObject json;

    private PlatformExtra(JSONObject json) {
        this.json = json;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String toJson() {
        return json.toString();
    }

    public static class Builder {
        private final JSONObject json = new JSONObject();

        private Builder put(String key, String value) {
            try {
                json.put(key, value);
            } catch (JSONException ignored) {
                // keys are never null
            }
            return this;
        }

        public Builder taskId(String taskId) { return put("taskId", taskId); }
        public Builder seqId(String seqId) { return put("seqId", seqId); }
        public Builder pushTimestamp(String pushTimestamp) { return put("pushTimestamp", pushTimestamp); }
        public Builder deviceId(String deviceId) { return put("deviceId", deviceId); }

        public PlatformExtra build() {
            return new PlatformExtra(json);
        }
    }
}
