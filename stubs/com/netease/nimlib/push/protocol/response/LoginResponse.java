// Stand-in for the NetEase IM SDK internals (not served): the server's answer to the login (service 2, command 2): its code, its numbered properties (103: server time), the push state and the other online clients.
package com.netease.nimlib.push.protocol.response;

import com.netease.nimlib.biz.SessionItem;
import com.netease.nimlib.biz.response.ProtocolPacket;
import com.netease.nimlib.push.ResultInfo;
import com.netease.nimlib.push.packet.property.SyncCommand;

import java.util.ArrayList;

public class LoginResponse extends ProtocolPacket {
    private final SyncCommand properties;
    private final ResultInfo resultInfo;
    private final ArrayList<SessionItem> sessions;

    public LoginResponse(short code, SyncCommand properties, ResultInfo resultInfo, ArrayList<SessionItem> sessions) {
        setResponseCode(code);
        this.properties = properties == null ? new SyncCommand() : properties;
        this.resultInfo = resultInfo == null ? new ResultInfo(code, 0, null) : resultInfo;
        this.sessions = sessions;
    }

    public boolean isSuccess() {
        return getResponseCode() == 200;
    }

    public SyncCommand getHeader() {
        return properties;
    }

    public ResultInfo getResultInfo() {
        return resultInfo;
    }

    public ArrayList<SessionItem> getSessions() {
        return sessions;
    }
}
