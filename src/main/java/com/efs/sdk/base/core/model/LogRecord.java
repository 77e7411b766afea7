/*
 * Pairs a log's metadata with either an in-memory body or a file, plus the send status, as one
 * unit passed along the sender handler chain. fromProtocol builds a record from an ILogProtocol
 * and picks the body kind from its body type. Handlers then change the body, flag and URL through
 * the setters, which keep meta.bodyLength in step.
 */
package com.efs.sdk.base.core.model;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.protocol.ILogProtocol;

import java.io.File;

public final class LogRecord {
    public LogMeta meta;
    public LogStatus status;


    public byte[] body;
    public File file;


    public LogRecord(String type, byte ver) {
        meta = new LogMeta(type, ver);
        status = new LogStatus();
    }

    /**
     * Compress type 0 measures the byte body and type 1 measures the file; any other type leaves
     * the old length unchanged.
     */
    private void refreshSize() {
        if (meta.compressType == 0 && body != null) meta.bodyLength = body.length;
        else if (meta.compressType == 1 && file.exists()) meta.bodyLength = file.length();
    }

    /**
     * The length is recomputed on every call, so a file that grew since the last call is counted
     * at its current size.
     */
    public final long getSize() {
        refreshSize();
        return meta.bodyLength;
    }

    public final boolean hasUrl() {
        // Any reportUrl different from this decoded constant counts as set.
        return !(StringDecoder.decode("")
                .equals(meta.reportUrl));
    }

    public final void markSent() {
        this.status.sent = true;
    }

    public final void setCompressType(int compressType) {
        this.meta.compressType = compressType;
    }

    public final void setUrl(String url) {
        this.meta.reportUrl = url;
    }

    public final void setBody(byte[] body) {
        this.body = body;
        refreshSize();
    }

    public final void setFlag(int flag) {
        this.meta.flag = flag;
        // Resizing on a flag change keeps bodyLength current after a handler swaps in an encrypted
        // body.
        refreshSize();
    }

    /**
     * Returns null when the constructor throws, for example for protocol version 4. It returns a
     * record with no body for an unknown body type, and possibly a partly filled record if
     * generate() fails.
     */
    public static LogRecord fromProtocol(ILogProtocol logProtocol) {
        LogRecord record = null;
        try {
            record = new LogRecord(logProtocol.getLogType(), logProtocol.getLogProtocol());
            switch (logProtocol.getBodyType()) {
                case 0:
                    record.setCompressType(0);
                    record.setBody(logProtocol.generate());

                break;
                case 1:
                    record.setCompressType(1);
                    record.file = new File(logProtocol.getFilePath());
                break;

                default: Log.w(StringDecoder.decode(""), StringDecoder.decode("")+logProtocol.getBodyType());
            }

        } catch (Exception e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
        return record;
    }
}
