// Stand-in for the NetEase IM SDK internals (not served): a request whose answer goes to a(); the caller overrides a() to take it.
package com.netease.nimlib.d.f;

import com.netease.nimlib.d.c.a_2;

public class c extends d {
    public c(a_2 request) {
        this(request, b.a);
    }

    public c(a_2 request, b option) {
        super(request, option);
    }

    @Override
    public void a(com.netease.nimlib.d.d.a_2 response) {
    }
}
