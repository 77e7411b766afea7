// Stand-in for the NetEase IM SDK internals (not served): an answer received over the link, by its service/command and result code.
package com.netease.nimlib.protocol.packet;

public class ProtocolPacket {
    private final Header header;
    private final short resCode;

    public ProtocolPacket(byte serviceId, byte commandId, short resCode) {
        this.header = new Header(serviceId, commandId);
        this.resCode = resCode;
    }

    public Header getHeader() {
        return header;
    }

    public short getResCode() {
        return resCode;
    }

    public static class Header {
        private final byte serviceId;
        private final byte commandId;

        Header(byte serviceId, byte commandId) {
            this.serviceId = serviceId;
            this.commandId = commandId;
        }

        public byte getServiceId() {
            return serviceId;
        }

        public byte getCommandId() {
            return commandId;
        }
    }
}
