// Stand-in for the Alipay device-fingerprint SDK (not served): the five stored device values read back by e.e.
package com.alipay.apmobilesecuritysdk.e;

public final class f {
    private String a;
    private String b;
    private String c;
    private String d;
    private String e;

    public void a(String value) { a = value; }
    public void b(String value) { b = value; }
    public void c(String value) { c = value; }
    public void d(String value) { d = value; }
    public void e(String value) { e = value; }
}
