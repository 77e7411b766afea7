/*
 * Turns touch gestures over the video into seek, volume and brightness changes. onTouchEvent feeds
 * every event to a GestureDetector bound to this view. onDown snapshots the current music-stream
 * volume and window brightness, and the first onScroll of a gesture fixes the mode, which holds
 * until the next down. Each scroll step adjusts the snapshot, applies it to the AudioManager or
 * the Activity window, and reports it through protected hooks that subclasses override. When the
 * finger lifts or the gesture is cancelled, onGestureEnd receives the mode that was in use.
 */
package com.solsarex.player.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dralefen.StringDecoder;

public class VideoBehaviorView extends FrameLayout implements
        GestureDetector.OnGestureListener {
    /**
     * Gesture modes; MODE_NONE is set on each down so the next scroll picks a mode afresh.
     */
    private static final int MODE_NONE = -1;
    private static final int MODE_SEEK = 1;
    private static final int MODE_VOLUME = 2;
    private static final int MODE_BRIGHTNESS = 3;

    protected Activity activity;
    protected AudioManager audioManager;
    private GestureDetector mGuesture;
    /**
     * Brightness on the 0 to maxBrightness scale, rewritten after each scroll step so the next
     * step adds to it.
     */
    private int startBrightness;
    /**
     * Kept as a float so scroll steps smaller than one volume unit still add up; only the value
     * sent to AudioManager is rounded.
     */
    private float startVolume;
    private int mode;
    private int maxBrightness;
    private int mMaxVolume;

    public VideoBehaviorView(Context context) {
        super(context);
        init();
    }

    public VideoBehaviorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoBehaviorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Requires an Activity context because brightness is set on the Activity's window; any other
     * context throws. A maxBrightness of 255 is the integer scale that onScroll maps onto the
     * window's 0 to 1 screenBrightness.
     */
    private void init() {
        Context c = getContext();
        if (!(c instanceof Activity)) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        mGuesture = new GestureDetector(c.getApplicationContext(), this);
        activity = (Activity) c;
        audioManager = (AudioManager) c.getSystemService(StringDecoder.decode(""));
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        maxBrightness = 255;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mode = MODE_NONE;
        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        try {
            // screenBrightness is a 0 to 1 fraction, so 0.5 becomes 127 here; a failure is only
            // logged and leaves the previous value.
            startBrightness = (int) (activity.getWindow().getAttributes().screenBrightness * maxBrightness);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * Returning false leaves the scroll unconsumed; onTouchEvent still returns true for the whole
     * event stream.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        int width = getWidth();
        int height = getHeight();
        // Skipped until the view has been laid out, which also keeps the divisions below off a
        // zero size.
        if (width > 0 && height > 0) {
            // The mode is chosen once per gesture from the total movement since the down: a mostly
            // horizontal drag seeks, and a vertical drag changes brightness on the left half or
            // volume on the right half. Example: width 1080, start x 300, moved 20 right and 90
            // down gives brightness.
            if (mode < 0) {
                float moveX = e2.getX() - e1.getX();
                float moveY = e2.getY() - e1.getY();
                if (Math.abs(moveX) >= Math.abs(moveY)) {
                    mode = MODE_SEEK;
                } else {
                    if (e1.getX() <= width / 2) {
                        mode = MODE_BRIGHTNESS;
                    } else {
                        mode = MODE_VOLUME;
                    }
                }

            }
            switch (mode) {
                case MODE_SEEK:
                    // distanceX is the previous x minus the current x, so dragging left gives a
                    // positive offset, and the full width maps to 480000. Example: width 1080 and
                    // distanceX 27 give 27/1080*480000 = 12000. Each call reports only this step's
                    // offset.
                    int progress = (int) (distanceX * 1f / width * 480 * 1000);
                    onSeek(progress);
                    break;
                case MODE_VOLUME:
                    // distanceY is positive when the finger moves up, so an upward drag raises
                    // volume, and a full-height drag spans the whole range. Example: max 15,
                    // height 600 and distanceY 40 add 1.0.
                    float volume = mMaxVolume * (distanceY / height) + startVolume;
                    if (volume <= 0) {
                        volume = 0;
                    }
                    if (volume >= mMaxVolume) {
                        volume = mMaxVolume;
                    }
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume), 0);
                    onVolumeChanged(mMaxVolume, Math.round(volume));
                    // Stores the clamped, unrounded value as the base for the next step.
                    startVolume = volume;
                    break;
                case MODE_BRIGHTNESS:
                    try {
                        // If the system setting read here is in automatic brightness mode, it is
                        // switched to manual first. A failure here, such as a refused settings
                        // write, skips the whole brightness step because it sits inside the same
                        // try.
                        if (Settings.System.getInt(getContext().getContentResolver(), StringDecoder.decode("")) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                            Settings.System.putInt(getContext().getContentResolver(), StringDecoder.decode(""), Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        }
                        // Same scaling as volume, but truncated to an int on each step. Example:
                        // height 600 and distanceY 3 add 1.275, so a start of 100 becomes 101.
                        int brightness = (int) (maxBrightness * (distanceY / height) + startBrightness);
                        if (brightness <= 0) {
                            brightness = 0;
                        }
                        if (brightness >= maxBrightness) {
                            brightness = maxBrightness;
                        }
                        Window window = activity.getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        // Converts back to the window's 0 to 1 range, e.g. 101/255 ≈ 0.396; this
                        // changes only this Activity's window.
                        lp.screenBrightness = brightness * 1f / maxBrightness;
                        window.setAttributes(lp);
                        onBrightnessChanged(maxBrightness, brightness);
                        startBrightness = brightness;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Every event goes to the detector first, so onDown and onScroll run before the end check.
     * Returning true keeps the following move and up events coming to this view. The mode is not
     * reset here, so onGestureEnd sees the mode of the gesture just ended, or MODE_NONE if it
     * never scrolled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGuesture.onTouchEvent(event);
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                onGestureEnd(mode);
                break;
        }
        return true;
    }

    /**
     * Hooks for subclasses, each empty here. The brightness and volume hooks get the maximum and
     * the applied value, and onSeek gets the per-step offset from onScroll.
     */
    protected void onBrightnessChanged(int maxBrightness2,
                                       int currentBrightness) {

    }

    protected void onVolumeChanged(int maxVolume, int volume) {

    }

    protected void onSeek(int offset) {

    }

    /**
     * Called on up, outside or cancel with one of the MODE_ constants.
     */
    protected void onGestureEnd(int mode) {

    }
}
