// Stand-in for the NetEase IM SDK internals (not served): the request that authenticates the logged-in link with the stored anti-spam credentials (token, nonce, version).
package com.netease.nimlib.biz.request.auth;

public class AuthRequest extends com.netease.nimlib.d.c.a_2 {
    private final String token;
    private final String nonce;
    private final int version;

    public AuthRequest(String token, String nonce, int version) {
        super((byte) 2, (byte) 4);
        this.token = token;
        this.nonce = nonce;
        this.version = version;
    }

    /** The credentials: token, nonce (strings), then the version. */
    @Override
    public com.netease.nimlib.push.packet.pack.PacketBuilder encodeBody() {
        com.netease.nimlib.push.packet.pack.PacketBuilder builder = new com.netease.nimlib.push.packet.pack.PacketBuilder();
        builder.addString(token == null ? "" : token);
        builder.addString(nonce == null ? "" : nonce);
        builder.writeShort((short) version);
        return builder;
    }
}
