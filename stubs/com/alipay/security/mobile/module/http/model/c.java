// Stand-in for the Alipay security SDK's device-report answer (not served): result code, tokens and switches as the server returns them.
package com.alipay.security.mobile.module.http.model;

public class c {
    /** 1 = accepted, 3 = try later, anything else = refused */
    private int code;
    private String token = "";
    private String config = "";
    public String b;
    public String h;
    public String i;
    public String l;
    public boolean m;
    public String n;
    public String o;
    public String p;

    public int a() {
        return code;
    }

    public String b() {
        return token;
    }

    public String c() {
        return config;
    }
}
