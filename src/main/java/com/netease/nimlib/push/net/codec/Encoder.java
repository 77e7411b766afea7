/*
 * Turns outbound messages into bytes. SessionIdStore and RemotePacket are both wrapped as a
 * SessionIdStore.Envelope of header and body, which the shared Connection encodes. Any other type
 * raises EncodeException naming its class.
 */
package com.netease.nimlib.push.net.codec;

import com.dralefen.StringDecoder;
import com.netease.nimlib.ipc.message.RemotePacket;
import com.netease.nimlib.login.outbound.SessionIdStore;
import com.netease.nimlib.push.net.Connection;
import com.netease.nimlib.transport.pipeline.codec.EncodeException;
import com.netease.nimlib.transport.pipeline.codec.MessageEncoder;

import java.nio.ByteBuffer;

public class Encoder extends MessageEncoder<Object> {

    Connection connection;

    public Encoder(Connection connection) {
        super(Object.class);
        this.connection = connection;
    }

    @Override
    protected ByteBuffer encode(Object protocolPacket) throws Exception {
        SessionIdStore.Envelope packet;
        if (protocolPacket instanceof SessionIdStore) {
            SessionIdStore raw = (SessionIdStore)protocolPacket;
            // SessionIdStore's body is unwrapped with getBuffer, while RemotePacket's body is
            // passed as it is, so both reach the Connection in the same Envelope form.
            packet = new SessionIdStore.Envelope(raw.getHeader(), raw.getBody().getBuffer());
        } else if (protocolPacket instanceof RemotePacket) {
            RemotePacket raw = (RemotePacket)protocolPacket;
            packet = new SessionIdStore.Envelope(raw.getHeader(), raw.getBody());
        } else {
            throw new EncodeException(StringDecoder.decode("") + protocolPacket.getClass().getName());
        }


        // The Connection builds the wire form, and the buffer behind it is the result handed back
        // to the pipeline.
        return connection.encode(packet).getBuffer();
    }
}
