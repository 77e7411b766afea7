// Stand-in for the NetEase IM SDK internals (not served): a chat-room packet (header with serial id, room id and result code); Frame is one read off a room link or made locally (timeout).
package com.netease.nimlib.login.response;

public class ProtocolPacket {
    public final Header header;

    public ProtocolPacket(Header header) {
        this.header = header;
    }

    public Header getHeader() {
        return header;
    }

    public short getResCode() {
        return header.resCode;
    }

    public boolean isSuccess() {
        return header.resCode == 200;
    }

    public static class Header {
        private int serialId;
        private String roomId;
        private int options;
        short resCode = 200;
        private byte service = 13;
        private byte command;

        /** The service a packet belongs to: 13, the chat room's. */
        public byte getService() {
            return service;
        }

        public byte getCommand() {
            return command;
        }

        public int getSerialId() {
            return serialId;
        }

        public void setSerialId(int serialId) {
            this.serialId = serialId;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setOptions(int options) {
            this.options = options;
        }
    }

    public static class Frame extends ProtocolPacket {
        public Frame(Header header) {
            super(header);
        }

        /** An answer to the request of the given header, made here (e.g. 408 on a timeout). */
        public static Frame create(Header request, short resCode) {
            Header h = new Header();
            h.setSerialId(request.getSerialId());
            h.setRoomId(request.getRoomId());
            h.resCode = resCode;
            return new Frame(h);
        }
    }
}
