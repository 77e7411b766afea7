/*
 * A sign-in calendar cell: title and show are fixed at construction, while status can change later
 * through setStatus.
 */
package com.garvidor.pay.bean;

/**
 * 签到日历的一格：标题、签到状态、是否显示连接线
 */
public class SignGiftBean {
    private String title;
    private int status;
    private boolean show;

    public SignGiftBean(String title, int status, boolean show) {
        this.title = title;
        this.status = status;
        this.show = show;
    }

    public String getTitle() { return title; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public boolean isShow() { return show; }
}
