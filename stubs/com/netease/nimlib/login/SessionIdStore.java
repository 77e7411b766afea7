// Stand-in for the NetEase IM SDK internals (not served): the push no-disturb period.
package com.netease.nimlib.login;

public class SessionIdStore extends com.netease.nimlib.sdk.settings.model.NoDisturbConfig {
    private boolean open;
    private boolean alertEnabled;
    private boolean custom;
    private boolean showNoDetail;
    private int startHour;
    private int startMinute;
    private int stopHour;
    private int stopMinute;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isAlertEnabled() {
        return alertEnabled;
    }

    public void setAlertEnabled(boolean alertEnabled) {
        this.alertEnabled = alertEnabled;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public boolean isShowNoDetail() {
        return showNoDetail;
    }

    public void setShowNoDetail(boolean showNoDetail) {
        this.showNoDetail = showNoDetail;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getStopHour() {
        return stopHour;
    }

    public void setStopHour(int stopHour) {
        this.stopHour = stopHour;
    }

    public int getStopMinute() {
        return stopMinute;
    }

    public void setStopMinute(int stopMinute) {
        this.stopMinute = stopMinute;
    }

    /** Sets the start from "HH:mm"; other text leaves 00:00. */
    public void setStartTime(String time) {
        int[] hm = parse(time);
        startHour = hm[0];
        startMinute = hm[1];
    }

    /** Sets the end from "HH:mm"; other text leaves 00:00. */
    public void setStopTime(String time) {
        int[] hm = parse(time);
        stopHour = hm[0];
        stopMinute = hm[1];
    }

    /** An open period whose times are real clock times. */
    public boolean isValid() {
        return open && startHour >= 0 && startHour < 24 && stopHour >= 0 && stopHour < 24
                && startMinute >= 0 && startMinute < 60 && stopMinute >= 0 && stopMinute < 60;
    }

    private static int[] parse(String time) {
        int[] hm = {0, 0};
        if (time != null) {
            String[] parts = time.split(":");
            try {
                if (parts.length == 2) {
                    hm[0] = Integer.parseInt(parts[0].trim());
                    hm[1] = Integer.parseInt(parts[1].trim());
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return hm;
    }
}
