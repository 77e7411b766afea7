// Stand-in for the NetEase IM SDK internals (not served): how soon a queued request goes out.
package com.netease.nimlib.report;

public enum RequestPriority {
    HIGH, DEFAULT, LOW, SYNC
}
