// Stand-in for the NetEase IM SDK public API (not served in a usable version): told how a message export or import goes.
package com.netease.nimlib.sdk.migration.processor;

public interface IMsgMigrationProgress {
    void progressUpdate(int current, int total);
}
