/*
 * Routes invocation requests and broadcast events through one process-wide instance that init
 * creates; every static entry point throws IllegalStateException until then. submit hands
 * subscription requests to the EventBus2 dispatcher and runs looper-free requests synchronously
 * through the ServiceRouter. Every other request is recorded in pendingRequests by request id and
 * then queued on the router. complete and cancel each remove that record under the same lock, so a
 * tracked id is finished by whichever call reaches it first. post turns a key and one argument
 * into a request whose observers are notified on the main handler.
 */
package com.netease.nimlib.invocation;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;
import android.util.SparseArray;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.concurrent.HandlerManager;
import com.netease.nimlib.util.log.NimLog;

import java.util.HashSet;
import java.util.Set;

public class EventPoster {

    private static EventPoster instance;

    private final EventBus2 dispatcher;
    private final ServiceRouter router;

    // active requests
    private final SparseArray<PendingRequest> pendingRequests = new SparseArray<PendingRequest>();

    // class and method name pairs that skip the readiness check
    private final Set<Pair<String, String>> exemptPairs = new HashSet<Pair<String, String>>();
    /**
     * Main-looper handler: the target for post dispatch and the fallback for completion callbacks
     * when a request supplies no handler of its own.
     */
    private final Handler mainHandler;

    private EventPoster(Context context) {
        mainHandler = HandlerManager.getMainHandler(context);
        dispatcher = new EventBus2(mainHandler);
        router = new ServiceRouter();
        registerExemptPairs();
    }

    // initializer
    public static void init(Context context) {
        instance = new EventPoster(context);
    }

    // submit a request for invocation
    static Object submit(InvocationRequest request) {
        ensureInitialized();
        return instance.submitInternal(request);
    }

    // submit a request for cancellation
    static boolean cancel(InvocationRequest request) {
        ensureInitialized();
        return instance.cancelInternal(request);
    }

    // called when a request completes
    static void complete(InvocationRequest request) {
        ensureInitialized();
        instance.completeInternal(request);
    }

    private Object submitInternal(InvocationRequest request) {
        // A request the dispatcher claims as a subscription ends here, and the caller gets null
        // rather than a PendingRequest.
        if (dispatcher.handleSubscription(request)) {
            return null;
        }

        // Readiness is only reported, not enforced: after onNotReady returns, the request is
        // dispatched as usual, and exempt class and method pairs skip the report.
        if (!NimCore.isReady() && !isExempt(request)) {
            NimCore.onNotReady();
        }

        if (request.isIgnoreLooper()) {
            // Synchronous path: the router's result goes straight back to the caller and nothing
            // is tracked, so cancel and complete find no entry for this id.
            return router.invoke2(request);
        } else {
            synchronized (pendingRequests) { // start async invocation
                PendingRequest pendingRequest = new PendingRequest(request);
                // The entry is stored before router.submit so a completion for this id can find
                // it, and the lock keeps cancel and complete on other threads waiting until both
                // steps are done.
                pendingRequests.put(request.getRequestId(), pendingRequest);
                router.submit(request);
                return pendingRequest;
            }
        }
    }

    private boolean isExempt(InvocationRequest request) {
        Pair<String, String> pair = new Pair<String, String>(request.getClassName(), request.getMethodName());
        return exemptPairs.contains(pair);
    }

    private boolean cancelInternal(InvocationRequest request) {
        synchronized (pendingRequests) {
            // False means the id is not tracked: already completed, already cancelled, run
            // synchronously, or never submitted.
            if (pendingRequests.get(request.getRequestId()) == null) {
                return false;
            }

            pendingRequests.remove(request.getRequestId());
        }

        try {
            router.cancel(request);
            return true;
        } catch (Throwable e) {
            // ignore the error
            return false;
        }
    }

    private void completeInternal(InvocationRequest request) {
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + request);
        final PendingRequest pending;
        // Reading and removing in one locked step means a racing cancel and complete cannot both
        // act on the same entry.
        synchronized (pendingRequests) {
            pending = pendingRequests.get(request.getRequestId());
            pendingRequests.remove(request.getRequestId());
        }

        if (pending != null) {
            pending.complete(request.getCode(), request.getData());
            router.removePending(request);
            Handler handler = request.createHandler();
            if (handler == null) {
                handler = mainHandler;
            }

            // The result is stored synchronously, and only notifyFinished moves onto the request's
            // own handler, or onto the main handler when createHandler returns null; a null
            // pending means cancel won, so nothing is reported.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pending.notifyFinished();
                }
            });
        }
    }

    private void registerExemptPairs() {
        exemptPairs.add(new Pair<String, String>(StringDecoder.decode(""), StringDecoder.decode("")));
        exemptPairs.add(new Pair<String, String>(StringDecoder.decode(""), StringDecoder.decode("")));
    }

    // notify all the subscribers of key with the given argument
    public static void post(String key, Object arg1) {
        ensureInitialized();
        InvocationRequest request = new InvocationRequest();
        request.setKey(key)
            .setArgs(new Object[]{arg1});
        instance.dispatchAsync(request);
    }

    private void dispatchAsync(final InvocationRequest request) {
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + request);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatcher.notifyObservers(request);
            }
        });
    }

    private static void ensureInitialized() {
        if (instance == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
    }
}
