package com.alrirel.usermanager.event;

/**
 * A dynamic was liked or unliked elsewhere; lists showing it update its praise.
 */
public class VideoLikeChangeEvent {
    public final boolean isLike;
    public final int dynamicId;

    public VideoLikeChangeEvent(boolean isLike, int dynamicId) {
        this.isLike = isLike;
        this.dynamicId = dynamicId;
    }
}
