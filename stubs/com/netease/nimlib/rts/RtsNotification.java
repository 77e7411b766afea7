// Stand-in for the NetEase IM SDK internals (not served): an RTS event for the RTS observers, with the account it came from.
package com.netease.nimlib.rts;

public class RtsNotification extends RtsEvent {
    private final String account;
    private final RtsEvent event;

    public RtsNotification(String account, RtsEvent event) {
        super(event.type, event.info);
        this.account = account;
        this.event = event;
    }
}
