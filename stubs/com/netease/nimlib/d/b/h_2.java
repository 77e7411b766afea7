// Stand-in for the NetEase IM SDK internals (not served): takes the packets read off the IM link: a() the answers to requests, b() the rest (notifications); each says whether it took the packet.
package com.netease.nimlib.d.b;

public interface h_2 {
    boolean a(com.netease.nimlib.d.d.a_2 packet);

    boolean b(com.netease.nimlib.d.d.a_2 packet);
}
