// Stand-in for the NetEase IM SDK internals (not served): the numbered markers of a data sync, in the order the login's sync request sends them (the device info marker comes first).
package com.netease.nimlib.login.sync.tag;

public enum SyncTag {
    DeviceInfo(1), Platform(2), Timestamp(3), LastMessageTime(4), Reserved(5), SessionCursor(6), ReadCursor(7),
    Sequence(8), Offset(9), Revision(10), SessionCount(11), BlockListVersion(12), TeamVersion(13), Tag(14),
    SessionAck(15), ChatVersion(16), UserVersion(17), ClientType(18), Marker(19), Flags(20), Ack(21), Cursor(22),
    StickTop(23), SessionCursorAlt(24), Config(25);

    private final int tag;

    SyncTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
