// Stand-in for the NetEase IM SDK internals (not served): the flag bits of an outgoing packet's header.
package com.netease.nimlib.biz;

public final class PacketFlags {
    private PacketFlags() {
    }

    /** Bit 0 marks a packet that goes out before the others. */
    public static byte of(boolean urgent) {
        return (byte) (urgent ? 0x1 : 0);
    }
}
