// Stand-in for the vivo push SDK (not served): a key/value pair.
package com.vivo.push.model;

public class a {
    private final String key;
    private final String value;

    public a(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String a() { return key; }
    public String b() { return value; }
}
