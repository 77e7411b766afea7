// Stand-in for Alibaba UTDID id converter (not served): raw id <-> its stored form (Base64 of the id's bytes).
package com.ta.utdid2.device;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class d {
    public String c(String rawId) {
        return rawId == null ? null : Base64.encodeToString(rawId.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String c(byte[] raw) {
        return raw == null ? null : c(Base64.encodeToString(raw, Base64.NO_WRAP));
    }

    public String d(String encoded) {
        try {
            return encoded == null ? null : new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
