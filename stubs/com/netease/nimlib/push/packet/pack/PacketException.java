// Stand-in for the NetEase IM SDK internals (not served): a packet that can't be read.
package com.netease.nimlib.push.packet.pack;

public class PacketException extends RuntimeException {
    public PacketException(String message) {
        super(message);
    }
}
