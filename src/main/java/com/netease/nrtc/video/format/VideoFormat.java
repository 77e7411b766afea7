/*
 * Immutable value holding a frame width, height and frame rate; equals and hashCode both use all
 * three fields, so instances with the same numbers are interchangeable.
 */
package com.netease.nrtc.video.format;

import com.dralefen.StringDecoder;

public class VideoFormat {

    public final int width;
    public final int height;
    public final int fps;

    public VideoFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || obj.getClass() != VideoFormat.class) {
            return false;
        } else {
            VideoFormat other = (VideoFormat) obj;
            if (this.width != other.width) return false;
            if (this.height != other.height) return false;
            return this.fps == other.fps;
        }
    }

    @Override
    public int hashCode() {
        int result = 0;
        final int prime = 31;
        // Folds the fields in order with multiplier 31; for 640x480 at 30 fps: 640, then
        // 640*31+480=20320, then 20320*31+30=629950.
        result = result * prime + width;
        result = result * prime + height;
        result = result * prime + fps;
        return result;
    }

    /**
     * width, height, fps
     * @return format string
     */
    @Override
    public String toString() {
        return width + StringDecoder.decode("") + height + StringDecoder.decode("") + fps;
    }
}
