package com.netease.nimlib.push.login;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.NimStatus;
import com.netease.nimlib.biz.LoginManager;
import com.netease.nimlib.login.LoginStore;
import com.netease.nimlib.biz.SessionItem;
import com.netease.nimlib.login.SyncUtils;
import com.netease.nimlib.biz.constant.sync.SyncKeys;
import com.netease.nimlib.report.DeviceInfoReporter;
import com.netease.nimlib.biz.request.auth.AuthRequest;
import com.netease.nimlib.biz.response.ProtocolPacket;
import com.netease.nimlib.biz.task.NetTask;
import com.netease.nimlib.ipc.IpcDispatcher;
import com.netease.nimlib.ipc.session.IpcResult;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.login.AntiSpamInfo;
import com.netease.nimlib.invocation.SyncStatusManager;
import com.netease.nimlib.plugin.interact.IMixPushInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.push.PushPrefs;
import com.netease.nimlib.push.ResultInfo;
import com.netease.nimlib.push.SessionCache;
import com.netease.nimlib.push.packet.model.SyncCommand;
import com.netease.nimlib.push.protocol.request.SyncRequest;
import com.netease.nimlib.push.protocol.response.LoginResponse;
import com.netease.nimlib.sdk.ModeCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.util.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 处理收到的登录包
 * [1] 协议栈本身的鉴定包
 * [2] 数据同步包
 */

public class LoginPacketHandler extends NetTask {

    private final boolean loginMode;

    public LoginPacketHandler(boolean loginMode) {
        this.loginMode = loginMode;
    }

    @Override
    public void onPacket(ProtocolPacket packet) {
        if (loginMode) {
            handleSyncResponse((LoginResponse) packet);
            DeviceInfoReporter.getInstance().onStatusChanged(packet.getResponseCode());
        } else {
            handleLoginResult((LoginResponse) packet);    //协议栈鉴定
        }
    }

    /*
     * 处理push登录返回值
     */
    private void handleSyncResponse(LoginResponse response) {
        if (NimStatus.getStatus() != StatusCode.LOGINING) return;

        if (response.isSuccess()) {
            NimLog.logNotice(StringDecoder.decode("") + NimCore.getAccount());
        } else {
            NimLog.logNotice(StringDecoder.decode("") + response.getResponseCode());
        }

        PushManager.getInstance().onStatusChange(response.getResponseCode());

        if (response.isSuccess()) {
            dispatchIpcInfo(response);
            initSession(response);
        }

        ArrayList<SessionItem> sessionItemList = response.getSessions();

        if (sessionItemList != null && sessionItemList.size() > 0) {
            // 过滤到 Session 列表中的本机 session
            String device = PushPrefs.getDeviceId();
            Iterator<SessionItem> sessionItemIterator = sessionItemList.iterator();
            while (sessionItemIterator.hasNext()) {
                if (sessionItemIterator.next().getAccount().equals(device)) {
                    sessionItemIterator.remove();
                }
            }
            SessionCache.saveSessions(sessionItemList);
        } else {
            SessionCache.clearSessions();
        }
    }

    private void dispatchIpcInfo(LoginResponse response) {
        if (!NimStatus.isIpcReady()) {
            ResultInfo info = response.getResultInfo();
            IpcResult result = new IpcResult(info.getCode(), info.getFlag() == 1, info.getMessage());
            IpcDispatcher.dispatch(result);
            NimLogger.logIpc(StringDecoder.decode("") + result.toString());
        }
    }

    private void initSession(LoginResponse response) {

        long serverTimeStamp = response.getHeader().getLong(103);
        SyncUtils.setSyncTime(serverTimeStamp);
        SyncUtils.setReadCursor(DateUtils.currentTimeMillis());

        // 发起数据同步的请求
        sendSyncRequest();
    }

    // 处理协议栈鉴定包
    private void handleLoginResult(LoginResponse response) {
        if (response.isSuccess()) {
            // 协议栈登陆成功
            NimStatus.setMode(ModeCode.IM);

            notifyMixPush(response);
            NimCore.setLoggedIn(true);

            NimLog.logInfo(StringDecoder.decode(""));

            SyncStatusManager.setSyncStatus(LoginSyncStatus.BEGIN_SYNC);

            AntiSpamInfo info = LoginStore.loadLoginInfo();
            AuthRequest authRequest = new AuthRequest(info.getToken(), info.getNonce(),
                    info.getSign());

            LoginManager.getInstance().sendRequest(authRequest);
        }

        LoginManager.getInstance().onLoginResponse(response.getResponseCode());
    }

