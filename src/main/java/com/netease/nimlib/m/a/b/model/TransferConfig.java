/*
 * Mutable holder for one transfer's settings: host, token, session id, chunk index and size,
 * offset, total size, priority, page size and status. Most fields can only be set. Chunk index and
 * chunk size are the only ones that can be read back.
 */
package com.netease.nimlib.m.a.b.model;

import com.dralefen.StringDecoder;

public class TransferConfig {

    /**
     * Both presets are fixed once per instance from StringDecoder.decode and have no setter.
     */
    private final String primaryPreset = StringDecoder.decode("");

    private final String secondaryPreset = StringDecoder.decode("");

    private int threadCount = 0;

    private int priority = 0;

    /**
     * This class gives bufferSize no setter, so it stays 200 for every instance. pageSize starts
     * at 200 but can be changed.
     */
    private int bufferSize = 200;

    private int pageSize = 200;

    private int chunkIndex = 0;

    private int chunkSize = 0;

    private String token;

    private String host;

    private String sessionId;

    private long totalSize;

    private long offset;

    private int status = 0;

    public void setHost(String value) {
        host = value;
    }

    public void setToken(String value) {
        token = value;
    }

    public void setSessionId(String value) {
        sessionId = value;
    }

    public void setChunkSize(int value) {
        chunkSize = value;
    }


    public void setStatus(int value) {
        status = value;
    }

    public void setOffset(long value) {
        offset = value;
    }

    public void setTotalSize(long value) {
        totalSize = value;
    }

    public void setChunkIndex(int value) {
        chunkIndex = value;
    }

    public void setPriority(int value) {
        priority = value;
    }

    public void setPageSize(int value) {
        pageSize = value;
    }

    public int getChunkIndex() {
        return chunkIndex;
    }

    public int getChunkSize() {
        return chunkSize;
    }

}
