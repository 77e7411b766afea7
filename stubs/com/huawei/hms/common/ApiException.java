// Stand-in for Huawei HMS Core API (not served): a failed call, with its status.
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception {
    public ApiException(Status status) {
        super(String.valueOf(status));
    }
}
