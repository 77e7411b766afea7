// Stand-in for the China Mobile one-tap SDK (not served): the base of its request bodies (JSON form, common fields, digest).
package com.cmic.sso.wy.request;

import com.cmic.sso.wy.util.Md5Util;

import org.json.JSONObject;

public abstract class BaseRequest {
    protected String apiVersion;
    protected String systemVersion;
    protected String operatorType;

    public abstract JSONObject toJson();

    protected String digest(String data) {
        return Md5Util.md5String(data);
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }
}
