/*
 * Pairs a ranking list with a single user_rank entry, both of type LiveRoomUserListInfo. Nothing
 * here ties user_rank to an element of rank_list.
 */
package com.wellanix.agora.bean;

import java.util.List;

public class LiveRoomRankBean {
    private List<LiveRoomUserListInfo> rank_list;
    private LiveRoomUserListInfo user_rank;

    public List<LiveRoomUserListInfo> getRank_list() {
        return rank_list;
    }

    public LiveRoomUserListInfo getUser_rank() {
        return user_rank;
    }
}
