/*
 * Sends a log record through a handler chain that is created on first use by the subclass's
 * createHandler.
 */
package com.efs.sdk.base.core.sender;

import com.dralefen.StringDecoder;
import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.sender.handler.LogChainHandler;
import com.efs.sdk.base.core.util.Log;

public abstract class LogSender {
    private LogChainHandler handler;

    public abstract LogChainHandler createHandler();

    /**
     * The chain is built at most once under this object's lock. If createHandler returns null, the
     * record is dropped and the next call tries again. Any throwable is logged and not rethrown.
     */
    public final void send(LogRecord logRecord) {
        try {
            if (handler == null) {
                synchronized (this) {
                    if (handler == null) {
                        handler = createHandler();
                        if (handler == null) {
                            return;
                        }
                    }
                }
            }

            handler.handle(logRecord);
        } catch (Throwable e) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
    }
}
