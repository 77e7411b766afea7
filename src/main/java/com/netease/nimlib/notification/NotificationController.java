/*
 * Decides whether an incoming or revoked message should produce a local status-bar notification,
 * and passes approved ones to NotificationFoldManager. The static entry points first check that a
 * StatusBarNotificationConfig exists. Only then do they obtain the lazily created singleton, whose
 * constructor registers a broadcast receiver, resolves the activity to launch and builds the fold
 * manager. postNotification applies, in order, the mix-push check, force-push, the global switch
 * and batch filter, the active-session and cache checks, and the do-not-disturb window, and only
 * then adds to the running count and pending sessions. That state persists across calls until
 * clearAllNotifications resets it, for example when a session with a pending entry becomes
 * visible.
 */
package com.netease.nimlib.notification;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.NimStatus;
import com.netease.nimlib.cache2.SessionCache;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.plugin.interact.IMixPushInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.batch.BatchController;
import com.netease.nimlib.recent.MessageInfo;
import com.netease.nimlib.recent.RecentSessionUtils;
import com.netease.nimlib.sdk.NotificationFoldStyle;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.util.log.NimLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 通知栏显示控制器
 */
public class NotificationController {
    /**************************** 依赖的系统服务和管理器 **********************************/
    protected Context appContext = NimCore.getContext();

    /**************************** 实例 *****************************/
    private static NotificationController instance;

    /**
     * Receives each approved message with its session map and running count, and is reset together
     * with the pending state.
     */
    private NotificationFoldManager foldManager;

    /**
     * Runs once, on the first getInstance call; the receiver is registered before the launch
     * component is resolved.
     */
    private NotificationController() {
        registerReceivers();
        resolveLaunchComponent();
        foldManager = new NotificationFoldManager();
    }

    /**************************** 运行时变量 *****************************/
    private ComponentName launchComponent;
    /**
     * Clamped at 0 after each add, because a revoke can pass -1.
     */
    private int notificationCount;// 状态栏未读消息数（用于维护总的消息数量，SessionNotifier会使用不同的方式获取）

    /**
     * 记录未读会话信息
     */
    private Map<String, MessageInfo> pendingMessages = new LinkedHashMap<>();

    /**
     * 免打扰时段
     */
    private int downTimeStart = -1, downTimeEnd = -1;
    /**
     * Reused by isInDownTime, which sets it to the current time on every check.
     */
    private Calendar calendar = Calendar.getInstance();

    public static ComponentName getLaunchComponent() {
        return getInstance().launchComponent;
    }

    /**
     * Created lazily; every public entry point reaches it only after isStatusBarConfigured passes.
     */
    private static NotificationController getInstance() {
        if (instance == null) {
            instance = new NotificationController();
        }
        return instance;
    }

    private static boolean isStatusBarConfigured() {
        return NimCore.getConfig().statusBarNotificationConfig != null;
    }

    /**
     * True only when a mix-push interact plugin is registered and reports itself active, in which
     * case local notifications are skipped.
     */
    private boolean isInteractEnabled() {
        boolean enable = false;
        IMixPushInteract interact = (IMixPushInteract) InteractManager.getInstance().getInteract(IMixPushInteract.class);
        if (interact != null && interact.isActive()) {
            enable = true;
        }
        return enable;
    }

    private boolean isDownTimeNotificationEnabled() {
        // 免打扰时间，即使downTimeToggle为true, downTimeEnableNotification为true时，才会显示通知。
        StatusBarNotificationConfig config = NimCore.getConfig().statusBarNotificationConfig;
        // Without a config, the down time never hides notifications.
        if (config == null) {
            return true;
        }
        return config.downTimeEnableNotification;
    }

    /**
     * Clears fold state, count and pending sessions together under the same instance lock as
     * postNotification, so a reset cannot interleave with a post.
     */
    private synchronized void resetState() {
        foldManager.reset();

        notificationCount = 0;
        pendingMessages.clear();
    }

