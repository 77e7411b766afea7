// Stand-in for the Alipay mobile RPC library (not served here: the served alipaysdk jar clashes with the repo copies): a failed RPC call, with its result code.
package com.alipay.android.phone.mrpc.core;

public class RpcException extends RuntimeException {
    private final int code;

    public RpcException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public RpcException(Integer code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
