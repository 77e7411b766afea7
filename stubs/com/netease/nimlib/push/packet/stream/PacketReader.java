// Stand-in for the NetEase IM SDK internals (not served): reads the composite fields of a received packet.
package com.netease.nimlib.push.packet.stream;

import com.netease.nimlib.push.packet.pack.NetPacket;
import com.netease.nimlib.push.packet.property.SyncCommand;

public final class PacketReader {
    private PacketReader() {
    }

    public static SyncCommand readSyncCommand(NetPacket packet) {
        SyncCommand command = new SyncCommand();
        packet.readInto(command);
        return command;
    }
}
