/*
 * Handles login responses in one of two ways, chosen by the constructor flag. With false, the
 * response is the protocol-stack authentication: on success it switches the mode to IM, informs
 * the mix-push plugin, marks the core as logged in, signals the start of sync and sends an
 * AuthRequest, and in every case it passes the code to LoginManager. With true, it acts only while
 * the status is LOGINING: it reports the code to PushManager, and on success it dispatches an IPC
 * result and sends a sync request built from the stored time tags. It then saves the session list
 * returned by the server after removing this device's entry.
 */
package com.netease.nimlib.push.login;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.NimStatus;
import com.netease.nimlib.push.LoginManager;
import com.netease.nimlib.d.g;
import com.netease.nimlib.biz.SessionItem;
import com.netease.nimlib.login.SyncUtils;
import com.netease.nimlib.login.sync.tag.SyncTag;
import com.netease.nimlib.report.DeviceInfoReporter;
import com.netease.nimlib.biz.request.auth.AuthRequest;
import com.netease.nimlib.biz.response.ProtocolPacket;
import com.netease.nimlib.biz.task.NetTask;
import com.netease.nimlib.ipc.IpcDispatcher;
import com.netease.nimlib.ipc.session.IpcResult;
import com.netease.nimlib.log2.NimLogger;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.antispam.a;
import com.netease.nimlib.biz.request.OutgoingPacket;
import com.netease.nimlib.invocation.SyncStatusManager;
import com.netease.nimlib.plugin.interact.IMixPushInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.push.PushPrefs;
import com.netease.nimlib.push.ResultInfo;
import com.netease.nimlib.push.SessionCache;
import com.netease.nimlib.push.packet.property.SyncCommand;
import com.netease.nimlib.push.request.sync.SyncRequest;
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

    /**
     * Fixed at construction; true routes every packet to handleSyncResponse and false to
     * handleLoginResult, and the packet is cast to LoginResponse in both cases.
     */
    private final boolean loginMode;

    public LoginPacketHandler(boolean loginMode) {
        this.loginMode = loginMode;
    }

    @Override
    public void onPacket(ProtocolPacket packet) {
        if (loginMode) {
            handleSyncResponse((LoginResponse) packet);
            // The device reporter gets the raw response code after the sync handling, whether it
            // succeeded or not.
            DeviceInfoReporter.getInstance().onStatusChanged(packet.getResponseCode());
        } else {
            handleLoginResult((LoginResponse) packet);    //协议栈鉴定
        }
    }

    /*
     * 处理push登录返回值
     */
    private void handleSyncResponse(LoginResponse response) {
        // Responses that arrive when the status is not LOGINING, such as late or repeated ones,
        // are ignored completely, including their session lists.
        if (NimStatus.getStatus() != StatusCode.LOGINING) return;

        if (response.isSuccess()) {
            NimLog.logNotice(StringDecoder.decode("") + NimCore.getAccount());
        } else {
            NimLog.logNotice(StringDecoder.decode("") + response.getResponseCode());
        }

        // Sent before any success work; a 200 makes PushManager open the account database, which
        // the later sync steps rely on.
        PushManager.getInstance().onStatusChange(response.getResponseCode());

        if (response.isSuccess()) {
            // The IPC result is dispatched before the sync request is sent.
            dispatchIpcInfo(response);
            initSession(response);
        }

        ArrayList<SessionItem> sessionItemList = response.getSessions();

        // A null or empty list clears the cached sessions instead of saving an empty one.
        if (sessionItemList != null && sessionItemList.size() > 0) {
            // 过滤到 Session 列表中的本机 session
            String device = PushPrefs.getDeviceId();
            Iterator<SessionItem> sessionItemIterator = sessionItemList.iterator();
            // Removing through the iterator avoids a ConcurrentModificationException. An entry is
            // dropped when its account equals this device's id, so only other sessions are cached.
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
        // Only sent while IPC is not ready yet; a flag of 1 maps to success true and any other
        // value to false.
        if (!NimStatus.isIpcReady()) {
            ResultInfo info = response.getResultInfo();
            IpcResult result = new IpcResult(info.getCode(), info.getFlag() == 1, info.getMessage());
            IpcDispatcher.dispatch(result);
            NimLogger.logIpc(StringDecoder.decode("") + result.toString());
        }
    }

    private void initSession(LoginResponse response) {

        // 发起数据同步的请求
        sendSyncRequest();

        // The sync request is already built at this point, so it carries the old sync time tag.
        // Only afterwards is the tag replaced by header value 103 and the read-receipt tag set to
        // the local clock.
        long serverTimeStamp = response.getHeader().getLong(103);
        SyncUtils.updateSyncTimetag(serverTimeStamp);
        SyncUtils.updateReadReceiptTimetag(DateUtils.currentTimeMillis());
    }

    // 处理协议栈鉴定包
    private void handleLoginResult(LoginResponse response) {
        // A failed authentication skips all of this; only the code goes on to LoginManager.
        if (response.isSuccess()) {
            // 协议栈登陆成功
            NimStatus.setMode(ModeCode.IM);

            notifyMixPush(response);
            NimCore.setLoggedIn(true);

            NimLog.logInfo(StringDecoder.decode(""));

            // Sync-begin is announced before the AuthRequest is sent.
            SyncStatusManager.notifyLoginSyncStatus(LoginSyncStatus.BEGIN_SYNC);

            a info = g.a();
            AuthRequest authRequest = new AuthRequest(info.b(), info.c(),
                    info.a());

            LoginManager.getInstance().sendRequest(authRequest);
        }

        // Called for success and failure alike, so LoginManager always learns the outcome.
        LoginManager.getInstance().onLoginResponse(response.getResponseCode());
    }

    private void notifyMixPush(LoginResponse response) {
        ResultInfo info = response.getResultInfo();
        int resultCode = info.getCode();
        boolean success = info.getFlag() == 1;
        String detail = info.getMessage();
        // When no mix-push plugin is registered, getInteract gives null and the notification is
        // skipped.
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

        // Collects one long per sync tag; DeviceInfo, Platform, Reserved and ClientType are always
        // sent as 0, and the others come from the locally stored time tags.
        SyncCommand syncCommand = new SyncCommand();

        syncCommand.put(SyncTag.DeviceInfo.getTag(), 0);
        syncCommand.put(SyncTag.Platform.getTag(), 0);

        long syncTimestamp = SyncUtils.getSyncTimetag();
        syncCommand.put(SyncTag.Timestamp.getTag(), syncTimestamp);

        long lastMsgTime = SyncUtils.getOfflineMessageTimetag();
        syncCommand.put(SyncTag.LastMessageTime.getTag(), lastMsgTime);
        syncCommand.put(SyncTag.Reserved.getTag(), 0);

        long sessionCursor = SyncUtils.getSessionHistoryTimetag();
        syncCommand.put(SyncTag.SessionCursor.getTag(), sessionCursor);

        long readCursor = SyncUtils.getReadReceiptTimetag();
        syncCommand.put(SyncTag.ReadCursor.getTag(), readCursor);

        long sessionSeq = SyncUtils.getRoamingMessageTimetag();
        syncCommand.put(SyncTag.Sequence.getTag(),sessionSeq);

        long sessionOffset = SyncUtils.getDeleteHistoryTimetag();
        syncCommand.put(SyncTag.Offset.getTag(),sessionOffset);

        long syncRevision = SyncUtils.getRevokeMessageTimetag();
        syncCommand.put(SyncTag.Revision.getTag(),syncRevision);

        long sessionCount = SyncUtils.getFriendListTimetag();
        syncCommand.put(SyncTag.SessionCount.getTag(), sessionCount);

        long blockListVersion = SyncUtils.getBlacklistTimetag();
        syncCommand.put(SyncTag.BlockListVersion.getTag(),blockListVersion);

        long teamVersion = SyncUtils.getTeamListTimetag();
        syncCommand.put(SyncTag.TeamVersion.getTag(),teamVersion);

        long tag = SyncUtils.getTeamMemberTimetag();
        syncCommand.put(SyncTag.Tag.getTag(),tag);

        // The SessionAck tag is included only when the sessionReadAck option is on; the Ack tag
        // further down uses the same check.
        if(NimCore.getOptions().sessionReadAck) {
            long sessionAck = SyncUtils.getSessionAckTimetag();
            syncCommand.put(SyncTag.SessionAck.getTag(), sessionAck);
            NimLogger.logSession(StringDecoder.decode("") + sessionAck);
        }

        long chatVersion = SyncUtils.getSuperTeamTimetag();
        syncCommand.put(SyncTag.ChatVersion.getTag(),chatVersion);

        long userVersion = SyncUtils.getUserInfoTimetag();
        syncCommand.put(SyncTag.UserVersion.getTag(),userVersion);

        syncCommand.put(SyncTag.ClientType.getTag(), 0);

        long marker = SyncUtils.getMuteListTimetag();
        syncCommand.put(SyncTag.Marker.getTag(),marker);

        long flag = SyncUtils.getBroadcastTimetag();
        syncCommand.put(SyncTag.Flags.getTag(),flag);

        if(NimCore.getOptions().sessionReadAck) {
            long ack = SyncUtils.getSuperTeamMemberTimetag();
            NimLogger.logSession(StringDecoder.decode("") + ack);
            syncCommand.put(SyncTag.Ack.getTag(),ack);
        }

        long cursor = SyncUtils.getRobotListTimetag();
        syncCommand.put(SyncTag.Cursor.getTag(), cursor);

        // The StickTop tag is sent only when notifyStickTopSession is enabled, so without it the
        // server gets no stick-top marker.
        if (NimCore.getOptions().notifyStickTopSession) {
            long stickTop = SyncUtils.getStickTopTimetag();
            syncCommand.put(SyncTag.StickTop.getTag(), stickTop);
        }

        // The session history tag is sent a second time under SessionCursorAlt, so both tags
        // always carry the same value.
        syncCommand.put(SyncTag.SessionCursorAlt.getTag(), sessionCursor);

        long configList = SyncUtils.getCollectionTimetag();
        syncCommand.put(SyncTag.Config.getTag(), configList);

        SyncRequest syncRequest = new SyncRequest();
        syncRequest.setCommand(syncCommand);

        // Goes through PushManager.sendPacket, which sets the header flags and sends on the shared
        // NetClient.
        PushManager.getInstance().sendPacket(new OutgoingPacket(syncRequest));

        NimLog.logNotice(StringDecoder.decode(""));

        // Logs a few of the values just sent, so the tags used for this sync can be checked
        // afterwards.
        NimLog.logNotice(StringDecoder.decode("")+ sessionCursor);
        NimLog.logNotice(StringDecoder.decode("")+ sessionCount);
        NimLog.logNotice(StringDecoder.decode("") + tag);
        NimLog.logNotice(StringDecoder.decode("") + syncTimestamp);
        NimLog.logNotice(StringDecoder.decode("") + marker);

    }
}
