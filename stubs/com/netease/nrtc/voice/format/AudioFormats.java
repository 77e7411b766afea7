// Stand-in for the NetEase RTC engine (not served): the PCM sample rates and channel counts its audio devices take.
package com.netease.nrtc.voice.format;

public final class AudioFormats {
    public static final int[] SAMPLE_RATES = {8000, 16000, 32000, 44100, 48000};
    public static final int[] CHANNEL_COUNTS = {1, 2};

    private AudioFormats() {
    }
}
