// Stand-in for Alibaba UTDID string helpers (not served): emptiness check and string hash.
package com.ta.utdid2.a.a;

public class g {
    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }

    public static int a_5(String s) {
        return s == null ? 0 : s.hashCode();
    }
}
