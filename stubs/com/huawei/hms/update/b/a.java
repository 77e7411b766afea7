// Stand-in for Huawei HMS Core update (not served): thrown when a running download was asked to stop.
package com.huawei.hms.update.b;

public class a extends Exception {
    public a(String message) {
        super(message);
    }
}
