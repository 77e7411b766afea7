package com.meizu.cloud.pushsdk.internal.stream;

import java.io.Closeable;
import java.io.IOException;

/**
 * 输入流
 */
public interface StreamSource extends Closeable {
    /**
     * 读取数据到[sink]
     */
    long read(Buffer sink, long byteCount) throws IOException;

    /**
     * 关闭stream
     */
    @Override
    void close() throws IOException;
}
