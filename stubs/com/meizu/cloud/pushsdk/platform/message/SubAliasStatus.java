// Stand-in for the Meizu push SDK (not served): answer to an alias (un)subscribe request.
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus extends BasicPushStatus {
    private String pushId;
    private String alias;

    public SubAliasStatus() {
    }

    public SubAliasStatus(String json) {
        super(json);
        if (value != null) {
            pushId = value.optString("pushId", null);
            alias = value.optString("alias", null);
        }
    }

    public void setPushId(String v) { pushId = v; }
    public void setAlias(String v) { alias = v; }
}
