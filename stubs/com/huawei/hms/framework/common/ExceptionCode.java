// Stand-in for Huawei HMS framework (not served): a report code for a request failure, by kind of exception (this stand-in's own numbering).
package com.huawei.hms.framework.common;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.io.IOException;

import javax.net.ssl.SSLException;

public final class ExceptionCode {
    private ExceptionCode() {
    }

    public static int getErrorCodeFromException(Exception e) {
        if (e instanceof SocketTimeoutException) return 1;
        if (e instanceof ConnectException) return 2;
        if (e instanceof UnknownHostException) return 3;
        if (e instanceof SSLException) return 4;
        if (e instanceof MalformedURLException) return 5;
        if (e instanceof IOException) return 6;
        return 0;
    }
}
