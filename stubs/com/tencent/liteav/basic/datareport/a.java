// Stand-in for Tencent LiteAV SDK data report event ids (not served).
package com.tencent.liteav.basic.datareport;

public class a {
    public static final int aI = 1;
    public static final int aJ = 2;
}
