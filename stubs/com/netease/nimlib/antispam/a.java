// Stand-in for the NetEase IM SDK internals (not served): the anti-spam login credentials the login store keeps (version, token, nonce).
package com.netease.nimlib.antispam;

public class a {
    private int version;
    private String token;
    private String nonce;

    public int a() {
        return version;
    }

    public void a(int version) {
        this.version = version;
    }

    public String b() {
        return token;
    }

    public void a(String token) {
        this.token = token;
    }

    public String c() {
        return nonce;
    }

    public void b(String nonce) {
        this.nonce = nonce;
    }
}
