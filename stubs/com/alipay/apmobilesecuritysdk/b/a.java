// Stand-in for the Alipay security SDK's settings holder (not served): the online environment and its upload host, which this build doesn't have.
package com.alipay.apmobilesecuritysdk.b;

public final class a {
    private static final a instance = new a();

    private int environment = 0;
    private String host = "";

    public static a a() {
        return instance;
    }

    /** environment handed to the UMID task (0 = online) */
    public int b() {
        return environment;
    }

    /** address the device reports go to */
    public String c() {
        return host;
    }
}
