// Stand-in for the Meizu push SDK (not served): answer to a tag request.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus extends BasicPushStatus {
    public SubTagsStatus() {
    }

    public SubTagsStatus(String json) {
        super(json);
    }
}
