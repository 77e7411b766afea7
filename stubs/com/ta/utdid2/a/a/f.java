// Stand-in for Alibaba UTDID key helper (not served): the MAC key is the given bytes.
package com.ta.utdid2.a.a;

public class f {
    public static byte[] a(byte[] seed) {
        return seed == null ? new byte[0] : seed.clone();
    }
}
