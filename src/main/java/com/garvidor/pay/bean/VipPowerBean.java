/*
 * Describes one membership privilege row: a numeric type, a display name, a drawable resource id
 * in source, and whether tapping the row should react.
 */
package com.garvidor.pay.bean;

public class VipPowerBean {
    private int type;
    private String name;
    private int source;

    private boolean clickable;

    /**
     * The three-argument form defaults clickable to true; MiZuVipFragment uses the four-argument
     * form to pass false for rows that should ignore taps, though it routes type 10 regardless.
     */
    public VipPowerBean(int type, String name, int source) {
        this.type = type;
        this.name = name;
        this.source = source;
        this.clickable = true;
    }

    public VipPowerBean(int type, String name, int source, boolean clickable) {
        this.type = type;
        this.name = name;
        this.source = source;
        this.clickable = clickable;
    }

    public String getName() {
        return name;
    }

    public int getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setType(int type) {
        this.type = type;
    }
}
