// Stand-in for the NetEase RTC engine's audio device base (not served): start/stop/write and the callbacks a device reports to.
package com.netease.nrtc.voice.device;

public abstract class AudioDevice {

    /** Gets the device's PCM frames: bytes, length, sample rate, channels, delay. */
    public interface AudioDataCallback {
        void onData(byte[] data, int length, int sampleRate, int channels, int delayMs);
    }

    /** The device's life cycle. */
    public interface DeviceListener {
        void onStarting();

        void onStarted();

        void onStopped();

        void onError(String error);

        void onTimeout(String error);
    }

    public abstract boolean start(int sampleRate, int channels, int bytesPerSample);

    public abstract void stop();

    public abstract int write(byte[] samples, int n, int sampleRate, int channels, int bytesPerSample, boolean blocking);
}
