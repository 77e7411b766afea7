// Stand-in for the vivo push SDK (not served): a subscribed topic with its target and actual status.
package com.vivo.push.model;

public class SubscribeAppInfo {
    private final String name;
    private int targetStatus;
    private int actualStatus;

    public SubscribeAppInfo(String name, int targetStatus, int actualStatus) {
        this.name = name;
        this.targetStatus = targetStatus;
        this.actualStatus = actualStatus;
    }

    public String getName() { return name; }
    public int getTargetStatus() { return targetStatus; }
    public void setTargetStatus(int v) { targetStatus = v; }
    public int getActualStatus() { return actualStatus; }
    public void setActualStatus(int v) { actualStatus = v; }

    @Override
    public String toString() {
        return name + ":" + targetStatus + ":" + actualStatus;
    }
}
