// Stand-in for the NetEase NOS upload SDK (not served): timeouts and retry counts of uploads.
package com.netease.yunxin.nos.task;

public final class NosConfig {
    private static final NosConfig INSTANCE = new NosConfig();

    public int connectTimeout = 10000;
    public int readTimeout = 30000;
    public int maxRetries = 2;
    public int maxHostRetries = 2;

    public static NosConfig getInstance() {
        return INSTANCE;
    }
}
