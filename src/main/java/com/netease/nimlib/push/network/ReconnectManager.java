/*
 * Decides when to try reconnecting. start() creates and registers a NetworkMonitor whose events
 * feed onNetworkChanged. Status changes start or stop one Timer that first fires after 1 s and
 * then every 2 s; each tick passes a rising retry count through a back-off filter before calling
 * tryReconnect. Timer creation and cancellation are serialized on this object. lastActiveTime, set
 * by each tryReconnect that finds a network, drives the staleness check on network change and the
 * connecting/logging-in timeouts in checkReconnect.
 */
package com.netease.nimlib.push.network;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.NimStatus;
import com.netease.nimlib.ipc.session.IpcEvent;
import com.netease.nimlib.lifecycle.ProcessUtils;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.push.net.lbs.LbsManager;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.upload.task.AddressRefresher;
import com.netease.nimlib.util.NetworkUtils;
import com.netease.nimlib.util.NotificationPermissions;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 重连管理
 */
public class ReconnectManager
{

    public interface ReconnectCallback
    {
        boolean shouldRetry();

        void onNetworkRefresh();
    }

    private final int idleState = 0;
    private final int activeState = 1;

    private Timer timer;

    /**
     * Reset to 0 whenever a timer starts and incremented before each shouldRetryAt check, so the
     * first tick tests 1.
     */
    private AtomicInteger retryCount = new AtomicInteger();

    private NetworkMonitor networkMonitor;

    /**
     * 可用状态，由 IPC 事件更新
     */
    private AtomicBoolean available = new AtomicBoolean(!NotificationPermissions.isEnabled() ||
            ProcessUtils.isForegroundProcess(NimCore.getContext()));

    /**
     * 当前是否为 WiFi 网络
     */
    private boolean networkConnected = false;

    /**
     * 启动状态：1 为已启动，0 为未启动。
     * <p>
     * 可重复调用，但只有在{@link #stop()}之后，{@link #start(Context)}才会产生实际效果。
     */
    private AtomicInteger started = new AtomicInteger(0);

    /** 上次 tryReconnect 成功的开机时间 */
    private long lastActiveTime = SystemClock.elapsedRealtime();

    /**
     * Called on each tryReconnect and on network refresh events without a null check, so the
     * constructor argument must be non-null.
     */
    private ReconnectCallback callback;

    public ReconnectManager(ReconnectCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Does nothing when no timer exists; it holds the same lock as startTimer.
     */
    private void stopTimer()
    {
        synchronized (this)
        {
            if (timer != null)
            {
                timer.cancel();
                timer = null;
                NimLog.logNotice(StringDecoder.decode(""));
            }
        }
    }

    private void onNetworkChanged()
    {
        // Stale when more than 900 ms have passed since the last tryReconnect that found a
        // network, or since construction.
        boolean outOfDate = SystemClock.elapsedRealtime() - lastActiveTime > 900L;

        // 更新 WiFi 网络状态
        boolean lastNetworkConnected = networkConnected;
        // Holds the result of the Wi-Fi check, not general connectivity.
        networkConnected = NetworkUtils.isWifiNetwork(NimCore.getContext());

        // Refreshes addresses when the device is on Wi-Fi now or its Wi-Fi state just changed:
        // mobile to Wi-Fi or Wi-Fi to mobile refreshes, mobile to mobile does not.
        if (networkConnected || lastNetworkConnected != networkConnected)
        {
            NimLog.logNotice(StringDecoder.decode("") + networkConnected + StringDecoder.decode("") + lastNetworkConnected);
            LbsManager.getInstance().refreshAddress();
            AddressRefresher.getInstance().refreshIfStale();
        }

        // A running timer in the foreground with a recent attempt is left to its schedule;
        // otherwise one attempt is made now.
        if (timer == null || !isForeground() || outOfDate)
        {
            NimLog.logNotice(StringDecoder.decode(""));
            // 没有定时任务、不在前台或超时时，立即尝试重连
            tryReconnect();
        }
        else
        {
            NimLog.logNotice(StringDecoder.decode(""));
        }
    }

    /**
     * Returns false only when no network is available; otherwise it stamps lastActiveTime and
     * returns true whatever shouldRetry returns.
     */
    private boolean tryReconnect()
    {
        if (!isNetworkConnected())
        {
            NimLog.logNotice(StringDecoder.decode(""));
            return false;
        }
        if (NotificationPermissions.isEnabled())
        {
            ProcessUtils.isForegroundProcess(NimCore.getContext());
        }
        if (callback.shouldRetry())
        {
            NimLog.logNotice(StringDecoder.decode(""));
        }
        lastActiveTime = SystemClock.elapsedRealtime();
        return true;
    }

    /**
     * CONNECTING times out after 30 s and LOGINING after 60 s since lastActiveTime; any other
     * status gives false. For example, at timeDiff 45000, CONNECTING gives true and LOGINING gives
     * false.
     */
    private boolean isLoginTimedOut()
    {
        long timeDiff = SystemClock.elapsedRealtime() - lastActiveTime;
        StatusCode code = NimStatus.getStatus();

        boolean shouldReconnect = false;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decode(""))
                .append(StringDecoder.decode(""))
                .append(code)
                .append(StringDecoder.decode(""))
                .append(timer)
                .append(StringDecoder.decode(""))
                .append(retryCount.get())
                .append(StringDecoder.decode(""))
                .append(timeDiff);

        // 连接中，如果30s还没连接的话，那么就重新尝试连接。
        if (code == StatusCode.CONNECTING && timeDiff > 30000L)
        {
            shouldReconnect = true;
            NimLog.logNotice(StringDecoder.decode("") + code + StringDecoder.decode("") + timeDiff);
        }
        // 登录中的话，只要在1分钟内登录还没有成功就认为超时，需要重新尝试登录
        else if (code == StatusCode.LOGINING && timeDiff > 60000L)
        {
            shouldReconnect = true;
            NimLog.logNotice(StringDecoder.decode("") + code + StringDecoder.decode("") + timeDiff);
        }
        stringBuilder.append(StringDecoder.decode("")).append(shouldReconnect);
        NimLog.logWarn(StringDecoder.decode(""), stringBuilder.toString());
        return shouldReconnect;
    }

