// Stand-in for the NetEase IM SDK internals (not served): notification filtering while a batch of messages is announced: the app's IMMessageFilter, and silence during a quiet batch (too many messages at once).
package com.netease.nimlib.batch;

import com.netease.nimlib.login.service.MsgServiceImpl;
import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

public final class BatchController {
    private static boolean quiet;

    private BatchController() {
    }

    public static synchronized void beginBatch(boolean quietBatch) {
        quiet = quietBatch;
    }

    public static synchronized void endBatch() {
        quiet = false;
    }

    public static synchronized boolean isFiltered(MessageInfo messageInfo) {
        if (quiet) {
            return true;
        }
        IMMessageFilter filter = MsgServiceImpl.getMessageFilter();
        return filter != null && filter.shouldIgnore(messageInfo);
    }
}
