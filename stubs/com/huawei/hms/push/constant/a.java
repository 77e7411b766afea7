// Stand-in for Huawei HMS push (not served): push result codes.
package com.huawei.hms.push.constant;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public enum a {
    a(0),
    g(-1),
    ap(1);

    private final int code;

    a(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }

    /** The known result of a code; g for any other. */
    public static a a(int code) {
        for (a value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return g;
    }

    public static ApiException a(a result) {
        return new ApiException(new Status(result.code, result.name()));
    }
}
