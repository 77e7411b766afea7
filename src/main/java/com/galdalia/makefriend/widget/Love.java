/*
 * Adds a double-tap heart effect to a RelativeLayout and offers touch listeners that tell single
 * clicks from double clicks. On each touch-down the layout compares the time with the previous
 * touch-down; a second one within 300 ms adds an ImageView at the touch point, animates it and
 * removes it when the animation ends. The static factory methods build the linear ObjectAnimators
 * that the animation combines. The two OnTouchListener classes count touch-downs and decide, in a
 * callback posted 400 ms later, whether to report a click; setting either one replaces the
 * layout's touch listener.
 */
package com.galdalia.makefriend.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dralefen.StringDecoder;
import com.galdalia.makefriend.R;
import com.gartatia.tool.LogUtil;

import java.util.Random;

public class Love extends RelativeLayout {

    /**
     * Tilt values for a new heart; the index comes from nextInt(4), so the value is one of the
     * first four entries.
     */
    float[] angles = new float[]{-30.0f, -20.0f, 0.0f, 20.0f, 30.0f};

    private Context context;

    /**
     * Time of the previous touch-down. Starting at 0 makes the first touch-down's gap far larger
     * than the interval, so no heart appears on it.
     */
    private long lastTouchTime = 0;
    /**
     * Largest gap in milliseconds between two touch-downs that still counts as a double tap.
     */
    private long doubleClickInterval = 300;

    public Love(Context context) {
        super(context);

        initContext(context);
    }

    public Love(Context context, AttributeSet attrs) {
        super(context, attrs);

        initContext(context);
    }

    public Love(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initContext(context);
    }

