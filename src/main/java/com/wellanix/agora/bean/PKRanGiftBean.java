/*
 * Holds a buff text, a duration and a pk_mask value, all read-only.
 */
package com.wellanix.agora.bean;


public class PKRanGiftBean {
    private String buff;
    private int duration;
    private int pk_mask;

    public String getBuff() {
        return buff;
    }

    public int getDuration() {
        return duration;
    }

    public int getPk_mask() {
        return pk_mask;
    }
}
