// Stand-in for Alibaba UTDID legacy codec (not served): reads ids stored in the older URL-safe/standard Base64 forms.
package com.ta.utdid2.device;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class e {
    public String e(String stored) {
        return decode(stored, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public String d(String stored) {
        return decode(stored, Base64.DEFAULT);
    }

    private static String decode(String stored, int flags) {
        try {
            return stored == null ? null : new String(Base64.decode(stored, flags), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
}
