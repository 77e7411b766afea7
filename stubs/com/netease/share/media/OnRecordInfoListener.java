// Stand-in for the NetEase media SDK (not served): told how a recording ended (1: max duration reached, 2: error).
package com.netease.share.media;

public interface OnRecordInfoListener {
    void onInfo(int sessionId, int result, int reportedSeconds);
}
