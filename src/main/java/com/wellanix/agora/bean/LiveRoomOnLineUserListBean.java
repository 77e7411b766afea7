/*
 * Splits online viewers into two lists of the same element type, guardian_list and watch_list.
 * Nothing here stops a viewer from appearing in both.
 */
package com.wellanix.agora.bean;

import java.util.List;

public class LiveRoomOnLineUserListBean {
    private List<LiveRoomOnlineUserBean> guardian_list;
    private List<LiveRoomOnlineUserBean> watch_list;

    public List<LiveRoomOnlineUserBean> getGuardian_list() {
        return guardian_list;
    }

    public List<LiveRoomOnlineUserBean> getWatch_list() {
        return watch_list;
    }
}
