/*
 * Holds one int and writes it under a decoded key; fill does nothing when given null.
 */
package com.netease.nrtc.monitor.statistics;

import com.dralefen.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsItem implements JsonFiller {
    private int value;

    @Override
    public void fill(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            jsonObject.put(StringDecoder.decode(""), value);
        }
    }

    public Builder newBuilder() {
        return new Builder();
    }

    /**
     * Non-static inner builder: setValue writes straight into the item that newBuilder was called
     * on and returns the builder for chaining.
     */
    public class Builder {
        Builder() {}

        public Builder setValue(int value) {
            StatisticsItem.this.value = value;
            return this;
        }
    }
}
