// Stand-in for the Alipay security SDK's device-report request (not served): the fields the report carries.
package com.alipay.security.mobile.module.http.model;

import java.util.Map;

public class d {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public Map<String, String> f;
    public String g;
    public String h;
    public String i;
    public String j;
}
