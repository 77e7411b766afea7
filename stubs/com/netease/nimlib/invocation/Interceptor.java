// Stand-in for the NetEase IM SDK internals (not served): base of the service implementations; holds the call being served.
package com.netease.nimlib.invocation;

public class Interceptor {
    private static final ThreadLocal<InvocationRequest> CURRENT = new ThreadLocal<>();

    static void before(InvocationRequest request) {
        CURRENT.set(request);
    }

    static void after() {
        CURRENT.remove();
    }

    /** The call now being served on this thread (the request side answers it). */
    public static InvocationRequest current() {
        return CURRENT.get();
    }

    /** The call now being served; complete it with setSuccess/setCode(...).post(). */
    protected InvocationRequest getTransaction() {
        return CURRENT.get();
    }

    protected int getSessionId() {
        InvocationRequest request = CURRENT.get();
        return request == null ? 0 : request.getRequestId();
    }
}
