// Stand-in for the NetEase IM SDK internals (not served): keeps a call's record as it changes; a finished record leaves the calls under way.
package com.netease.nimlib.avchat;

public final class CallRecordStore {
    private CallRecordStore() {
    }

    /** Saves the record's new state; finished: the call is over with it (rejected). */
    public static void save(CallRecord record, boolean finished) {
        if (finished) {
            remove(record);
        }
    }

    public static void remove(CallRecord record) {
        record.finish();
        CallSessionManager.remove(record.getChatId());
    }
}