    /**
     * 是否在免打扰时间,采取的是24进制
     */
    private boolean isInDownTime() {
        // Returns false when there is no config or the toggle is off, so a window is only parsed
        // once it matters.
        StatusBarNotificationConfig config = NimCore.getConfig().statusBarNotificationConfig;
        if (config == null) {
            return false;
        }
        if (!config.downTimeToggle) {
            return false;
        }

        // 尚未解析过时才解析免打扰时间
        parseDownTime(config.downTimeBegin, config.downTimeEnd, false);

        // parseDownTime fills the fields only on first use unless updateDownTime forces it; a
        // start and end of 0 both mean no window is set.
        if (downTimeStart == 0 && downTimeEnd == 0) {
            return false;
        }

        // Encodes the current time as hour*100+minute, e.g. 22:30 becomes 2230, the same form
        // parseDownTime produces.
        calendar.setTimeInMillis(System.currentTimeMillis());
        int nowTime = calendar.get(Calendar.HOUR_OF_DAY) * 100
                + calendar.get(Calendar.MINUTE);

        // A same-day window such as 900–1800 contains 1200; otherwise the window wraps midnight,
        // e.g. 2200–700 matches 2330 or 630. Both ends are inclusive.
        if (downTimeStart <= downTimeEnd) {
            if (nowTime >= downTimeStart && nowTime <= downTimeEnd) {
                return true;
            }
        } else {
            if (nowTime >= downTimeStart || nowTime <= downTimeEnd) {
                return true;
            }
        }

        return false;
    }

    private void resolveLaunchComponent() {
        StatusBarNotificationConfig config = NimCore.getConfig().statusBarNotificationConfig;
        if (config == null) {
            return;
        }
        // A configured entrance class takes priority; only without one is the package's default
        // launch intent consulted.
        Class<?> pandingClass = config.notificationEntrance;
        if (pandingClass == null) {
            Intent launchIntent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
            launchComponent = launchIntent != null ? launchIntent.getComponent() : null;
        }

        // Falls back to building the component from the configured class when no launch component
        // was found.
        if (launchComponent == null) {
            launchComponent = new ComponentName(appContext, pandingClass);
        }
    }

