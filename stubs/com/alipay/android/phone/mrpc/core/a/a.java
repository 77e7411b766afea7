// Stand-in for the Alipay mobile RPC library (not served here: the served alipaysdk jar clashes with the repo copies): the base of a response body reader: the wanted type and the raw body.
package com.alipay.android.phone.mrpc.core.a;

import java.lang.reflect.Type;

public abstract class a {
    protected Type a;
    protected byte[] b;

    public a(Type type, byte[] body) {
        this.a = type;
        this.b = body;
    }

    public abstract Object a();
}
