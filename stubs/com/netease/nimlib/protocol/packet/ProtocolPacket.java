// Stand-in for the NetEase IM SDK internals (not served): an answer received over the link, by its service/command, serial id and result code.
package com.netease.nimlib.protocol.packet;

public class ProtocolPacket {
    private final Header header;
    private final short resCode;

    public ProtocolPacket(byte serviceId, byte commandId, int serialId, short resCode) {
        this.header = new Header(serviceId, commandId, serialId);
        this.resCode = resCode;
    }

    public Header getHeader() {
        return header;
    }

    public boolean isSuccess() {
        return resCode == 200;
    }

    public short getResCode() {
        return resCode;
    }

    public int getSerialId() {
        return header.serialId;
    }

    public byte getCommandId() {
        return header.commandId;
    }

    public static class Header {
        private final byte serviceId;
        private final byte commandId;
        private final int serialId;

        public Header(byte serviceId, byte commandId, int serialId) {
            this.serviceId = serviceId;
            this.commandId = commandId;
            this.serialId = serialId;
        }

        public byte getServiceId() {
            return serviceId;
        }

        public byte getCommandId() {
            return commandId;
        }

        public int getSerialId() {
            return serialId;
        }
    }
}