    private void registerReceivers() {
        // Handles three actions: the first clears pending notifications if the open session has
        // one, the second does the same only when the keyguard is not restricting input, and the
        // third marks notifications inactive.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(StringDecoder.decode(""))) {
                    clearSessionIfVisible();
                } else if (intent.getAction().equals(StringDecoder.decode(""))) {
                    KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(StringDecoder.decode(""));
                    if (!mKeyguardManager.inKeyguardRestrictedInputMode()) {// 判断是否是解锁状态
                        clearSessionIfVisible();
                    }
                } else if (intent.getAction().equals(StringDecoder.decode(""))) {
                    NimStatus.setNotificationActive(false);
                }
            }
        };

        // Notifications start active, so the active session is honoured from the first post.
        NimStatus.setNotificationActive(true);
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        NimCore.getContext().registerReceiver(receiver, filter);
    }

    /**
     * Marks notifications active again, and clears everything when the currently open session has
     * a pending entry; keys use the same prefixed form as pendingMessages.
     */
    private void clearSessionIfVisible() {
        NimStatus.setNotificationActive(true);

        String sessionId = NimStatus.getCurrentSessionKey();
        if (!TextUtils.isEmpty(sessionId)
                && pendingMessages.containsKey(sessionId)) {
            clearAllNotifications();
        }
    }

    private static boolean shouldPushMessage(MessageInfo messageInfo) {
        // Outgoing messages, messages whose custom config disables push, and notification-type
        // messages are all rejected, and each case is logged.
        if (messageInfo.getDirect() == MsgDirectionEnum.Out) {
            NimLogger.logMessage(StringDecoder.decode(""));
            return false;
        }

        // 自定义消息配置中配置了不弹通知
        if (messageInfo.getConfig() != null
                && !messageInfo.getConfig().enablePush) {
            NimLogger.logMessage(StringDecoder.decode(""));
            return false;
        }

        if (messageInfo.getMsgType() == MsgTypeEnum.notification) {// 群通知消息 本地不弹通知
            NimLogger.logMessage(StringDecoder.decode(""));
            return false;
        }

        return true;
    }

    /**
     * 通知栏提醒(新消息)
     */
    private synchronized void postNotification(MessageInfo messageInfo, String messageText, int unReadCount) {
        // 混推启用时本地不处理通知
        boolean isForcePush = isInteractEnabled();
        // While mix-push is active, the method returns before any count or pending state changes.
        if (isForcePush) {
            NimLog.logInfo(StringDecoder.decode(""));
            return;
        }
        boolean shouldNotify;

        // 强制推送的消息一定显示状态栏消息
        boolean isForcePushed = isForcePushed(messageInfo);
        // 如果不够条件强制提醒，则判断全局开关
        boolean enableNotification = NimCore.isNotificationEnabled();
        // Read before the branch only so that all three flags can be logged together.
        boolean isMsgFiltered = BatchController.isFiltered(messageInfo);
        NimLogger.logMessage(String.format(StringDecoder.decode(""),
                isForcePushed, enableNotification, isMsgFiltered));
        if (!isForcePushed) {
            if (!enableNotification || isMsgFiltered) {
                return;
            }

            // 过滤掉会话窗口正在激活的会话所对应的状态栏消息
            String activeSession = NimStatus.isNotificationActive() ? NimStatus.getCurrentSessionKey() : "";
            // Matches the open session against this message's prefixed key; only while
            // notifications are active is there a session to compare.
            boolean isSessionActive = activeSession.equals(RecentSessionUtils.prefixWithIndex(messageInfo.getSessionId(), messageInfo.getSessionType().getValue()));
            boolean noSessionActivated = activeSession.equals(StringDecoder.decode(""));
            boolean sessionCached = SessionCache.isSessionCached(messageInfo.getSessionId());
            // Notifies only when this session is not the open one, the active key is not the
            // marker value and the session is cached.
            shouldNotify = (!isSessionActive && !noSessionActivated) && sessionCached;
            NimLogger.logMessage(String.format(StringDecoder.decode(""),
                    isSessionActive, noSessionActivated, sessionCached));
        } else {
            // Forced messages bypass the switch, the filter and the session checks, and also skip
            // the down-time check below.
            shouldNotify = true;
        }

        boolean isDownTime = false;
        if (!isForcePushed) {
            isDownTime = isInDownTime();
        }
        boolean isDownTimeToggle = isDownTimeNotificationEnabled();
        // The down time suppresses a notification only when downTimeEnableNotification is false;
        // otherwise shouldNotify stands and other settings decide ringing.
        if (isDownTime && !isDownTimeToggle) {// 在免打扰时段，且设置了 不显示通知，如果设置了显示通知，则响铃震动设置，根据其他地方的配置
            // 不响铃不震动 并且 不显示通知
            shouldNotify = false;
        }
        NimLogger.logMessage(String.format(StringDecoder.decode(""),
                isDownTime, isDownTimeToggle));

        if (shouldNotify) {
            // Adds this call's count, e.g. 2 pending plus 3 gives 5, while a revoke passing -1 at
            // 0 is clamped back to 0.
            notificationCount += unReadCount;

            String type = RecentSessionUtils.prefixWithIndex(messageInfo.getSessionId(), messageInfo.getSessionType().getValue());
            // A newer message from the same session replaces the stored one, but the LinkedHashMap
            // keeps that session at its original insertion position.
            pendingMessages.put(type, messageInfo);
            notificationCount = Math.max(notificationCount, 0);
            Map<String, MessageInfo> unReadSessions;
            // EXPAND and CONTACT pass only this session in a fresh map; other styles pass the live
            // pendingMessages map itself.
            switch (NimCore.getConfig().statusBarNotificationConfig.notificationFoldStyle) {
                case EXPAND:
                case CONTACT:
                    unReadSessions = new LinkedHashMap<>();// 新建map，不影响pendingMessages
                    unReadSessions.put(type, messageInfo);
                    break;
                default:
                    // 其他模式使用全部未读会话
                    unReadSessions = pendingMessages;
                    break;
            }

            foldManager.show(messageInfo, unReadSessions, messageText, notificationCount, isDownTime);
        }
    }

    /**
     * 从消息列表中取出最新的可提醒是消息
     */
    private static MessageInfo findLatestPushable(ArrayList<MessageInfo> messageInfos) {
        MessageInfo result = null;
        // Scans from the end, so the last pushable entry in list order wins; returns null when
        // none qualify.
        for (int i = messageInfos.size() - 1; i >= 0; i--) {
            if (shouldPushMessage(messageInfos.get(i))) {
                result = messageInfos.get(i);
                break;
            }
        }
        return result;
    }

    /**
     * 通知列表消息
     */
    public static void notifyMessages(ArrayList<MessageInfo> messageInfos, String messageText, int unReadCount) {
        // Without a status-bar config, nothing is shown and no singleton is created.
        if (!isStatusBarConfigured()) {
            NimLogger.logMessage(StringDecoder.decode(""));
            return;
        }

        NotificationFoldStyle foldStyle = NimCore.getConfig().statusBarNotificationConfig.notificationFoldStyle;
        switch (foldStyle) {
            case EXPAND:
            case CONTACT: {
                // Batch mode turns on only for more than five messages, e.g. 6, and each pushable
                // message is posted separately with a count of 1.
                BatchController.beginBatch(messageInfos.size() > 5);
                for (int i = 0; i < messageInfos.size(); i++) {
                    MessageInfo messageInfo = messageInfos.get(i);
                    if (shouldPushMessage(messageInfo)) {
                        notifyMessage(messageInfo, messageText, 1);
                    } else {
                        NimLogger.logMessage(StringDecoder.decode(""));
                    }
                }
                BatchController.endBatch();
            }
            break;
            default: {// 只通知最后一条可提醒的消息
                // Only the latest pushable message is posted, carrying the caller's full unread
                // count.
                BatchController.beginBatch(false);

                MessageInfo latest = findLatestPushable(messageInfos);
                if (latest != null) {
                    notifyMessage(latest, messageText, unReadCount);
                } else {
                    NimLogger.logMessage(String.format(StringDecoder.decode(""),
                            foldStyle));
                }
            }
            break;
        }
    }

    /**
     * 通知栏提醒(新消息)
     */
    private static void notifyMessage(MessageInfo messageInfo, String messageText, int unReadCount) {
        if (isStatusBarConfigured()) {
            // The config is checked again here, since notifyMessage is also reached from the
            // per-message loop.
            getInstance().postNotification(messageInfo, messageText, unReadCount);
        }
    }

    public static void notifyRevokeMessage(RevokeMsgNotification notification) {
        if (isStatusBarConfigured() && NimCore.isRevokeNotifyEnabled()) {
            // The revoked message itself is not shown; a new text message in the same session,
            // copying the sender and server id, stands in for it.
            MessageInfo messageInfo = (MessageInfo) notification.getMessage();
            String messageText = messageInfo.getFromNick();
            // 创建一条新的消息用于通知栏显示撤回提示
            MessageInfo revokeMessage = (MessageInfo) MessageBuilder.createTextMessage(messageInfo.getSessionId(), messageInfo.getSessionType(), StringDecoder.decode(""));
            revokeMessage.setFromAccount(messageInfo.getFromAccount());
            revokeMessage.setServerId(messageInfo.getServerId());
            MessageNotifierCustomization notifierCustomization = NimCore.getConfig().messageNotifierCustomization;
            // A non-empty tip from the customization replaces the push content, and the sender's
            // nickname is then hidden.
            if (notifierCustomization != null) {
                String tip = notifierCustomization.makeRevokeMsgTip(notification.getRevokeAccount(), messageInfo);
                if (!TextUtils.isEmpty(tip)) {
                    revokeMessage.setPushContent(tip);
                    CustomMessageConfig config = new CustomMessageConfig();
                    config.enablePushNick = false;  // 不显示昵称
                    revokeMessage.setConfig(config);
                }
            }

            // 撤回需要在状态栏显示，但不需要响铃和震动
            boolean ring = NimCore.getConfig().statusBarNotificationConfig.ring;
            boolean vibrate = NimCore.getConfig().statusBarNotificationConfig.vibrate;

            // Ringing and vibration are switched off on the shared config only for this post, and
            // the saved values are written back right after.
            NimCore.getConfig().statusBarNotificationConfig.ring = false;
            NimCore.getConfig().statusBarNotificationConfig.vibrate = false;
            int unReadCount = 0;
            // A count of -1 lowers the running total by one, e.g. 3 becomes 2, when revoked
            // messages should affect the unread count.
            if (NimCore.getConfig().shouldConsiderRevokedMessageUnreadCount) {
                // 撤回消息的状态栏消息角标也需要更新上
                unReadCount = -1;
            }

            getInstance().postNotification(revokeMessage, messageText, unReadCount);

            // 恢复原有配置，保证不影响其它消息的提醒方式
            NimCore.getConfig().statusBarNotificationConfig.ring = ring;
            NimCore.getConfig().statusBarNotificationConfig.vibrate = vibrate;
        }
    }

    /**
     * 是否强制推送给当前账号
     */
    private boolean isForcePushed(MessageInfo messageInfo) {
        // Forced only when a push option exists with the force flag set and its list is null or
        // empty, meaning all members, or contains the current account.
        return messageInfo.getMemberPushOption() != null
                && messageInfo.getMemberPushOption().isForcePush()
                && (messageInfo.getMemberPushOption().getForcePushList() == null || messageInfo.getMemberPushOption().getForcePushList().isEmpty()
                || messageInfo.getMemberPushOption().getForcePushList().contains(NimCore.getCurrentAccount()));
    }

    /**
     * Runs under the instance lock, so a style change cannot interleave with a post or reset.
     */
    private synchronized void setFoldStyleInternal(NotificationFoldStyle notificationFoldStyle) {
        foldManager.setStyle(notificationFoldStyle);
    }

    /**
     * 更新状态栏免打扰时间
     */
    public static void updateDownTime(String downTimeBegin, String downTimeEnd) {
        // force=true reparses even if a window was already parsed from the config.
        if (isStatusBarConfigured()) {
            getInstance().parseDownTime(downTimeBegin, downTimeEnd, true);
        }
    }

    /**
     * Clears the counts and pending sessions; without a config there is nothing to clear.
     */
    public static void clearAllNotifications() {
        if (isStatusBarConfigured()) {
            getInstance().resetState();
        }
    }

    /**
     * Ignored when no status-bar config exists.
     */
    public static void setFoldStyle(NotificationFoldStyle notificationFoldStyle) {
        if (isStatusBarConfigured()) {
            getInstance().setFoldStyleInternal(notificationFoldStyle);
        }
    }

    /**
     * 解析免打扰时间
     *
     * @param downTimeBegin 免打扰开始时间
     * @param downTimeEnd   免打扰结束时间
     * @param force         是否强制刷新
     */
    private void parseDownTime(String downTimeBegin, String downTimeEnd, boolean force) {
        // Parses only when forced or on first use, since downTimeStart stays -1 until a parse
        // succeeds.
        if (force || downTimeStart == -1) {
            try {
                String[] splits = downTimeBegin.split(StringDecoder.decode(""));
                // Splits each time on a separator and combines the first two parts as
                // hour*100+minute, e.g. parts 7 and 05 give 705.
                downTimeStart = Integer.parseInt(splits[0]) * 100 + Integer.parseInt(splits[1]);

                splits = downTimeEnd.split(StringDecoder.decode(""));
                // Any parse failure leaves the remaining fields as they were, so the start may
                // already be updated while the end is not.
                this.downTimeEnd = Integer.parseInt(splits[0]) * 100 + Integer.parseInt(splits[1]);
            } catch (Exception igrore) {
            }
        }
    }
}
