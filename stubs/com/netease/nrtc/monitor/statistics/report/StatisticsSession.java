// Stand-in for the NetEase RTC engine (not served): a call's statistics session, owning the snapshot its reports are read into.
package com.netease.nrtc.monitor.statistics.report;

public class StatisticsSession {
    private final StatisticsSnapshot snapshot = new StatisticsSnapshot();

    public StatisticsSnapshot getSnapshot() {
        return snapshot;
    }
}
