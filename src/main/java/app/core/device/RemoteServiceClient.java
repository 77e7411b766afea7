/*
 * Keeps one binder connection per service action to a push provider's remote IPushService, and
 * forwards request Bundles over it. getInstance caches clients by action. Construction looks up
 * the provider package, checks its metadata version and starts a bind if the version is supported.
 * The AtomicInteger state goes from 1 (not bound) to 2 while binding and to 4 once
 * onServiceConnected accepts the binder; a disconnect drops it back to 1. sendRequest triggers a
 * bind if needed, waits up to two seconds on connectLock and calls the service only in state 4,
 * while delayed handler messages 1 and 2 go to HandlerMessageCallback.
 */
package app.core.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.device.settings.StringUtils2;
import app.core.device.settings.DebugLogger2;
import app.core.device.settings.PushPackageFinder;
import app.push.ipc.IPushService;
import com.dralefen.StringDecoder;

public final class RemoteServiceClient
        implements ServiceConnection {
    private static final int STATE_NOT_BIND = 1;
    private static final int STATE_ONLINE = 4;
    private static final Object instanceLock = new Object();
    /**
     * Keyed by action string, so calls with the same action share one client, which holds the
     * Context from the first call.
     */
    private static Map<String, RemoteServiceClient> instances = new HashMap();
    private volatile IPushService service;
    private String packageName = null;
    /**
     * Package-visible; scheduleBind treats 2, 3, 4 and 5 as busy and will not start another bind
     * in those states.
     */
    AtomicInteger state;
    private String action;
    /**
     * Monitor that sendRequest waits on and onServiceConnected notifies, so a caller can block
     * until a pending bind completes.
     */
    private Object connectLock = new Object();
    private Context context;
    private Handler handler = null;
    /**
     * True only when the provider's metadata value is at least 1260; while it is false,
     * scheduleBind never binds.
     */
    private boolean versionSupported;

    private RemoteServiceClient(Context paramContext, String paramString) {
        context = paramContext;
        action = paramString;
        packageName = PushPackageFinder.queryProviderPackage(paramContext);
        state = new AtomicInteger(1);
        handler = new Handler(Looper.getMainLooper(), new HandlerMessageCallback(this));
        // With no provider package or no action, no bind is attempted and the client stays in
        // state 1 with versionSupported false.
        if ((!TextUtils.isEmpty(packageName)) && (!TextUtils.isEmpty(action))) {
            long l = StringUtils2.getMetaDataLong(paramContext, packageName);
            boolean bool;
            if (l >= 1260L) {
                bool = true;
            } else {
                bool = false;
            }
            versionSupported = bool;
            scheduleBind();
            return;
        }
        DebugLogger2.setup(context, StringDecoder.decode("") + packageName + StringDecoder.decode("") + action);
        versionSupported = false;
    }

    private void cancelPendingRetry() {
        handler.removeMessages(1);
    }

    final void resetConnection() {
        cancelPendingRetry();
        setState(STATE_NOT_BIND);
    }

    final void unbind() {
        try {
            context.unbindService(this);
            return;
        } catch (Exception localException) {
            DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode("") + localException.getMessage());
        }
    }

    /**
     * Flag 1 is Context.BIND_AUTO_CREATE, and the intent targets the provider package explicitly;
     * any exception from bindService is logged and reported as false.
     */
    private boolean bindRemoteService() {
        Intent localIntent = new Intent(action);
        localIntent.setPackage(packageName);
        try {
            return context.bindService(localIntent, this, 1);
        } catch (Exception localException) {
            DebugLogger2.errorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), localException);
            return false;
        }
    }

    private void scheduleBind() {
        int i = state.get();
        DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + i);
        // Returning early while a bind is pending or the service is online keeps repeated
        // sendRequest calls from starting parallel binds.
        if ((i == 4) || (i == 2) || (i == 3) || (i == 5)) {
            return;
        }
        if (!versionSupported) {
            return;
        }
        // State 2 is set before bindService because onServiceConnected moves to state 4 only from
        // state 2.
        setState(2);
        if (!bindRemoteService()) {
            setState(STATE_NOT_BIND);
            DebugLogger2.verbose(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        // Replacing any queued message 1 keeps at most one pending; cancelPendingRetry clears it
        // on connect or reset.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 3000L);
    }

    public static RemoteServiceClient getInstance(Context paramContext, String paramString) {
        // Creation happens under instanceLock with a second lookup, so concurrent first calls for
        // one action build a single client.
        RemoteServiceClient localPushService2 = instances.get(paramString);
        if (localPushService2 == null) {
            synchronized (instanceLock) {
                localPushService2 = instances.get(paramString);
                if (localPushService2 == null) {
                    localPushService2 = new RemoteServiceClient(paramContext, paramString);
                    instances.put(paramString, localPushService2);
                }
            }
        }
        return localPushService2;
    }

    public boolean isVersionSupported() {
        // Re-queries the provider package on each call and refreshes versionSupported, so a
        // provider installed or updated later can enable binding.
        packageName = PushPackageFinder.queryProviderPackage(context);
        if (TextUtils.isEmpty(packageName)) {
            DebugLogger2.setup(context, StringDecoder.decode(""));
            return false;
        }
        long l = StringUtils2.getMetaDataLong(context, packageName);
        boolean bool;
        if (l >= 1260L) {
            bool = true;
        } else {
            bool = false;
        }
        versionSupported = bool;
        return versionSupported;
    }

    @Override
    public void onBindingDied(ComponentName paramComponentName) {
        DebugLogger2.info(StringDecoder.decode(""), StringDecoder.decode("") + paramComponentName);
    }

    @Override
    public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
        cancelPendingRetry();
        service = IPushService.Stub.asInterface(paramIBinder);
        // A binder that cannot be wrapped is unbound and resets the state to 1. A connection that
        // arrives when the state is neither 2 nor 4 is also unbound, with the state left
        // unchanged.
        if (service == null) {
            DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            unbind();
            state.set(STATE_NOT_BIND);
            return;
        } else if (state.get() == 2) {
            setState(STATE_ONLINE);
        } else if (state.get() != STATE_ONLINE) {
            unbind();
        }
        // Waiters wake after the state is updated, so they read 4 on success; the null-binder path
        // returns earlier and leaves waiters to their 2000 ms timeout.
        synchronized (connectLock) {
            connectLock.notifyAll();
            return;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName paramComponentName) {
        service = null;
        setState(STATE_NOT_BIND);
    }

    private void setState(int state) {
        this.state.set(state);
    }

    public boolean sendRequest(Bundle paramBundle) {
        scheduleBind();
        // Waits only while a bind is in progress; the wait ends on notify or after 2000 ms, and
        // the state is re-read afterwards either way.
        if (state.get() == 2) {
            // wait for onServiceConnected while a bind is in progress
            synchronized (connectLock) {
                try {
                    connectLock.wait(2000L);
                } catch (InterruptedException localInterruptedException2) {
                    localInterruptedException2.printStackTrace();
                }
            }
        }
        try {
            int i = state.get();
            if (i == STATE_ONLINE) {
                // Message 2 is re-posted 30000 ms ahead on each send in state 4, so only the
                // latest send's timer stays queued.
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 30000L);
                service.sendRequest(paramBundle, null);
                return true;
            }
            DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + i);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
            DebugLogger2.errorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), localRemoteException);
            int j = state.get();
            DebugLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + j);
            // In states 2, 3 and 4 a RemoteException returns the client to state 1, unbinding if
            // it was online, so the next sendRequest starts a new bind.
            switch (j) {
                case 2:
                    cancelPendingRetry();
                    setState(STATE_NOT_BIND);
                    break;
                case 4:
                    setState(STATE_NOT_BIND);
                    unbind();
                    break;
                case 3:
                    setState(STATE_NOT_BIND);
                    break;
            }
        }
        return false;
    }
}
