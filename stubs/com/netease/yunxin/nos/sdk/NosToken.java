// Stand-in for the NetEase NOS upload SDK (not served): the bucket, object and token of an upload.
package com.netease.yunxin.nos.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class NosToken {
    private String bucket;
    private String objectName;
    private String token;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static String saveTokenToString(NosToken t) {
        try {
            return new JSONObject().put("bucket", t.bucket).put("object", t.objectName).put("token", t.token).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static NosToken parseTokenFromString(String text) {
        try {
            JSONObject json = new JSONObject(text);
            NosToken t = new NosToken();
            t.bucket = json.optString("bucket", null);
            t.objectName = json.optString("object", null);
            t.token = json.optString("token", null);
            return t;
        } catch (JSONException e) {
            return null;
        }
    }
}
