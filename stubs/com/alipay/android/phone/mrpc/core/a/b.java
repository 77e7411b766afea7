// Stand-in for the Alipay mobile RPC library (not served here: the served alipaysdk jar clashes with the repo copies): the base of a request body writer: the operation type and the request data.
package com.alipay.android.phone.mrpc.core.a;

public abstract class b {
    protected String a;
    protected Object b;

    public b(String operationType, Object requestData) {
        this.a = operationType;
        this.b = requestData;
    }

    public abstract void a(Object extra);

    public abstract byte[] a();
}
