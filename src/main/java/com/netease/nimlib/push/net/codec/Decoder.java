/*
 * Splits inbound bytes into protocol frames for the pipeline. decode lets the shared Connection
 * read one frame at a time, checks each frame with NetProbe, and emits the valid ones. An invalid
 * frame or a PacketException goes through reportError, which discards the unread bytes, closes the
 * channel and reports the frame's type and channel. onRemoved resets the Connection.
 */
package com.netease.nimlib.push.net.codec;

import com.dralefen.StringDecoder;
import com.netease.nimlib.ChatRoomLoginManager;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.login.inbound.ProtocolPacket;
import com.netease.nimlib.push.net.Connection;
import com.netease.nimlib.push.net.probe.NetProbe;
import com.netease.nimlib.push.packet.pack.PacketException;
import com.netease.nimlib.transport.pipeline.codec.FrameDecoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class Decoder extends FrameDecoder {

    private Connection connection;

    public Decoder(Connection connection) {
        this.connection = connection;
    }

    @Override
    protected void decode(ByteBuffer buffer, List<Object> out) throws Exception {
    	// 大小端问题.
        buffer = buffer.order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() > 0) {
            try {
                ProtocolPacket.Frame packet = connection.readPacket(buffer);
                // A null frame means readPacket could not complete a frame from the remaining
                // bytes, so this pass stops without emitting anything more.
                if (packet == null) {
                    return;
                }

                NetProbe.instance().verify();

                if (!packet.isValid()) {
                    NimLog.logTrace(StringDecoder.decode(""), StringDecoder.decode(""));
                    // An invalid frame may have no header, so type and channel fall back to 0 in
                    // the report.
                    reportError(buffer, packet.header == null ? 0 : packet.header.getType(), packet.header == null ? 0 : packet.header.getChannel(), StringDecoder.decode(""));
                    return;
                }

                out.add(packet);
            } catch (PacketException e) {
                e.printStackTrace();
                reportError(buffer, 0, 0, e.getMessage());
                return;
            }
        }
    }

    private void reportError(ByteBuffer buffer, int type, int channel, String errMsg) {
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));

        // Clearing drops every unread byte, so no frame after the bad one is decoded before the
        // channel is closed and the error reported.
        buffer.clear();

        context.channel().close();

        ChatRoomLoginManager.getInstance().reportError(type, channel, errMsg);
    }


    @Override
    public void onRemoved() {
        super.onRemoved();
        connection.reset();
    }
}
