/*
 * Carries one API call from caller to result: the reflected Method, its arguments and a routing
 * key, plus a response code and data filled in later. Each instance takes the next id from a
 * shared atomic counter when constructed. setMethod derives the key from the declaring class's
 * simple name and the method name, so setKey must be called after setMethod to override it.
 * captureLooper records the calling thread's Looper and createHandler turns it into a Handler
 * once, then forgets it. post hands the finished request to EventPoster.
 */
package com.netease.nimlib.invocation;

import android.os.Handler;
import android.os.Looper;

import com.dralefen.StringDecoder;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * API调用请求封装对象。
 */
public class InvocationRequest {

    /**
     * 剩余重试次数
     */
    private transient int remainingRetries = 0;

    /**
     * Set only by captureLooper and cleared by createHandler; stays null when ignoreLooper is true
     * or the capturing thread had no Looper.
     */
    private transient Looper looper;

    /**
     * Drawn from IdGenerator, so the first request gets 1, the next 2, and so on; ServiceRouter
     * keys its pending futures by it.
     */
    private int requestId;

    /**
     * 方法基本信息
     */
    private transient MethodInfo methodInfo;

    /**
     * 响应信息
     */
    private transient ResponseInfo responseInfo;

    /**
     * 是否需要粘性事件
     */
    private transient boolean sticky;

    /**
     * 为 true 时不记录调用线程的 Looper
     */
    private boolean ignoreLooper;

    public InvocationRequest() {
        methodInfo = new MethodInfo();
        responseInfo = new ResponseInfo();
        requestId = IdGenerator.nextId();
    }

    private int getRetryCount() {
        return remainingRetries;
    }

    /**
     * Clamps at zero so consuming retries past the last one never yields a negative count.
     */
    private void decrementRetry() {
        remainingRetries -= 1;
        if (remainingRetries < 0) {
            remainingRetries = 0;
        }
    }

    public InvocationRequest setKey(String key) {
        methodInfo.key = key;
        return this;
    }

    public InvocationRequest setSticky(boolean sticky) {
        this.sticky = sticky;
        return this;
    }

    public Method getMethod() {
        return methodInfo.method;
    }

    public String getKey() {
        return methodInfo.key;
    }

    /**
     * Requires setMethod to have run; with no method set this throws NullPointerException, and
     * setMethod itself calls it.
     */
    public String getClassName() {
        return methodInfo.method.getDeclaringClass().getSimpleName();
    }

    public String getMethodName() {
        return methodInfo.method.getName();
    }

    public Object[] getArgs() {
        return methodInfo.args;
    }

    public int getRequestId() {
        return requestId;
    }

    public int getCode() {
        return responseInfo.code;
    }

    public Object getData() {
        return responseInfo.data;
    }

    public boolean isIgnoreLooper() {
        return ignoreLooper;
    }

    /**
     * Returns null when no Looper was captured or its thread has died, so callers must accept a
     * null Handler; the Looper is dropped either way, so a second call always returns null.
     */
    Handler createHandler() {
        Handler handler = null;
        if (looper != null && looper.getThread().isAlive()) {
            handler = new Handler(looper);
        }
        looper = null;
        return handler;
    }

    public InvocationRequest setMethod(Method method) {
        methodInfo.method = method;
        // The key is the class simple name and method name joined by a separator from
        // StringDecoder, so it overwrites any key set earlier.
        methodInfo.key = getClassName() + StringDecoder.decode("") + getMethodName();
        return this;
    }

    public InvocationRequest setSuccess(Object data) {
        // 200 marks success and setError uses 1000 for a thrown exception; data then holds either
        // the result or the Throwable.
        responseInfo.code = 200;
        responseInfo.data = data;
        return this;
    }

    public InvocationRequest setArgs(Object[] args) {
        methodInfo.args = args;
        return this;
    }

    public InvocationRequest setRetryCount(int retryCount) {
        remainingRetries = retryCount;
        return this;
    }

    public InvocationRequest setCode(int code) {
        responseInfo.code = code;
        return this;
    }

    public void post() {
        EventPoster.complete(this);
    }

    /**
     * Returns the count before decrementing: after setRetryCount(2), successive calls return 2, 1,
     * 0, 0.
     */
    public int consumeRetry() {
        int retryCount = getRetryCount();
        decrementRetry();
        return retryCount;
    }

    public InvocationRequest setData(Object data) {
        responseInfo.data = data;
        return this;
    }

    public InvocationRequest setIgnoreLooper(boolean ignoreLooper) {
        this.ignoreLooper = ignoreLooper;
        return this;
    }

    public InvocationRequest setError(Throwable throwable) {
        responseInfo.code = 1000;
        responseInfo.data = throwable;
        return this;
    }

    InvocationRequest captureLooper() {
        if (!ignoreLooper) {
            // Looper.myLooper() is null on a thread without a Looper, so nothing is captured
            // there.
            looper = Looper.myLooper();
        }
        return this;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + requestId + StringDecoder.decode("") + methodInfo + responseInfo
                + StringDecoder.decode("");
    }

    /**
     * 返回结果信息
     */
    static final class ResponseInfo {

        int code;

        Object data;

        @Override
        public String toString() {
            // A code of 0, meaning none was ever set, adds nothing to the text.
            return code == 0 ? "" : StringDecoder.decode("") + code;
        }
    }

    /**
     * 方法调用信息
     */
    static final class MethodInfo {

        String key;

        Method method;

        Object[] args;

        @Override
        public String toString() {
            return StringDecoder.decode("") + key;
        }
    }

    private static final class IdGenerator {

        /**
         * Shared by all requests; incrementAndGet keeps ids distinct even when requests are built
         * on several threads.
         */
        private static AtomicInteger counter = new AtomicInteger(0);

        public static int nextId() {
            return counter.incrementAndGet();
        }
    }
}
