// Stand-in for the NetEase IM SDK internals (not served): the native RTS transport's answer to its login on a server.
package com.netease.nimlib.rts.internal.net;

public class auth_result {
    public int code;
    public String filePath;
    public String fileName;
}
