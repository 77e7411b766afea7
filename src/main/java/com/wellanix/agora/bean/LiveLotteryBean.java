/*
 * Read-only pair of a long open_time and an int status, both 0 when unset; LiveItemBean holds it
 * as draw_data.
 */
package com.wellanix.agora.bean;


public class LiveLotteryBean {
    private long open_time;
    private int status;

    public long getOpen_time() {
        return open_time;
    }

    public int getStatus() {
        return status;
    }
}
