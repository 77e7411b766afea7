// Stand-in for the China Mobile one-tap login SDK (not served): base of its request bodies (JSON + MD5 digest).
package com.cmic.sso.wy.request;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class BaseRequest {
    protected String apiVersion;
    protected String systemVersion;
    protected String operatorType;

    public abstract JSONObject toJson();

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    protected String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
