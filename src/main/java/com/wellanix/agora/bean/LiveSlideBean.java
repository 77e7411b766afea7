/*
 * Wraps one list of LiveItemBean, returned as the stored reference and null when unset.
 */
package com.wellanix.agora.bean;

import java.util.List;

public class LiveSlideBean {
    private List<LiveItemBean> list;

    public List<LiveItemBean> getList() {
        return list;
    }
}
