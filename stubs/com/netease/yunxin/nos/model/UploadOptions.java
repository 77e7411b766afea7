// Stand-in for the NetEase NOS upload SDK (not served): the token, bucket, object and headers of an upload.
package com.netease.yunxin.nos.model;

import java.util.Map;

public class UploadOptions {
    public final String token;
    public final String bucket;
    public final String objectName;
    public String md5;
    public String contentType;
    public Map<String, String> headers;

    public UploadOptions(String token, String bucket, String objectName) {
        this.token = token;
        this.bucket = bucket;
        this.objectName = objectName;
    }
}