    private void notifyMixPush(LoginResponse response) {
        ResultInfo info = response.getResultInfo();
        int resultCode = info.getCode();
        boolean success = info.getFlag() == 1;
        String detail = info.getMessage();
        IMixPushInteract mixPushInteract = (IMixPushInteract) InteractManager.getInstance()
                .getInteract(IMixPushInteract.class);
        if (mixPushInteract != null) {
            mixPushInteract.onMixPushResult(new IpcResult(resultCode, success, detail));
        }
    }

    /**
     * Builds the sync request from the locally stored sync markers and sends it.
     */
    private void sendSyncRequest() {

        SyncCommand syncCommand = new SyncCommand();

        syncCommand.addEntry(SyncKeys.DeviceInfo.getKey(), 0);
        syncCommand.addEntry(SyncKeys.Platform.getKey(), 0);

        long syncTimestamp = SyncUtils.getTimestamp();
        syncCommand.addEntry(SyncKeys.Timestamp.getKey(), syncTimestamp);

        long lastMsgTime = SyncUtils.getLastMessageTime();
        syncCommand.addEntry(SyncKeys.LastMessageTime.getKey(), lastMsgTime);
        syncCommand.addEntry(SyncKeys.Reserved.getKey(), 0);

        long sessionCursor = SyncUtils.getSessionCursor();
        syncCommand.addEntry(SyncKeys.SessionCursor.getKey(), sessionCursor);

        long readCursor = SyncUtils.getReadCursor();
        syncCommand.addEntry(SyncKeys.ReadCursor.getKey(), readCursor);

        long sessionSeq = SyncUtils.getSequence();
        syncCommand.addEntry(SyncKeys.Sequence.getKey(),sessionSeq);

        long sessionOffset = SyncUtils.getOffset();
        syncCommand.addEntry(SyncKeys.Offset.getKey(),sessionOffset);

        long syncRevision = SyncUtils.getRevision();
        syncCommand.addEntry(SyncKeys.Revision.getKey(),syncRevision);

        long sessionCount = SyncUtils.getSessionCount();
        syncCommand.addEntry(SyncKeys.SessionCount.getKey(), sessionCount);

        long blockListVersion = SyncUtils.getBlockListVersion();
        syncCommand.addEntry(SyncKeys.BlockListVersion.getKey(),blockListVersion);

        long teamVersion = SyncUtils.getTeamVersion();
        syncCommand.addEntry(SyncKeys.TeamVersion.getKey(),teamVersion);

        long tag = SyncUtils.getTag();
        syncCommand.addEntry(SyncKeys.Tag.getKey(),tag);

        if(NimCore.getOptions().sessionReadAck) {
            long sessionAck = SyncUtils.getSessionAck();
            syncCommand.addEntry(SyncKeys.SessionAck.getKey(), sessionAck);
            NimLogger.logSession(StringDecoder.decode("") + sessionAck);
        }

        long chatVersion = SyncUtils.getChatVersion();
        syncCommand.addEntry(SyncKeys.ChatVersion.getKey(),chatVersion);

        long userVersion = SyncUtils.getUserVersion();
        syncCommand.addEntry(SyncKeys.UserVersion.getKey(),userVersion);

        syncCommand.addEntry(SyncKeys.ClientType.getKey(), 0);

        long marker = SyncUtils.getMarker();
        syncCommand.addEntry(SyncKeys.Marker.getKey(),marker);

        long flag = SyncUtils.getFlags();
        syncCommand.addEntry(SyncKeys.Flags.getKey(),flag);

        if(NimCore.getOptions().sessionReadAck) {
            long ack = SyncUtils.getAck();
            NimLogger.logSession(StringDecoder.decode("") + ack);
            syncCommand.addEntry(SyncKeys.Ack.getKey(),ack);
        }

        long cursor = SyncUtils.getCursor();
        syncCommand.addEntry(SyncKeys.Cursor.getKey(), cursor);

        if (NimCore.getOptions().notifyStickTopSession) {
            long stickTop = SyncUtils.getStickTop();
            syncCommand.addEntry(SyncKeys.StickTop.getKey(), stickTop);
        }

        syncCommand.addEntry(SyncKeys.SessionCursorAlt.getKey(), sessionCursor);

        long configList = SyncUtils.getConfig();
        syncCommand.addEntry(SyncKeys.Config.getKey(), configList);

        SyncRequest syncRequest = new SyncRequest();
        syncRequest.setCommand(syncCommand);

        PushManager.getInstance().sendPacket(syncRequest);

        NimLog.logNotice(StringDecoder.decode(""));

        NimLog.logNotice(StringDecoder.decode("")+ sessionCursor);
        NimLog.logNotice(StringDecoder.decode("")+ sessionCount);
        NimLog.logNotice(StringDecoder.decode("") + tag);
        NimLog.logNotice(StringDecoder.decode("") + syncTimestamp);
        NimLog.logNotice(StringDecoder.decode("") + marker);

    }
}
