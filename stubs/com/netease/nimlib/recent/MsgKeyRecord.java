// Stand-in for the NetEase IM SDK internals (not served): a message key with its extra data.
package com.netease.nimlib.recent;

import com.netease.nimlib.sdk.msg.model.MessageKey;

public class MsgKeyRecord {
    private final MessageKey key;
    private final ReceiptInfo receiptInfo;

    public MsgKeyRecord(MessageKey key, ReceiptInfo receiptInfo) {
        this.key = key;
        this.receiptInfo = receiptInfo;
    }

    public MessageKey getKey() {
        return key;
    }

    public ReceiptInfo getReceiptInfo() {
        return receiptInfo;
    }
}
