/*
 * Abstract Runnable base for download tasks; it holds a decoded source string.
 */
package com.tencent.liteav.basic.download;

import com.dralefen.StringDecoder;

public abstract class BaseTask implements Runnable {
    protected String source = StringDecoder.decode("");
}
