package com.netease.nimlib.rts.signal;

import com.dralefen.StringDecoder;
import com.netease.nimlib.push.packet.property.SyncCommand;
import com.netease.nimlib.rts.signal.packet.model.tag.SessionIdStore;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TunnelInfo implements Serializable {
    private List<String> extraItems;
    private String peerInfo;
    private long tunnelId;
    private RTSTunnelType tunnelType;
    private List<String> types;

    public TunnelInfo(SyncCommand command) {
        if (command != null) {
            this.tunnelId = command.getLong(SessionIdStore.tunnelId.key());
            this.tunnelType = RTSTunnelType.typeOfValue((byte) command.getInt(SessionIdStore.tunnelType.key()));
            String v = command.getString(SessionIdStore.types.key());
            if (v != null) {
                String[] types = v.split(StringDecoder.decode(""));
                if (types.length > 0) {
                    this.types = new ArrayList();
                    Collections.addAll(this.types, types);
                }
            }
            String items = command.getString(SessionIdStore.extraItems.key());
            if (items != null) {
                String[] itemArray = items.split(StringDecoder.decode(""));
                if (itemArray.length > 0) {
                    this.extraItems = new ArrayList();
                    Collections.addAll(this.extraItems, itemArray);
                }
            }
            this.peerInfo = command.getString(SessionIdStore.peerInfo.key());
        }
    }

    public RTSTunnelType getTunnelType() {
        return this.tunnelType;
    }

    public List<String> getTypes() {
        return this.types;
    }

    public String getPeerInfo() {
        return this.peerInfo;
    }

    public List<String> getExtraItems() {
        return this.extraItems;
    }
}
