// Stand-in for SVGAPlayer (not served): a plain view for an animation; playing it ends at once (no frames are rendered).
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    public enum FillMode {
        Backward,
        Forward
    }

    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private boolean animating;
    private boolean clearsAfterStop = true;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** How often to play; with no frames every play ends at once. */
    public void setLoops(int loops) {
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterStop = clearsAfterDetached;
    }

    /** Which frame stays after playing; with no frames nothing changes. */
    public void setFillMode(FillMode fillMode) {
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Plays the animation: with no frames to show, it runs its last step and finishes. */
    public void startAnimation() {
        if (videoItem == null && !(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        animating = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (!animating) {
                    return;
                }
                if (callback != null) {
                    callback.onStep(0, 1.0);
                }
                stopAnimation(clearsAfterStop);
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    public void stepToFrame(int frame, boolean andPlay) {
        if (andPlay) {
            startAnimation();
        } else if (callback != null) {
            callback.onStep(frame, 1.0);
        }
    }

    public void pauseAnimation() {
        animating = false;
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        animating = false;
        if (clear) {
            setImageDrawable(null);
            videoItem = null;
        }
    }
}
