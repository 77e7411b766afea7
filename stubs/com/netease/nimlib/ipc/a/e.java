// Stand-in for the NetEase IM SDK internals (not served): the link's status handed from the push service: the status, the account and who kicked this client out, and why.
package com.netease.nimlib.ipc.a;

import com.netease.nimlib.sdk.StatusCode;

public class e {
    public static class Status {
        private final StatusCode status;
        private final String desc;

        public Status(StatusCode status, String desc) {
            this.status = status;
            this.desc = desc;
        }

        public StatusCode getStatus() {
            return status;
        }

        public String getDesc() {
            return desc;
        }
    }

    public Status a;
    public String b;
    public int c;
    public int d;
}
