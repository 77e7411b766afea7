// Stand-in for the NetEase RTC engine (not served): samples the call's statistics (nothing to sample without the engine).
package com.netease.nrtc.monitor;

public class StatsMonitor {
}
