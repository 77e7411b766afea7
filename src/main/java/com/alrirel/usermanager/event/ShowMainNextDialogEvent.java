/*
 * Holds only an int, set after construction; it stays 0 until setType.
 */
package com.alrirel.usermanager.event;

/**
 * 首页切换Tab时通知展示下一个弹框，type 为来源页
 */
public class ShowMainNextDialogEvent {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
