/*
 * Draws a pie of config.segments slices that start at the top and run clockwise, each with a
 * colour and an optional picture and title placed at 35% of the side from the centre. rotateTo
 * animates the view's own rotation from 0 to a computed angle and reports each frame, then the
 * final position with its title, to the RotateListener. A touch close to the centre goes to
 * onCenterClick instead. setConfig takes the Config as given, so calling apply() on it is what
 * fills in segments from the titles when no count was set.
 */
package com.wellanix.agora.widget.wheel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.wellanix.agora.widget.rotate.listener.RotateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The lottery wheel: segments with a colour, a prize picture and a title each. rotateTo(n) turns
 * the wheel a few rounds and stops with segment n (1-based) under the pointer at the top.
 */
public class WheelSurfView extends View {

    /**
     * Builder for the wheel's look; each setter returns the same Config so calls chain. A
     * direction of 1 spins clockwise and any other value spins counter-clockwise.
     */
    public static class Config {
        private String[] texts;
        private Integer[] colors;
        private List<Bitmap> images;
        private int direction = 1;
        private int background;
        private int segments;
        private float textSize;

        public Config setTexts(String[] texts) {
            this.texts = texts;
            return this;
        }

        public Config setColors(Integer[] colors) {
            this.colors = colors;
            return this;
        }

        public Config setImages(List<Bitmap> images) {
            this.images = images;
            return this;
        }

        public Config setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Config setBackground(int background) {
            this.background = background;
            return this;
        }

        public Config setSegments(int segments) {
            this.segments = segments;
            return this;
        }

        public Config setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * With no positive segment count it takes one slice per title, or a single slice when
         * there are no titles; a count already set is kept even if it differs from the number of
         * titles.
         */
        public Config apply() {
            if (segments <= 0) {
                segments = texts != null ? texts.length : 1;
            }
            return this;
        }
    }

    /**
     * Starts with one blank slice, because apply() on an empty Config sets segments to 1.
     */
    private Config config = new Config().apply();
    private RotateListener rotateListener;
    /**
     * Default of 125 ms for each slice the wheel passes; see setTime.
     */
    private long stepTime = 125;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Never added to the layout; it is only handed to onCenterClick as the clicked view.
     */
    private final ImageView centerView;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerView = new ImageView(context);
        setOnTouchListener((v, event) -> {
            if (rotateListener != null) {
                float dx = event.getX() - getWidth() / 2f;
                float dy = event.getY() - getHeight() / 2f;
                // The hit test compares squared distances: on a 400×600 view the centre zone has a
                // radius of 60 px (15% of 400), so a touch 50 px from the centre falls inside it
                // (2500 < 3600).
                if (dx * dx + dy * dy < Math.pow(Math.min(getWidth(), getHeight()) * 0.15f, 2)) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        rotateListener.onCenterClick(centerView);
                    }
                    // Every event inside the zone is consumed so the gesture stays here, but only
                    // ACTION_UP fires the listener; touches outside the zone, or with no listener
                    // set, are left to other handlers.
                    return true;
                }
            }
            return false;
        });
    }

    /** The prize pictures, each scaled to the wheel's picture size. */
    public static List<Bitmap> toImages(List<Bitmap> bitmaps) {
        List<Bitmap> images = new ArrayList<>();
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                // Null entries stay null so the indexes still line up with the slices, and onDraw
                // skips them.
                images.add(bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, 64, 64, true));
            }
        }
        return images;
    }

    public void setConfig(Config config) {
        this.config = config;
        // A value of 0 means no background resource, so the current background is left in place.
        if (config.background != 0) {
            setBackgroundResource(config.background);
        }
        invalidate();
    }

    public void setRotateListener(RotateListener listener) {
        this.rotateListener = listener;
    }

    /** Milliseconds the wheel takes for each segment it passes. */
    public void setTime(long stepTime) {
        this.stepTime = stepTime;
    }

    public void rotateTo(final int position) {
        final int segments = config.segments;
        float segment = 360f / segments;
        // The middle of slice n sits (n−0.5)·segment degrees clockwise from the top, so rotating
        // by four full turns minus that angle brings it under the pointer. With 6 slices (60°) and
        // position 2: 1440 − 60 − 30 = 1350°.
        float target = 360f * 4 - (position - 1) * segment - segment / 2;
        if (config.direction != 1) {
            // Subtracting eight turns gives the same final angle reached the other way round: 1350
            // − 2880 = −1530°, and both come to 270° modulo 360.
            target -= 360f * 8;
        }
        // Each spin starts from 0, so the end angle does not depend on where the previous spin
        // stopped.
        setRotation(0);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", 0, target);
        // One stepTime for each slice passed: 1350/60 = 22.5, truncated to 22, times 125 ms gives
        // 2750 ms.
        animator.setDuration((long) (Math.abs(target) / segment) * stepTime);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            if (rotateListener != null) {
                rotateListener.onRotateUpdate(animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (rotateListener != null) {
                    // Titles are indexed from 0 while positions start at 1, and a position outside
                    // the titles reports a null title.
                    String des = config.texts != null && position - 1 < config.texts.length && position > 0
                            ? config.texts[position - 1] : null;
                    rotateListener.onRotateEnd(position, des);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int segments = config.segments;
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0 || segments <= 0) {
            return;
        }
        // Uses the largest centred square, so the pie stays round whatever the view's shape.
        RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float sweep = 360f / segments;
        paint.setTextSize(config.textSize > 0 ? config.textSize : 24);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < segments; i++) {
            // Slices start at −90°, the top, and run clockwise, which is the layout the angle sum
            // in rotateTo assumes.
            float start = -90 + i * sweep;
            // Colours repeat when there are fewer colours than slices; with none set, two default
            // shades alternate.
            paint.setColor(config.colors != null && config.colors.length > 0 ? config.colors[i % config.colors.length] : (i % 2 == 0 ? 0xFFFFE082 : 0xFFFFCC80));
            canvas.drawArc(oval, start, sweep, true, paint);
            double mid = Math.toRadians(start + sweep / 2);
            float r = size * 0.35f;
            float x = oval.centerX() + (float) (r * Math.cos(mid));
            float y = oval.centerY() + (float) (r * Math.sin(mid));
            if (config.images != null && i < config.images.size() && config.images.get(i) != null) {
                Bitmap image = config.images.get(i);
                canvas.drawBitmap(image, x - image.getWidth() / 2f, y - image.getHeight() / 2f, null);
            }
            if (config.texts != null && i < config.texts.length && config.texts[i] != null) {
                paint.setColor(0xFF5D4037);
                // The title is drawn two text heights below the picture's centre, on the same x.
                canvas.drawText(config.texts[i], x, y + paint.getTextSize() * 2, paint);
            }
        }
    }
}
