/*
 * Holds a list of LiveItemBean set through setListData. getListData returns that same reference,
 * or null if it was never set.
 */
package com.wellanix.agora.event;

import com.wellanix.agora.bean.LiveItemBean;

import java.util.List;

public class RefreshLiveRoomSlideEvent {
    List<LiveItemBean> listRecordData;

    public List<LiveItemBean> getListData() {
        return listRecordData;
    }

    public void setListData(List<LiveItemBean> listRecordData) {
        this.listRecordData = listRecordData;
    }
}
