// Stand-in for Alibaba UTDID byte helper (not served): an int as its 4 big-endian bytes.
package com.ta.utdid2.a.a;

public class d {
    public static byte[] getBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
