// Stand-in for Huawei HMS Core API (not served): the result header HMS Core answers a call with.
package com.huawei.hms.common.internal;

public class ResponseErrorCode {
    private int errorCode;
    private String errorReason;
    private String transactionId;

    public int getErrorCode() { return errorCode; }
    public String getErrorReason() { return errorReason; }
    public String getTransactionId() { return transactionId; }
}
