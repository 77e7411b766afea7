package com.netease.nimlib.rts.signal;

import android.util.Log;

import com.dralefen.StringDecoder;
import com.netease.nimlib.core.packet.PacketType;
import com.netease.nimlib.login.packet.ProtocolPacket;
import com.netease.nimlib.push.packet.property.SyncCommand;
import com.netease.nimlib.push.packet.attr.SyncPayload;
import com.netease.nimlib.push.packet.pack.NetPacket;
import com.netease.nimlib.push.packet.stream.PacketReader;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@PacketType(service = 11, commands = "3")
public class SessionInfo extends ProtocolPacket {
    private String account;
    private Map<String, Long> extras;
    private boolean remote;
    private SyncCommand notifyPacket;
    private long sessionId;
    private long startTime;
    private String token;
    private long timestamp;
    private List<TunnelInfo> tunnelInfos;
    private List<RTSTunnelType> tunnelTypes;

    @Override
    public NetPacket unmarshal(NetPacket packet) throws Exception {
        if (isInbound()) {
            this.sessionId = packet.readLong();
            this.account = packet.readString();
            this.timestamp = packet.readLong();
            int number = packet.readInt();
            this.tunnelInfos = new ArrayList();
            this.tunnelTypes = new ArrayList();
            for (int i = 0; i < number; i++) {
                TunnelInfo info = new TunnelInfo(PacketReader.readSyncCommand(packet));
                this.tunnelInfos.add(info);
                this.tunnelTypes.add(info.getTunnelType());
            }
            SyncPayload payload = new SyncPayload();
            packet.readInto(payload);
            this.extras = payload.map;
            this.remote = packet.readBoolean();
            packet.readString();
            this.startTime = packet.readLong();
            this.token = packet.readString();
            this.notifyPacket = new SyncCommand();
            packet.readInto(this.notifyPacket);
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + isRemote());
        }
        return null;
    }

    public List<RTSTunnelType> getTunnelTypes() {
        return this.tunnelTypes;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public List<TunnelInfo> getTunnelInfos() {
        return this.tunnelInfos;
    }

    public long getSessionId() {
        return this.sessionId;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public boolean isRemote() {
        return this.remote;
    }

    public Map<String, Long> getExtras() {
        return this.extras;
    }

    public String getToken() {
        return this.token;
    }

    public RTSNotifyOption getNotifyOption() {
        RTSNotifyOption rc = new RTSNotifyOption();
        try {
            if (this.notifyPacket != null) {
                if (this.notifyPacket.has(1)) {
                    rc.apnsInuse = Integer.parseInt(this.notifyPacket.getString(1)) == 1;
                }
                if (this.notifyPacket.has(2)) {
                    rc.apnsBadge = Integer.parseInt(this.notifyPacket.getString(2)) == 1;
                }
                if (this.notifyPacket.has(3)) {
                    rc.apnsWithPrefix = Integer.parseInt(this.notifyPacket.getString(3)) == 1;
                }
                if (this.notifyPacket.has(5)) {
                    rc.extendMessage = this.notifyPacket.getString(5);
                }
                if (this.notifyPacket.has(4)) {
                    rc.apnsContent = this.notifyPacket.getString(4);
                }
                if (this.notifyPacket.has(6)) {
                    rc.apnsPayload = this.notifyPacket.getString(6);
                }
                if (this.notifyPacket.has(7)) {
                    rc.apnsSound = this.notifyPacket.getString(7);
                }
            }
        } catch (Exception e) {
        }
        return rc;
    }

    public String getAccount() {
        return this.account;
    }
}
