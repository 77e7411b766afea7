// Stand-in for the NetEase IM SDK internals (not served): an answer of the IM server to a request, by its result code.
package com.netease.nimlib.login.protocol;

public class ProtocolPacket {
    private final short resultCode;

    public ProtocolPacket(short resultCode) {
        this.resultCode = resultCode;
    }

    public short getResultCode() {
        return resultCode;
    }

    public boolean isSuccess() {
        return resultCode == 200;
    }
}
