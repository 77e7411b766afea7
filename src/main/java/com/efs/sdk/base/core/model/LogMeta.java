/*
 * Header data for one log record; the constructor accepts only protocol versions 1 through 3.
 */
package com.efs.sdk.base.core.model;

import com.dralefen.StringDecoder;

public final class LogMeta {
    public byte version = 2;
    public int compressType = 0;
    public String reportUrl = StringDecoder.decode("");
    public int flag = 1;
    /**
     * Set from the body or file by LogRecord.refreshSize.
     */
    long bodyLength = 0L;
    int state = 1;
    public String logType;

    LogMeta(String type, byte ver) {
        this.logType = type;

        // For example, a ver of 0, a negative value or 4 throws, and 1, 2 or 3 is accepted.
        if (ver <= 0 || 3 < ver) throw new IllegalArgumentException(StringDecoder.decode("")+String.valueOf(ver));

        this.version = ver;
    }
}
