// Stand-in for the NetEase RTC engine (not served): the servers and switches of an RTC session, as the IM server hands them out.
package com.netease.nrtc.engine.rawapi;

import java.util.List;

public class RtcConfig {
    public long userId;
    public long channel;
    public String roomServerToken;
    public List<List<String>> turn;
    public List<String> proxy;
    public List<String> reproxy;
    public List<String> detect;
    public boolean grayReleased;
    public boolean p2p;
    public boolean dTunnel;
    public boolean gpl;
    public int limitVideoQuality;
}
