// Stand-in for the NetEase Yunxin report SDK (not served): sends collected events periodically (the report server is hidden: nothing is sent).
package com.netease.yunxin.report.sdk.report;

public class CycleEventReporter {
}
