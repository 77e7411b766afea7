// Stand-in for the NetEase IM SDK internals (not served): the proxy behind each service that NIMClient.getService returns.
package com.netease.nimlib.invocation;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

final class ServiceFactory {

    private ServiceFactory() {
    }

    @SuppressWarnings("unchecked")
    static <T> T create(final Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    String name = method.getName();
                    return name.equals("equals") ? proxy == args[0]
                            : name.equals("hashCode") ? System.identityHashCode(proxy) : clazz.getName();
                }
                Class<?> ret = method.getReturnType();
                // a call answered with a future runs on the SDK's thread; any other call runs here
                boolean async = ret == InvocationFuture.class || ret == AbortableFuture.class;
                InvocationRequest request = new InvocationRequest()
                        .setMethod(method)
                        .setArgs(args)
                        .setIgnoreLooper(!async)
                        .captureLooper();
                return EventPoster.submit(request);
            }
        });
    }
}
