// Stand-in for the Meizu push SDK (not served): answer to a register request (push id, expiry in seconds).
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus extends BasicPushStatus {
    private String pushId;
    private int expireTime;

    public RegisterStatus() {
    }

    public RegisterStatus(String json) {
        super(json);
        if (value != null) {
            pushId = value.optString("pushId", null);
            expireTime = value.optInt("expireTime");
        }
    }

    public String getPushId() { return pushId; }
    public void setPushId(String v) { pushId = v; }
    public int getExpireTime() { return expireTime; }
    public void setExpireTime(int v) { expireTime = v; }
}
