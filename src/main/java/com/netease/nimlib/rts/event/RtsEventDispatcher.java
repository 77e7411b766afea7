package com.netease.nimlib.rts.event;

import android.content.Intent;

import com.dralefen.StringDecoder;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.login.LoginManager;
import com.netease.nimlib.login.handler.QuickCommentHandler;
import com.netease.nimlib.login.packet.ProtocolPacket;
import com.netease.nimlib.rts.RtsAckInfo;
import com.netease.nimlib.rts.RtsEvent;
import com.netease.nimlib.rts.RtsNotification;
import com.netease.nimlib.rts.RtsSessionInfo;
import com.netease.nimlib.rts.connection.ConnectionUtils;
import com.netease.nimlib.rts.observer.RtsObserverLogger;
import com.netease.nimlib.rts.signal.packet.request.call.CallInviteRequest;
import com.netease.nimlib.rts.signal.packet.request.call.RefuseRequest;
import com.netease.nimlib.rts.signal.packet.request.call.TunnelOpenRequest;
import com.netease.nimlib.rts.signal.AccountIdMapping;
import com.netease.nimlib.rts.signal.CallAck;
import com.netease.nimlib.rts.signal.CallClose;
import com.netease.nimlib.rts.signal.CallInvite;
import com.netease.nimlib.rts.signal.CallRequest;
import com.netease.nimlib.rts.signal.CalleeAck;
import com.netease.nimlib.rts.signal.ControlNotice;
import com.netease.nimlib.rts.signal.EmptySignal;
import com.netease.nimlib.rts.signal.OnlineClientAck;
import com.netease.nimlib.rts.signal.PeerHangUp;
import com.netease.nimlib.rts.signal.SessionInfo;
import com.netease.nimlib.rts.signal.TunnelOpen;
import com.netease.nimlib.util.log.NimLog;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;

import java.util.Collections;

public class RtsEventDispatcher extends QuickCommentHandler {
    @Override
    public void handlePacket(ProtocolPacket packet) {
        switch (packet.getType()) {
            case 1:
                handleCallInvite((CallInvite) packet);
                return;
            case 2:
                handleCallAck((CallAck) packet);
                return;
            case 3:
                handleSessionInfo((SessionInfo) packet);
                return;
            case 4:
            case 8:
            case 10:
                handleCallRequest((CallRequest) packet);
                return;
            case 5:
                handleCalleeAck((CalleeAck) packet);
                return;
            case 6:
                handleOnlineClientAck((OnlineClientAck) packet);
                return;
            case 9:
                handlePeerHangUp((PeerHangUp) packet);
                return;
            case 11:
                handleControlNotice((ControlNotice) packet);
                return;
            case 12:
                handleEmpty((EmptySignal) packet);
                return;
            case 13:
                handleCallClose((CallClose) packet);
                return;
            case 14:
                handleTunnelOpen((TunnelOpen) packet);
                return;
            case 15:
                handleAccountIdMapping((AccountIdMapping) packet);
                return;
            default:
                return;
        }
    }

    private void handleEmpty(EmptySignal signal) {
    }

    private void handleAccountIdMapping(AccountIdMapping packet) {
        RtsSessionInfo info = new RtsSessionInfo();
        info.setAccount(packet.getAccount());
        info.setMappedAccount(packet.getMappedAccount());
        RtsObserverLogger.reportEvent(new RtsNotification(packet.getAccount(), new RtsEvent(RTSEventType.NOTIFY_ACCOUNT_ID_MAPPING, info)));
    }

    private void handleCallClose(CallClose packet) {
        dispatchSignal(packet, null);
    }

    private void handleTunnelOpen(TunnelOpen packet) {
        TunnelOpenRequest session = (TunnelOpenRequest) findSession(packet);
        RtsSessionInfo info = null;
        if (packet.isInbound()) {
            if (session.isBusy()) {
                return;
            }
            info = new RtsSessionInfo();
            info.setStartTime(((Long) packet.getExtras().get(NimCore.getStartTimeKey())).longValue());
            info.setSessionId(packet.getSessionId());
            info.setAccount(packet.getAccount());
            info.setTunnelInfos(Collections.singletonList(packet.getTunnelInfo()));
            info.setExtras(packet.getExtras());
            info.setTunnelTypes(Collections.singletonList(RTSTunnelType.DATA));
            info.setTunnelToken(packet.getToken());
        }
        dispatchSignal(packet, info);
    }

