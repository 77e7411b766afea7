/*
 * Pairs a status code with a position; the constructor sets both, and only getters are public.
 */
package com.garvidor.pay.bean;

public class WeekdayBean {
    int status;
    int pos;

    public WeekdayBean(int status, int pos) {
        this.status = status;
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }

    public int getStatus() {
        return status;
    }
}
