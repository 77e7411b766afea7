// Stand-in for Alibaba UTDID Base64 helper (not served): hands on to android.util.Base64.
package com.ta.utdid2.a.a;

import android.util.Base64;

public class b {
    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
