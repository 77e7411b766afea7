/*
 * Mutable holder of a single json string; nothing here parses or checks it.
 */
package com.wellanix.agora.bean;


public class LotteryH5 {
    private String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
