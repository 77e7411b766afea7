// Stand-in for the NetEase IM SDK internals (not served): where and how a file is uploaded (bucket, object, token, headers).
package com.netease.nimlib.m.a.b.model;

import java.util.Map;

public class UploadParams {
    private final String bucket;
    private final String objectName;
    private final String type;
    private final String token;
    private final Map<String, String> customHeaders;
    private String mimeType;
    private String md5;
    private String filePath;

    public UploadParams(String bucket, String objectName, String type, String token, Map<String, String> customHeaders) {
        this.bucket = bucket;
        this.objectName = objectName;
        this.type = type;
        this.token = token;
        this.customHeaders = customHeaders;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    /** The upload token is the request's authorization. */
    public String getAuthorization() {
        return token;
    }

    public Map<String, String> getCustomHeaders() {
        return customHeaders;
    }

    public String getContentType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getFilePath() {
        return filePath;
    }
}