    /**
     * Keeps the context used to create each heart ImageView.
     */
    private void initContext(Context context) {
        this.context = context;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Always passes the event on to super, so the heart effect never stops touches reaching child
     * views; only ACTION_DOWN is timed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            long currentTime = System.currentTimeMillis();

            long doubleClickTime = currentTime - lastTouchTime;

            // Updated on every touch-down, so taps at 0, 200 and 400 ms produce two hearts, at the
            // second and third taps.
            lastTouchTime = currentTime;

            // Second tap within the interval: show an animated heart at the touch point
            if (doubleClickTime < doubleClickInterval) {
                final ImageView imageView = new ImageView(context);

                // A 300 by 300 pixel box. The margins place its bottom centre at the touch point:
                // a touch at (500, 800) gives leftMargin 350 and topMargin 500.
                LayoutParams layoutParams = new LayoutParams(300, 300);
                layoutParams.leftMargin = (int) ev.getX() - layoutParams.width / 2;
                layoutParams.topMargin = (int) ev.getY() - layoutParams.height;
                Drawable drawable = getResources().getDrawable(R.mipmap.makefriend_ic_love);

                imageView.setImageDrawable(drawable);
                imageView.setLayoutParams(layoutParams);

                addView(imageView);

                AnimatorSet animatorSet = new AnimatorSet();

                // All animators start together and their delays form the timeline. From 0 to 100
                // ms two properties go from 2.0 to 0.9 while another goes from 0 to 1; from 150 to
                // 200 ms the pair goes from 0.9 to 1.0; from 400 ms one property goes from 0 to
                // -600 over 800 ms, another from 1 to 0 within 300 ms, and the pair from 1 to 3
                // within 700 ms. The set therefore ends at 1200 ms. The tilt animator has zero
                // duration and applies its angle at once.
                animatorSet.play(createPropertyAnimator(imageView, StringDecoder.decode(""), 2.0f, 0.9f, 100, 0))
                        .with(createPropertyAnimator(imageView, StringDecoder.decode(""), 2.0f, 0.9f, 100, 0))
                        .with(createLinearAnimator(imageView, 0, 0, angles[(new Random().nextInt(4))]))
                        .with(createFloatAnimatorWithDelay(imageView, 0.0f, 1.0f, 100, 0))
                        .with(createPropertyAnimator(imageView, StringDecoder.decode(""), 0.9f, 1.0f, 50, 150))
                        .with(createPropertyAnimator(imageView, StringDecoder.decode(""), 0.9f, 1.0f, 50, 150))
                        .with(createFloatAnimator(imageView, 0.0f, -600.0f, 800, 400))
                        .with(createFloatAnimatorWithDelay(imageView, 1.0f, 0.0f, 300, 400))
                        .with(createPropertyAnimator(imageView, StringDecoder.decode(""), 1.0f, 3.0f, 700, 400))
                        .with(createPropertyAnimator(imageView, StringDecoder.decode(""), 1.0f, 3.0f, 700, 400));

                animatorSet.start();
                // Takes the heart out of the layout once the whole set has finished, so hearts do
                // not pile up as children.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        removeViewInLayout(imageView);
                    }
                });
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Builds a linear float animator between two values for the property named by the decoded
     * string. Duration and delay are in milliseconds.
     */
    public static ObjectAnimator createFloatAnimator(View view, float from, float to, long duration, long startDelay) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode(""), new float[]{from, to});
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setStartDelay(startDelay);
        objectAnimator.setDuration(duration);

        return objectAnimator;
    }

    /**
     * Built the same way as createFloatAnimator: linear interpolation from 'from' to 'to' after
     * the given delay.
     */
    public static ObjectAnimator createFloatAnimatorWithDelay(View view, float from, float to, long duration, long startDelay) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode(""), new float[]{from, to});
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setStartDelay(startDelay);
        objectAnimator.setDuration(duration);

        return objectAnimator;
    }

    /**
     * The general form of the two methods above, with the property name supplied by the caller.
     */
    public static ObjectAnimator createPropertyAnimator(View view, String propertyName, float from, float to, long duration, long startDelay) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, propertyName, new float[]{from, to});
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setStartDelay(startDelay);
        objectAnimator.setDuration(duration);

        return objectAnimator;
    }

    /**
     * Animates through the varargs values. With a single value, ObjectAnimator uses it as the end
     * value and starts from the property's current value. The anonymous interpolator returns its
     * input unchanged, which gives linear timing.
     */
    public static ObjectAnimator createLinearAnimator(View view, long duration, long startDelay, float... rotator) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode(""), rotator);
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(startDelay);

        objectAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float v) {
                return v;
            }
        });

        return objectAnimator;
    }

    public interface OneClickListener {
        void onClick();
    }

    public interface DoubleClickListener {

        void onSingleClick();

        void onDoubleClick();

    }

    /**
     * Set only by setOnOneClickListener and null until then.
     */
    private OneClickTouchListener oneClickListener;
    public OneClickTouchListener getOneClickListener() {
        return oneClickListener;
    }

    /**
     * Replaces any touch listener on the layout, including one set by setOnOneClickListener, but
     * leaves the oneClickListener field holding its old value.
     */
    public void setOnDoubleClickListener(DoubleClickListener listener) {
        this.setOnTouchListener(new DoubleClickTouchListener(listener));
    }

    public void setOnOneClickListener(OneClickListener listener) {
        oneClickListener = new OneClickTouchListener(listener);
        this.setOnTouchListener(oneClickListener);
    }

    /**
     * Counts touch-downs and resolves them 400 ms after each one. The first posted callback to run
     * reports the result, cancels every other pending callback and resets the count.
     */
    class DoubleClickTouchListener implements OnTouchListener {
        private Handler handler;
        private int clickTimeout = 400;
        private DoubleClickListener listener;
        /**
         * Time of the last reported double click; a single click within 600 ms after it is not
         * reported.
         */
        private long lastClickTime;

        private int clickCount = 0;
        private int deltaX;
        private int deltaY;
        private int moveRawX;
        private int moveRawY;
        private int downRawX;
        private int downRawY;

        public DoubleClickTouchListener(DoubleClickListener listener) {
            this.listener = listener;
            handler = new Handler();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            LogUtil.log(StringDecoder.decode("") + event.getAction());

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                try {
                    downRawX = (int) event.getRawX();
                    downRawY = (int) event.getRawY();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Downs at 0 and 250 ms make the count 2. The callback at 400 ms reports
                // onDoubleClick and removes the one posted at 250 ms.
                clickCount++;

                // Decide between single and double click once the timeout has passed
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // A lone down is reported only if no double click was reported in the
                        // previous 600 ms. lastClickTime starts at 0, so the first lone down
                        // passes this check.
                        if (clickCount == 1 && System.currentTimeMillis() - lastClickTime > 600) {
                            listener.onSingleClick();
                        } else if (clickCount >= 2) {
                            lastClickTime = System.currentTimeMillis();
                            listener.onDoubleClick();
                        }
                        // Drops the callbacks posted by later downs, so the same group of taps is
                        // not resolved twice.
                        handler.removeCallbacksAndMessages(null);
                        clickCount = 0;
                    }
                }, clickTimeout);

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                try {
                    moveRawX = (int) event.getRawX();
                    moveRawY = (int) event.getRawY();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Offset in screen pixels from the position of the latest touch-down.
                deltaX = downRawX - moveRawX;
                deltaY = downRawY - moveRawY;

                LogUtil.log(StringDecoder.decode("") + deltaX);

                LogUtil.log(StringDecoder.decode("") + deltaY);

                // Moving too far cancels the pending click
                if (Math.abs(deltaX) > 20 || Math.abs(deltaY) > 20) {
                    clickCount = 0;
                }
            }

            // Returning false leaves the event unconsumed, so the view's own onTouchEvent still
            // runs.
            return false;
        }
    }

    /**
     * Reports only single clicks, and measures movement as the summed path length rather than as
     * the distance from the down point.
     */
    public static class OneClickTouchListener implements OnTouchListener {
        private Handler handler;
        private OneClickListener listener;

        /**
         * Sum of the x and y distances moved since the last touch-down.
         */
        private float totalMove = 0;
        private float lastRawX;
        private float lastRawY;
        /**
         * Set when two or more downs fall in one window; single clicks are then ignored for the
         * next 600 ms.
         */
        private long lastClickTime;

        private int clickCount = 0;

        public OneClickTouchListener(OneClickListener listener) {
            this.listener = listener;
            handler = new Handler();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            LogUtil.log(StringDecoder.decode("") + event.getAction());

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                try {
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                totalMove = 0;
                clickCount++;

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        LogUtil.logVerbose(StringDecoder.decode(""), totalMove + "");
                        LogUtil.logVerbose(StringDecoder.decode(""), clickCount + "");
                        // A totalMove below 0.1 means practically no movement, so any move event
                        // with a pixel of travel blocks the click.
                        if (clickCount == 1 && totalMove < 0.1 && System.currentTimeMillis() - lastClickTime > 600) {
                            listener.onClick();
                        } else if (clickCount >= 2) {
                            lastClickTime = System.currentTimeMillis();
                        }

                        clickCount = 0;
                        handler.removeCallbacksAndMessages(null);
                    }
                }, 400);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Adds the absolute x and y steps since the previous event, so a drag of 3 pixels
                // right and then 3 back gives 6, not 0.
                totalMove += Math.abs(event.getRawX() - lastRawX) + Math.abs(event.getRawY() - lastRawY);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
            }

            return false;
        }
    }
}
