/*
 * Holds an integer value with inclusive low and high bounds, checking at construction that low <=
 * value <= high; the public fields can change later without that check.
 */
package com.netease.nrtc.utility.resolution;

import com.dralefen.StringDecoder;
import com.netease.yunxin.base.utils.Checker;

public class IntRange {

    public int value;
    public int high;
    public int low;

    public IntRange(int low, int value, int high) {
        Checker.checkArgument(low <= high && value >= low && value <= high);
        this.low = low;
        this.high = high;
        this.value = value;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + low + StringDecoder.decode("") + value
                + StringDecoder.decode("") + high + StringDecoder.decode("");
    }
}
