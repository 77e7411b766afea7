// Stand-in for the Meizu push SDK (not served): answer to an unregister request.
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus extends BasicPushStatus {
    private boolean unRegisterSuccess;

    public UnRegisterStatus() {
    }

    public UnRegisterStatus(String json) {
        super(json);
        if (value != null) {
            unRegisterSuccess = value.optBoolean("result");
        }
    }

    public void setIsUnRegisterSuccess(boolean v) { unRegisterSuccess = v; }
}
