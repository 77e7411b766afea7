// Stand-in for Tencent LiteAV SDK licence callback (not served): carries the licence data back.
package com.tencent.liteav.basic.download;

public class LicenseCallback {
    public String data;
}
