/*
 * Draws a ring whose coloured arc grows clockwise from the top in proportion to progress/max, with
 * the rounded percentage in the centre and an optional smaller title above it. Every setter stores
 * one value and calls invalidate, so onDraw always reads the latest fields. One Paint is reused
 * for the ring, the arc and both texts, so each drawing step first sets the style, colour and size
 * it needs.
 */
package com.ixbelio.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills with the progress, with a title and the percentage in the middle.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleColor = 0xFFDDDDDD;
    private int progressColor = 0xFFFF4081;
    private int textColor = 0xFF333333;
    private float textSize = 36;
    private float roundWidth = 10;
    private int max = 100;
    private int progress;
    private String title;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCricleColor(int color) {
        circleColor = color;
        invalidate();
    }

    public void setCricleProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setTextSize(float size) {
        textSize = size;
        invalidate();
    }

    public void setRoundWidth(float width) {
        roundWidth = width;
        invalidate();
    }

    public void setProgressTitle(String title) {
        this.title = title;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke width is subtracted so the ring stays inside the view: a 200x160 view
        // with roundWidth 10 gets radius 80 - 5 = 75.
        float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(circleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(progressColor);
        // The share is capped at 1 and is 0 when max is not positive, which avoids a division by
        // zero. Progress 37 of max 120 gives 0.308, a sweep of about 111 degrees and the text
        // "31%".
        float share = max <= 0 ? 0 : Math.min(1f, progress / (float) max);
        // A start angle of -90 puts the start of the arc at twelve o'clock.
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90, 360 * share, false, paint);
        // The style goes back to FILL here; otherwise the text would be drawn as outlines at the
        // ring's stroke width.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Moving the baseline down by a third of the text size roughly centres the digits on cy.
        canvas.drawText(Math.round(share * 100) + "%", cx, cy + textSize / 3, paint);
        if (title != null) {
            paint.setTextSize(textSize * 0.6f);
            canvas.drawText(title, cx, cy - textSize, paint);
        }
    }
}
