/*
 * Holds three lists of strings, list_anchor, list_hour and list_wstar. Each getter returns the
 * stored reference, which is null when unset.
 */
package com.wellanix.agora.bean;

import java.util.List;


public class LiveRoomMsgForWindow {
    private List<String> list_anchor;
    private List<String> list_hour;
    private List<String> list_wstar;

    public List<String> getList_anchor() {
        return list_anchor;
    }

    public List<String> getList_hour() {
        return list_hour;
    }

    public List<String> getList_wstar() {
        return list_wstar;
    }
}