    private void handleCallRequest(CallRequest packet) {
        dispatchSignal(packet, null);
    }

    private void handleCallInvite(CallInvite invite) {
        CallInviteRequest session = (CallInviteRequest) findSession(invite);
        RtsSessionInfo info = null;
        if (invite.isInbound()) {
            if (session.isBusy()) {
                LoginManager.getInstance().dispatchPacket(new RefuseRequest(invite.getAccount()));
                return;
            }
            info = new RtsSessionInfo();
            info.setSessionId(invite.getSessionId());
            info.setTimestamp(invite.getTimestamp());
            info.setAccount(invite.getAccount());
            info.setTunnelInfos(invite.getTunnelInfos());
            info.setRemote(invite.isRemote());
            info.setStartTime(invite.getStartTime());
            info.setExtras(invite.getExtras());
            info.setToken(invite.getToken());
        }
        dispatchSignal(invite, info);
    }

    private void handleSessionInfo(SessionInfo sessionInfo) {
        // Refused when capability 14 is not available
        if (!ConnectionUtils.isCapable(14)) {
            LoginManager.getInstance().dispatchPacket(new RefuseRequest(sessionInfo.getTimestamp()));
            return;
        }
        RtsSessionInfo info = new RtsSessionInfo();
        info.setSessionId(sessionInfo.getSessionId());
        info.setTunnelTypes(sessionInfo.getTunnelTypes());
        info.setTimestamp(sessionInfo.getTimestamp());
        info.setAccount(sessionInfo.getAccount());
        info.setNotifyOption(sessionInfo.getNotifyOption());
        info.setStartTime(sessionInfo.getStartTime());
        info.setTunnelInfos(sessionInfo.getTunnelInfos());
        info.setExtras(sessionInfo.getExtras());
        info.setRemote(sessionInfo.isRemote());
        info.setToken(sessionInfo.getToken());
        if (!sessionInfo.isLocal()) {
            broadcastSession(info);
            NimLog.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    private void broadcastSession(RtsSessionInfo info) {
        Intent intent = new Intent(NimCore.getContext().getPackageName() + StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), info);
        NimCore.getContext().sendBroadcast(intent, NimCore.getContext().getPackageName() + StringDecoder.decode(""));
        NimLog.logInfo("", StringDecoder.decode(""));
    }

    private void handleCallAck(CallAck callAck) {
        dispatchSignal(callAck, callAck.isInbound() ? new RtsAckInfo(callAck.getSessionId()) : null);
    }

    private void handleCalleeAck(CalleeAck calleeAck) {
        RtsObserverLogger.reportEvent(new RtsNotification(calleeAck.getAccount(), new RTSCalleeAckEvent(calleeAck.isAgree() ? RTSEventType.CALLEE_ACK_AGREE : RTSEventType.CALLEE_ACK_REJECT, new RtsSessionInfo(calleeAck.getAccount(), calleeAck.getExtras()))));
    }

    private void handleOnlineClientAck(OnlineClientAck packet) {
        RtsObserverLogger.reportEvent(new RtsNotification(packet.getAccount(), new RTSOnlineAckEvent(packet.isAgree() ? RTSEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE : RTSEventType.CALLEE_ONLINE_CLIENT_ACK_REJECT, new RtsSessionInfo(packet.getAccount(), null, null, packet.getExtras()), packet.getTunnelTypes())));
    }

    private void handlePeerHangUp(PeerHangUp packet) {
        RtsObserverLogger.reportEvent(new RtsNotification(packet.getAccount(), new RTSCommonEvent(RTSEventType.PEER_HANG_UP, new RtsSessionInfo(packet.getAccount(), packet.getSessionId(), null, packet.getExtras()))));
    }

    private void handleControlNotice(ControlNotice notice) {
        RtsObserverLogger.reportEvent(new RtsNotification(notice.getAccount(), new RTSControlEvent(RTSEventType.CONTROL_NOTIFICATION, new RtsSessionInfo(notice.getAccount(), notice.getSessionId()), notice.getControlType(), notice.getControlExtra())));
    }
}
