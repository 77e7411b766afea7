/*
 * Runs the push connection as a singleton. A NetClient listener passes connect results to the
 * LoginManager on the main thread, and incoming payloads go to a PacketSender backed by a
 * single-thread TaskExecutor. An AtomicInteger cycles through the values 1 to 4: start moves it
 * 1→2→3 and stop moves it 3→4→1, so each runs once per cycle. Login, status, kick-out and IPC
 * events are forwarded to the LoginManager, and most of them are posted to the main handler.
 */
package com.netease.nimlib.push;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.ChatRoomLoginManager;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.NimStatus;
import com.netease.nimlib.biz.PacketFlags;
import com.netease.nimlib.biz.request.OutgoingPacket;
import com.netease.nimlib.biz.response.ProtocolPacket;
import com.netease.nimlib.biz.task.PacketSender;
import com.netease.nimlib.schema.DatabaseManager;
import com.netease.nimlib.concurrent.HandlerManager;
import com.netease.nimlib.concurrent.TaskExecutor;
import com.netease.nimlib.ipc.IpcDispatcher;
import com.netease.nimlib.ipc.session.IpcEvent;
import com.netease.nimlib.ipc.model.IpcRequest;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.push.net.NetClient;
import com.netease.nimlib.push.net.lbs.LbsManager;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.concurrent.atomic.AtomicInteger;

