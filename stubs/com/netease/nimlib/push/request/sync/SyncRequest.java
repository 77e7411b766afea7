// Stand-in for the NetEase IM SDK internals (not served): the data-sync request (service 4, command 4: the packets SyncSequencer treats as the sync's own), its body the numbered sync markers.
package com.netease.nimlib.push.request.sync;

import com.netease.nimlib.push.packet.pack.PacketBuilder;
import com.netease.nimlib.push.packet.property.SyncCommand;

public class SyncRequest extends com.netease.nimlib.d.c.a_2 {
    private SyncCommand command;

    public SyncRequest() {
        super((byte) 4, (byte) 4);
    }

    public void setCommand(SyncCommand command) {
        this.command = command;
    }

    public SyncCommand getCommand() {
        return command;
    }

    /** The markers: their count, then each tag (short) and value (string). */
    @Override
    public PacketBuilder encodeBody() {
        PacketBuilder builder = new PacketBuilder();
        int size = command == null ? 0 : command.size();
        builder.writeShort((short) size);
        for (int i = 0; i < size; i++) {
            int tag = command.getKey(i);
            builder.writeShort((short) tag);
            builder.addString(command.getString(tag));
        }
        return builder;
    }
}
