// Stand-in for the NetEase IM SDK internals (not served): the answer to the room token request: the room's link addresses.
package com.netease.nimlib.push.a.c;

import java.util.ArrayList;
import java.util.List;

public class f extends com.netease.nimlib.d.d.a_2 {
    private List<String> addresses = new ArrayList<>();

    public List<String> a() {
        return addresses;
    }

    public void a(List<String> addresses) {
        this.addresses = addresses;
    }
}