public class PushManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static PushManager instance = new PushManager();
    private Context context;
    private IpcEvent ipcClient;
    /**
     * Lifecycle counter that gates start, stop, pauseNet and resumeNet, and which only
     * compareAndSet changes.
     */
    private AtomicInteger state = new AtomicInteger(1);
    private LoginManager connector = new LoginManager();
    private NetClient netClient = new NetClient(new NetClient.Listener() {
        @Override
        public void onConnectResult(final int result) {
            // On the main thread the result is handled at once; otherwise it is posted to the main
            // handler, so the connector only sees connect results on that thread.
            if (isMainThread()) {
                dispatchConnectResult(result);
            } else {
                // Falls back to the core context when start has not stored one yet; if both are
                // null, the connect result is dropped.
                final Context ctx = context != null ? context : NimCore.getContext();
                if (ctx == null) {
                    return;
                }
                HandlerManager.getMainHandler(ctx).post(new Runnable() {

                    @Override
                    public void run() {
                        dispatchConnectResult(result);
                    }
                });
            }
        }

        private void dispatchConnectResult(final int result) {
            // Catching Throwable logs and swallows any failure in the connector, so it never
            // escapes into NetClient's thread or the main looper.
            try {
                connector.onConnectResult(result);
            } catch (Throwable e) {
                NimLog.logTraceWithThrowable(StringDecoder.decode(""), StringDecoder.decode(""), e);
            }
        }

        @Override
        public void onNetworkReady() {
            // refresh lbs
            LbsManager.getInstance().refresh();
            // When the network becomes ready, the address list is refreshed and the chat room
            // login state is reset.
            ChatRoomLoginManager.getInstance().reset();
        }

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onPacket(ProtocolPacket.Payload payload) {
            dispatcher.send(payload);    //转发到自己的线程去执行
        }
    }, null, null);
    /**
     * Single-thread executor behind the packet dispatcher; start() starts it and stop() stops it.
     */
    private TaskExecutor config = new TaskExecutor(StringDecoder.decode(""), TaskExecutor.singleThreadConfig, false);
    private PacketSender dispatcher = new PacketSender(config, null);

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static PushManager getInstance() {
        return instance;
    }

    private PushManager() {
    }

    /**
     * stop acts only in state 3 and start only in state 1. From 3 this runs a full cycle; from 1
     * only start runs; from 2 or 4 both calls do nothing.
     */
    void restart() {
        stop();
        start(context);
    }

    public void start(Context context) {
        // 确保只启动一次
        if (!state.compareAndSet(1, 2)) {
            return;
        }
        NimLog.logNotice(StringDecoder.decode(""));
        // The context is kept so that restart and the main-handler posts below can reuse it.
        this.context = context;
        config.start();
        ensureLogged();
        connector.init(context, netClient);
        // The state reaches 3 only after connector init, so pauseNet and resumeNet ignore a client
        // that is still starting.
        state.compareAndSet(2, 3);
    }

    public void stop() {
        // 确保只结束一次
        if (!state.compareAndSet(3, 4)) {
            return;
        }
        NimLog.logNotice(StringDecoder.decode(""));
        // The network client is stopped before the connector is released and the executor stopped,
        // so no new payloads are queued during teardown; databases are closed afterwards.
        netClient.stop();
        connector.release();
        config.stop();
        stopStatistics();
        NimLog.release();
        state.compareAndSet(4, 1);
    }

    public void onLogin(final LoginInfo loginInfo) {
        // Posted to the main thread so login runs on the same thread as the connect results the
        // connector handles.
        HandlerManager.getMainHandler(context).post(new Runnable() {
            @Override
            public void run() {
                connector.login(loginInfo, false);
            }
        });
    }

    public void onStatusChange(int status) {
        // A 200 code opens the main database before the connector sees the status, so code
        // reacting to login can use it.
        if (status == 200) {
            ensureLogged();
        }
        IpcDispatcher.clearState();
        connector.onLoginResponse(status);
    }

    public void onConnectFailed(int responseCode, int errorCode, String failedMsg, int devType) {
        NimLog.logNotice(StringDecoder.decode(""));

        // The connector handles the kick-out first, then the whole push stack is restarted.
        connector.onKickout(responseCode, errorCode , failedMsg, devType);

        NimLog.logNotice(StringDecoder.decode(""));

        restart();
    }

    // opens the account's main database if it is not open yet
    public synchronized void ensureLogged() {
        // Synchronized, so concurrent callers cannot open the database twice; it does nothing when
        // no account is set or the database is already open.
        if (!TextUtils.isEmpty(NimCore.getAccount()) && !DatabaseManager.getInstance().isMainOpen()) {
            DatabaseManager.getInstance().openMainDatabase(NimCore.getContext(), NimCore.getAccount());
        }
    }

    public void ensureIpcService() {
        if (!NimStatus.isIpcReady()) {
            IpcDispatcher.startService();
        }
    }

    public void checkLoginStatus() {

        // Both runnables go to the same main handler, so the logout runs before the delayed check.
        HandlerManager.getMainHandler(context).post(new Runnable() {
            @Override
            public void run() {
                NimLog.logNotice(StringDecoder.decode(""));
                connector.logout();
            }
        });

        // restart only if still logged out after 100 ms
        HandlerManager.getMainHandler(context).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Restarts only if the account is empty and the status is UNLOGIN; otherwise the
                // current status and account are logged.
                if (TextUtils.isEmpty(NimCore.getAccount()) && NimStatus.getStatus() == StatusCode.UNLOGIN) {
                    NimLog.logNotice(StringDecoder.decode(""));
                    restart();
                } else {
                    NimLog.logNotice(StringDecoder.decode("") + NimStatus.getStatus() + StringDecoder.decode("") + NimCore.getAccount());
                }
            }
        }, 100);
    }

    private void stopStatistics() {
        // Closes every database that the manager holds, not only the main one.
        DatabaseManager.getInstance().closeAll();
    }

    public void reconnectNet() {
        netClient.reconnect();
    }

    public void sendPacket(OutgoingPacket msg) {
        // Reads the field into a local so the null check and the send use the same reference.
        NetClient client = netClient;
        if (client == null) {
            NimLog.logNotice(StringDecoder.decode(""));
            return;
        }
        // The header flags are set on every packet before it is handed to the client.
        msg.getHeader().setFlags(PacketFlags.of(true));
        client.send(msg);
    }

    public void sendRequest(IpcRequest request) {
        NetClient client = netClient;
        if (client == null) {
            NimLog.logNotice(StringDecoder.decode(""));
            return;
        }
        client.send(request);
    }

    void forwardPacket(ProtocolPacket.Payload payload) {
        dispatcher.send(payload);
    }

    /**
     * The event is stored and handled on the main thread, so isChannelReady sees the last event
     * whose handling has run.
     */
    public void dispatchPacket(final IpcEvent event) {
        HandlerManager.getMainHandler(context).post(new Runnable() {
            @Override
            public void run() {
                ipcClient = event;
                connector.handleCommand(event);
                NimLog.release();
            }
        });
    }

    public boolean isChannelReady() {
        IpcEvent client = ipcClient;
        // Reports ready when no IPC event has arrived yet.
        return client == null || client.isReady();
    }

    public void releaseResources() {
        NimLog.release();
        connector.stopHeartbeat();
    }

    public void pauseNet() {
        // Ignored unless the state is 3, so calls during start, stop or before the first start
        // have no effect.
        if (state.get() == 3) {
            netClient.pause();
        }
    }

    public void resumeNet() {
        if (state.get() == 3) {
            netClient.resume();
        }
    }
}
