// Stand-in for the China Mobile one-tap SDK (not served): its string check.
package com.cmic.sso.wy.util;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
