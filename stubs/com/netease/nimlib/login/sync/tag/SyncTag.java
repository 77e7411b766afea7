// Stand-in for the NetEase IM SDK internals (not served): the numbered markers of a data sync (the device info marker comes first).
package com.netease.nimlib.login.sync.tag;

public enum SyncTag {
    DeviceInfo(1);

    private final int tag;

    SyncTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
