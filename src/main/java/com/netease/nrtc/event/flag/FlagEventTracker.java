/*
 * Groups tracked flag events into one JSON array with the base class helper and names the batch
 * with a decoded constant for the reporting pipeline.
 */
package com.netease.nrtc.event.flag;

import com.dralefen.StringDecoder;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;

import java.util.ArrayList;

import org.json.JSONException;

public class FlagEventTracker extends AbsEventTracker {
    @Override
    protected Object collectJson(ArrayList<AbsEvent> arrayList) throws JSONException {
        return convertEventToJsonArray(arrayList);
    }

    @Override
    public String eventName() {
        return StringDecoder.decode("");
    }
}
