// Stand-in for the China Unicom/Telecom one-tap SDK (not served): bytes of Base64 text.
package com.sdk.encoding;

import android.util.Base64;

public class Base64Util {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
