/*
 * Routes an InvocationRequest to the implementation object registered for its service interface
 * and runs it. The constructor maps the simple name of each built-in interface, plus every one
 * supplied by Plugins, to a ServiceEntry that indexes the interface's methods by name and
 * parameter types and instantiates the implementation. submit runs invoke2 on a Handler obtained
 * from HandlerManager; if the call returns a PendingRequest it is kept under the request id so
 * cancel can abort it and removePending can drop it. Exceptions from the call are unwrapped and
 * posted back on the request as an error.
 */
package com.netease.nimlib.invocation;

import android.os.Handler;
import android.util.SparseArray;

import com.dralefen.StringDecoder;
import com.netease.nimlib.concurrent.HandlerManager;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.login.service.AuthServiceImpl;
import com.netease.nimlib.login.service.EventSubscribeServiceImpl;
import com.netease.nimlib.login.service.FriendServiceImpl;
import com.netease.nimlib.login.service.MiscServiceImpl;
import com.netease.nimlib.login.service.MockTestServiceImpl;
import com.netease.nimlib.login.service.MsgServiceImpl;
import com.netease.nimlib.login.service.NosServiceImpl;
import com.netease.nimlib.login.service.PassthroughServiceImpl;
import com.netease.nimlib.login.service.RedPacketServiceImpl;
import com.netease.nimlib.login.service.RobotServiceImpl;
import com.netease.nimlib.login.service.SettingsServiceImpl;
import com.netease.nimlib.login.service.SystemMessageServiceImpl;
import com.netease.nimlib.login.service.TeamServiceImpl;
import com.netease.nimlib.login.service.UserServiceImpl;
import com.netease.nimlib.plugin.Plugins;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.misc.MiscService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.passthrough.PassthroughService;
import com.netease.nimlib.sdk.redpacket.RedPacketService;
import com.netease.nimlib.sdk.robot.RobotService;
import com.netease.nimlib.sdk.settings.SettingsService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.test.MockTestService;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

class ServiceRouter {

    /**
     * Keyed by interface simple name, matching InvocationRequest.getClassName(); a later
     * registration with the same simple name replaces the earlier entry.
     */
    private final Map<String, ServiceEntry> services = new HashMap<>();

    /**
     * Request id to its abortable future; written on the handler thread and read by cancel's
     * caller, so every access locks on it.
     */
    private final SparseArray<PendingRequest> pendingFutures = new SparseArray<>();

    private final Handler handler;

    ServiceRouter() {
        handler = HandlerManager.getInstance().getHandler(StringDecoder.decode(""));

        // 手动注册服务
        register(AuthService.class, AuthServiceImpl.class);

        register(MsgService.class, MsgServiceImpl.class);

        register(TeamService.class, TeamServiceImpl.class);

        register(SystemMessageService.class, SystemMessageServiceImpl.class);

        register(UserService.class, UserServiceImpl.class);

        register(FriendService.class, FriendServiceImpl.class);

        register(NosService.class, NosServiceImpl.class);

        register(SettingsService.class, SettingsServiceImpl.class);

        register(EventSubscribeService.class, EventSubscribeServiceImpl.class);

        register(RobotService.class, RobotServiceImpl.class);

        register(RedPacketService.class, RedPacketServiceImpl.class);

        register(MockTestService.class, MockTestServiceImpl.class);

        register(MiscService.class, MiscServiceImpl.class);

        register(PassthroughService.class, PassthroughServiceImpl.class);

        // Plugin services are registered after the built-ins, so a plugin interface with the same
        // simple name as a built-in replaces it.
        for (Map.Entry entry : Plugins.getInstance().getServiceMap().entrySet()) {
            register((Class) entry.getKey(), (Class) entry.getValue());
        }
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + services.size());
    }

    void submit(final InvocationRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only PendingRequest results are remembered; any other value, including null for
                // an unknown service or a failed call, is dropped here.
                Object future = invoke2(request);
                if (future instanceof PendingRequest) {
                    synchronized (pendingFutures) {
                        pendingFutures.put(request.getRequestId(), (PendingRequest) future);
                    }
                }
            }
        });
    }

    public void cancel(InvocationRequest request) {
        NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + request);

        AbortableFuture future;
        synchronized (pendingFutures) {
            // Lookup and removal happen under one lock, so concurrent cancels of the same request
            // abort it at most once; an unknown or already removed id only logs.
            future = pendingFutures.get(request.getRequestId());
            pendingFutures.remove(request.getRequestId());
        }

        if (future != null) {
            future.abort();
        }
    }

    void removePending(InvocationRequest request) {
        synchronized (pendingFutures) {
            pendingFutures.remove(request.getRequestId());
        }
    }

    /**
     * An unknown class name returns null before the interceptor runs and posts nothing on the
     * request; otherwise the implementation's return value is passed through.
     */
    public Object invoke2(InvocationRequest request) {
        ServiceEntry entry = services.get(request.getClassName());
        if (entry == null) {
            return null;
        }

        // before and after bracket every routed call; after sits in finally so it runs even when
        // the call throws.
        Interceptor.before(request);
        try {
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + request);
            return entry.invoke(request);
        } catch (Throwable e) {
            // Method.invoke wraps whatever the implementation throws in InvocationTargetException,
            // so unwrapping posts the real cause as the error.
            if (e instanceof InvocationTargetException && e.getCause() != null) {
                e = e.getCause();
            }

            NimLog.logInfoWithThrowable(StringDecoder.decode(""),
                    StringDecoder.decode("") + request + StringDecoder.decode(""), e);

            // setError sets code 1000 with the Throwable as data, and post sends the request to
            // EventPoster.
            request.setError(e).post();
        } finally {
            Interceptor.after();
        }

        return null;
    }

    /**
     * The bound forces each implementation class to extend Interceptor.
     */
    private void register(Class<?> clazz, Class<? extends Interceptor> implClazz) {
        services.put(clazz.getSimpleName(), new ServiceEntry(clazz, implClazz));
    }

    /**
     * 服务代理
     */
    private static class ServiceEntry {

        /**
         * Signature key from methodKey to the interface's Method, which is later invoked on
         * target.
         */
        private final Map<String, Method> methods = new HashMap<>();

        private Interceptor target;

        public ServiceEntry(Class<?> serviceClass, Class<? extends Interceptor> implClazz) {
            // getDeclaredMethods lists only methods declared on the interface itself, not ones it
            // inherits.
            for (Method method : serviceClass.getDeclaredMethods()) {
                methods.put(methodKey(method), method);
            }

            try {
                // newInstance needs an accessible no-argument constructor; if it fails the stack
                // trace is printed and target stays null.
                target = implClazz.newInstance();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        /**
         * For send(IMMessage, boolean) the key is "send", then a separator and "IMMessage", then a
         * separator and "boolean"; only simple type names are used.
         */
        private String methodKey(Method method) {
            StringBuilder sb = new StringBuilder();
            sb.append(method.getName());

            for (Class<?> clazz : method.getParameterTypes()) {
                sb.append(StringDecoder.decode("")).append(clazz.getSimpleName());
            }

            return sb.toString();
        }

        public Object invoke(InvocationRequest request) throws Throwable {
            // Looks up the stored Method by the signature key of the request's Method; if no key
            // matches, get returns null and the resulting NullPointerException is caught in
            // invoke2.
            return methods.get(methodKey(request.getMethod())).invoke(target, request.getArgs());
        }
    }
}