    private boolean isInBackground()
    {
        // On API 14 and later the IPC-driven available flag decides; older versions ask NimStatus.
        if (Build.VERSION.SDK_INT >= 14)
        {
            return !available.get();
        }
        else
        {
            return NimStatus.isBackground();
        }
    }

    private boolean isForeground()
    {
        return !isInBackground();
    }

    private boolean isNetworkConnected()
    {
        // Null before start() and after stop(), and then no network is reported.
        NetworkMonitor networkMonitor = this.networkMonitor;
        return networkMonitor != null && networkMonitor.isNetworkAvailable();
    }

    private void startTimer()
    {
        // Does nothing before start(), and at most one timer exists at a time; a running timer
        // keeps its retry count.
        if (started.get() == 0)
        {
            return;
        }
        synchronized (this)
        {
            if (timer != null)
            {
                return;
            }
            retryCount.set(0);
            timer = new Timer();
            TimerTask task = new TimerTask()
            {

                @Override
                public void run()
                {
                    if (shouldRetryAt(retryCount.incrementAndGet()))
                    {
                        tryReconnect();
                    }
                }
            };
            // Ticks run on the Timer's own thread, first after 1 s, then every 2 s.
            timer.schedule(task, 1000, 2000);
            NimLog.logNotice(StringDecoder.decode("") + "" + StringDecoder.decode("") + "");
        }
    }

    /**
     * 检查是否需要重连
     */
    public void checkReconnect()
    {
        // 需要重新登录或登录超时时，重启定时任务
        if (NimStatus.getStatus().shouldReLogin() || isLoginTimedOut())
        {
            // Stopping first forces a new timer with retryCount back at 0, so back-off restarts
            // from its densest schedule; startTimer still returns early if not started.
            stopTimer();
            startTimer();
        }
    }

    public void start(Context context)
    {
        // Repeated calls are ignored until stop() clears the flag.
        if (!started.compareAndSet(0, 1))
        {
            return;
        }
        // stop() sets the monitor to null, so each start after a stop builds and registers a new
        // one with the given context.
        if (networkMonitor == null)
        {
            networkMonitor = new NetworkMonitor(context, new NetworkMonitor.NetworkListener()
            {
                @Override
                public void onNetworkEvent(NetworkState.Event event)
                {
                    switch (event)
                    {
                        case AVAILABLE: // 网络可用
                            onNetworkChanged();
                            break;
                        case CHANGED: // 网络类型切换
                            NimLog.logNotice(StringDecoder.decode("") + NetworkUtils.getNetworkTypeName(NimCore.getContext()));
                            callback.onNetworkRefresh();
                            onNetworkChanged();
                            break;
                        case UNAVAILABLE: // 网络断开
                            // On network loss only the callback is told; no reconnect attempt is
                            // made.
                            callback.onNetworkRefresh();
                            break;
                        default:
                            break;
                    }
                }
            });
            networkMonitor.register();
        }
    }

    public void stop()
    {
        // Only the call that moves started from 1 to 0 unregisters the monitor and stops the
        // timer.
        if (!started.compareAndSet(1, 0))
        {
            return;
        }
        NetworkMonitor networkMonitor = this.networkMonitor;
        if (networkMonitor != null)
        {
            networkMonitor.unregister();
            this.networkMonitor = null;
        }
        stopTimer();
    }

    public void onStatusChanged(StatusCode code)
    {
        if (started.get() != 1)
        {
            return;
        }
        // LOGINED stops retries, statuses needing re-login start the timer, and any other status
        // leaves it unchanged.
        if (code == StatusCode.LOGINED)
        {
            stopTimer(); // 登录成功，直接停止定时任务
        }
        else if (code.shouldReLogin())
        {
            startTimer(); // 需要重新登录，启动定时任务按策略重连
        }
    }

    /**
     * Without back-off, every tick retries. With it, counts below twice the threshold retry only
     * on powers of two, and after that once every threshold ticks. In the foreground (threshold
     * 64), ticks 1, 2, 4 … 64 retry, then 191, 255, 319 (count % 64 == 63). At 2 s per tick this
     * settles at one try every 128 s in the foreground and 32 s in the background.
     */
    private boolean shouldRetryAt(int retryCount)
    {
        if (!NimCore.getOptions().enableBackOffReconnectStrategy)
        {
            // 禁用退避策略
            return true;
        }
        boolean isBackground = isInBackground();
        if (retryCount <= 0)
        {
            return false;
        }

        int threshold = isBackground ? 16 : 64;
        boolean shouldRetry;
        if (retryCount < threshold * 2)
        {
            // 重试次数为2的幂时重试
            shouldRetry = (retryCount & (retryCount - 1)) == 0;
        }
        else
        {
            // 达到退避上限，每隔固定次数重试
            shouldRetry = retryCount % threshold == threshold - 1;
        }
        return shouldRetry;
    }

    public void onAvailabilityChanged(IpcEvent event)
    {
        if (event == null)
        {
            return;
        }
        // Stored before checkReconnect runs so isInBackground sees the new value.
        available.set(event.isAvailable());
        if (event.isAvailable())
        {
            NimLog.logNotice(StringDecoder.decode(""));
            checkReconnect();
        }
        else
        {
            NimLog.logNotice(StringDecoder.decode(""));
        }
    }
}
