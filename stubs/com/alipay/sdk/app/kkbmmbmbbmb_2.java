// Stand-in for the Alipay SDK's payment result statuses (not served): the public result codes and a short memo each.
package com.alipay.sdk.app;

public enum kkbmmbmbbmb_2 {
    a(9000, "success"),
    b(4000, "failed"),
    c(6002, "network error"),
    d(6001, "cancelled"),
    g(8000, "processing");

    private final int code;
    private final String memo;

    kkbmmbmbbmb_2(int code, String memo) {
        this.code = code;
        this.memo = memo;
    }

    public int a() {
        return code;
    }

    public String b() {
        return memo;
    }

    /** The status of a code; an unknown code counts as failed. */
    public static kkbmmbmbbmb_2 b(int code) {
        for (kkbmmbmbbmb_2 status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return b;
    }
}
