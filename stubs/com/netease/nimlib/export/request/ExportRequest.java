// Stand-in for the NetEase IM SDK internals (not served): tells the server where the exported message file was uploaded and its key.
package com.netease.nimlib.export.request;

import com.netease.nimlib.biz.request.Request;

import java.util.HashMap;

public class ExportRequest extends Request {
    private final String secretKey;
    private final String url;
    private final HashMap<String, Object> extras;
    private final String account;

    public ExportRequest(String secretKey, String url, HashMap<String, Object> extras, String account) {
        this.secretKey = secretKey;
        this.url = url;
        this.extras = extras;
        this.account = account;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, Object> getExtras() {
        return extras;
    }

    public String getAccount() {
        return account;
    }
}
