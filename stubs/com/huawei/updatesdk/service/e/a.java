// Stand-in for Huawei update SDK (not served): hands back the values of an update-server response as read.
package com.huawei.updatesdk.service.e;

public final class a {
    private a() {
    }

    public static String a(String value) {
        return value;
    }

    public static Integer a(int value) {
        return value;
    }
}
