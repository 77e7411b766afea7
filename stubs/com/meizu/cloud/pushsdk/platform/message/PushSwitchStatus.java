// Stand-in for the Meizu push SDK (not served): answer to a switch request (notification and pass-through switches).
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus extends BasicPushStatus {
    private String pushId;
    private boolean switchNotificationMessage;
    private boolean switchThroughMessage;

    public PushSwitchStatus() {
    }

    public PushSwitchStatus(String json) {
        super(json);
        if (value != null) {
            pushId = value.optString("pushId", null);
            switchNotificationMessage = value.optBoolean("notification");
            switchThroughMessage = value.optBoolean("passThrough");
        }
    }

    public void setPushId(String v) { pushId = v; }
    public boolean isSwitchNotificationMessage() { return switchNotificationMessage; }
    public void setSwitchNotificationMessage(boolean v) { switchNotificationMessage = v; }
    public boolean isSwitchThroughMessage() { return switchThroughMessage; }
    public void setSwitchThroughMessage(boolean v) { switchThroughMessage = v; }
}
