// Stand-in for the NetEase IM SDK internals (not served): creates the objects behind NIMClient.getService.
package com.netease.nimlib.invocation;

import com.netease.nimlib.login.service.AuthServiceImpl;
import com.netease.nimlib.login.service.ChatRoomServiceImpl;
import com.netease.nimlib.login.service.MsgServiceImpl;
import com.netease.nimlib.login.service.UserServiceImpl;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.uinfo.UserService;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ServiceFactory {
    /** Observers registered through the observer services, by "Service/method". */
    private static final Map<String, List<Observer>> OBSERVERS = new ConcurrentHashMap<>();

    private ServiceFactory() {
    }

    public static Object create(Class<?> clazz) {
        if (clazz == AuthService.class) {
            return new AuthServiceImpl();
        }
        if (clazz == MsgService.class) {
            return new MsgServiceImpl();
        }
        if (clazz == UserService.class) {
            return new UserServiceImpl();
        }
        if (clazz == ChatRoomService.class) {
            return new ChatRoomServiceImpl();
        }
        // observer services: each method (Observer, boolean) registers or unregisters
        return Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : clazz.getName();
                }
                if (args != null && args.length == 2 && args[0] instanceof Observer && args[1] instanceof Boolean) {
                    String key = clazz.getSimpleName() + "/" + method.getName();
                    List<Observer> list = OBSERVERS.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
                    if ((Boolean) args[1]) {
                        if (!list.contains(args[0])) {
                            list.add((Observer) args[0]);
                        }
                    } else {
                        list.remove(args[0]);
                    }
                }
                return null;
            }
        });
    }

    /** Delivers an event to the observers of an observer-service method, on the main thread. */
    @SuppressWarnings("unchecked")
    public static void notifyObservers(Class<?> service, String method, final Object event) {
        List<Observer> list = OBSERVERS.get(service.getSimpleName() + "/" + method);
        if (list == null || list.isEmpty()) {
            return;
        }
        for (final Observer observer : new ArrayList<>(list)) {
            new Handler(Looper.getMainLooper()).post(() -> observer.onEvent(event));
        }
    }
}
