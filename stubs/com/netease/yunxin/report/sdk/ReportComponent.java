// Stand-in for the NetEase Yunxin report SDK (not served): an SDK that reports events, with its log callback.
package com.netease.yunxin.report.sdk;

public interface ReportComponent {
    String getSdkType();

    LogCallback getLogCallback();

    interface LogCallback {
        void log(int priority, String tag, String message);
    }
}
