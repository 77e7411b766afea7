// Stand-in for the NetEase RTC engine (not served): a video statistics record; the engine that samples its values is not here.
package com.netease.nrtc.monitor.statistics.report.model;

import com.netease.nrtc.monitor.statistics.JsonFiller;

import java.io.Serializable;

import org.json.JSONObject;

public class VideoStats implements JsonFiller, Serializable {

    @Override
    public void fill(JSONObject json) {
    }
}
