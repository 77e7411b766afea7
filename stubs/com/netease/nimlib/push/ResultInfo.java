// Stand-in for the NetEase IM SDK internals (not served): the server's push state in a login answer (code, flag 1 when it succeeded, message).
package com.netease.nimlib.push;

public class ResultInfo {
    private final int code;
    private final int flag;
    private final String message;

    public ResultInfo(int code, int flag, String message) {
        this.code = code;
        this.flag = flag;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
